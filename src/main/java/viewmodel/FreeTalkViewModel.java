/*
 * Runs a free-talk session: talk starts dictation and recording, and each finished sentence
 * arrives through addSentence as a new row that is sent for translation. setTranslation later
 * fills in that row by id. All row changes are synchronized on the model and republished as a
 * fresh list copy, and onCleared stops the session and detaches the translation listener.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import app.util.AnyThreadLiveData;

import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import asr.AsrClient;
import manager.RecordManager;
import manager.TransManager;

/**
 * Free talk: while on, each spoken sentence (in srcLang) becomes a row and is translated into
 * dstLang. statusData 1/0 = talk on/off, messageData = the rows, resultData = the text heard so
 * far, stateData = the dictation state.
 */
public final class FreeTalkViewModel extends ViewModel {
    public AnyThreadLiveData statusData;
    public AnyThreadLiveData messageData;
    public AnyThreadLiveData resultData;
    public AnyThreadLiveData stateData;
    public final AsrClient asrClient = new AsrClient();
    public final LinkedHashMap<String, ChatListItem> items = new LinkedHashMap<>();
    public volatile boolean running;
    public String srcLang = "cn";
    public String dstLang = "en";

    public final AnyThreadLiveData getStatusData() {
        // Created on first use, so a screen may observe it before start or talk has published
        // anything.
        if (statusData == null) statusData = new AnyThreadLiveData();
        return statusData;
    }

    public final AnyThreadLiveData getMessageData() {
        if (messageData == null) messageData = new AnyThreadLiveData();
        return messageData;
    }

    /**
     * Ready to talk: translations come back to this model.
     */
    public final void start() {
        TransManager.INSTANCE.setListener(new FreeTalkResultListener(this, 2));
        // Republishes the current flag, so a screen that starts observing mid-session still sees
        // the talk as on.
        getStatusData().setOrPostValue(running ? 1 : 0);
    }

    public final void talk(String src, String dst) {
        // The languages are stored before dictation starts, so sentences heard in this session are
        // tagged and translated with the new pair.
        srcLang = src;
        dstLang = dst;
        running = true;
        asrClient.start(src);
        RecordManager.INSTANCE.start(asrClient);
        getStatusData().setOrPostValue(1);
    }

    public final void stop() {
        running = false;
        // The wanted flag is cleared before stop is called on the record manager.
        RecordManager.INSTANCE.wanted = false;
        RecordManager.INSTANCE.stop();
        asrClient.stop();
        getStatusData().setOrPostValue(0);
    }

    public final synchronized void addSentence(String text) {
        // The id joins the clock value and the current row count as text: time 1000 with 3 rows
        // gives "10003".
        String id = System.currentTimeMillis() + "" + items.size();
        // The translation starts empty and is filled in when the translation with this id comes
        // back.
        items.put(id, new ChatListItem(id, text, srcLang, "", dstLang, Role.A, System.currentTimeMillis()));
        publish();
        TransManager.INSTANCE.translate(id, text, srcLang, dstLang);
    }

    public final synchronized void setTranslation(String id, String trans) {
        ChatListItem old = items.get(id);
        // Ids that are no longer present, for example after clear, are ignored.
        if (old == null) return;
        // Putting an existing key into a LinkedHashMap keeps its position, so the row stays in
        // place with a new item carrying the translation.
        items.put(id, new ChatListItem(id, old.getSrc(), old.getSrcLang(), trans, old.getTransLang(), old.getRole(), System.currentTimeMillis()));
        publish();
    }

    public final synchronized void setPlaying(String id, boolean playing) {
        ChatListItem item = items.get(id);
        if (item == null) return;
        // This item is changed in place, but a new list is still published, so observers see a
        // change.
        item.setPlaying(playing);
        publish();
    }

    public final synchronized void clear() {
        items.clear();
        publish();
    }

    private void publish() {
        // A copy is sent, so observers never iterate the map while it is being changed under the
        // lock.
        getMessageData().setOrPostValue(new ArrayList<>(items.values()));
    }

    @Override
    public final void onCleared() {
        stop();
        TransManager.INSTANCE.setListener(null);
    }
}
