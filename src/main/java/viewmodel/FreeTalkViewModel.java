package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.b0_2;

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
    public b0_2 statusData;
    public b0_2 messageData;
    public b0_2 resultData;
    public b0_2 stateData;
    public final AsrClient asrClient = new AsrClient();
    public final LinkedHashMap<String, ChatListItem> items = new LinkedHashMap<>();
    public volatile boolean running;
    public String srcLang = "cn";
    public String dstLang = "en";

    public final b0_2 getStatusData() {
        if (statusData == null) statusData = new b0_2();
        return statusData;
    }

    public final b0_2 getMessageData() {
        if (messageData == null) messageData = new b0_2();
        return messageData;
    }

    /**
     * Ready to talk: translations come back to this model.
     */
    public final void start() {
        TransManager.INSTANCE.setListener(new FreeTalkResultListener(this, 2));
        getStatusData().k(running ? 1 : 0);
    }

    public final void talk(String src, String dst) {
        srcLang = src;
        dstLang = dst;
        running = true;
        asrClient.start(src);
        RecordManager.INSTANCE.start(asrClient);
        getStatusData().k(1);
    }

    public final void stop() {
        running = false;
        RecordManager.INSTANCE.wanted = false;
        RecordManager.INSTANCE.stop();
        asrClient.stop();
        getStatusData().k(0);
    }

    public final synchronized void addSentence(String text) {
        String id = System.currentTimeMillis() + "" + items.size();
        items.put(id, new ChatListItem(id, text, srcLang, "", dstLang, Role.A, System.currentTimeMillis()));
        publish();
        TransManager.INSTANCE.translate(id, text, srcLang, dstLang);
    }

    public final synchronized void setTranslation(String id, String trans) {
        ChatListItem old = items.get(id);
        if (old == null) return;
        items.put(id, new ChatListItem(id, old.getSrc(), old.getSrcLang(), trans, old.getTransLang(), old.getRole(), System.currentTimeMillis()));
        publish();
    }

    public final synchronized void setPlaying(String id, boolean playing) {
        ChatListItem item = items.get(id);
        if (item == null) return;
        item.setPlaying(playing);
        publish();
    }

    public final synchronized void clear() {
        items.clear();
        publish();
    }

    private void publish() {
        getMessageData().k(new ArrayList<>(items.values()));
    }

    @Override
    public final void onCleared() {
        stop();
        TransManager.INSTANCE.setListener(null);
    }
}
