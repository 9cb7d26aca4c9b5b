/*
 * Keeps the voice translation transcript, restoring it from the "voice_trans_cache" preference on
 * first access and saving it back on request. Entries sit in an insertion-ordered map keyed by id,
 * and updateItem and setPlaying change the map before publishing a new list of its values.
 * updateItem needs getLiveItems to have run first, since it reaches liveItems directly and that
 * field is created only there.
 */
package app.user;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.misc.JsonUtils;
import app.misc.Prefs;
import app.util.AnyThreadLiveData;

public final class ChatTranslationViewModel extends ViewModel {

    public final LinkedHashMap<String, ChatListItem> itemsById = new LinkedHashMap<>();

    public AnyThreadLiveData<List<ChatListItem>> liveItems;

    public final AnyThreadLiveData<List<ChatListItem>> getLiveItems() {
        if (liveItems == null) {
            liveItems = new AnyThreadLiveData<>();
            String json = Prefs.getInstance().getString("voice_trans_cache", "");
            if (!TextUtils.isEmpty(json)) {
                List<ChatListItem> storedItems = (List<ChatListItem>) JsonUtils.fromJson(json, new ChatListRestoreToken().type);
                // The restored list itself is published, not a copy, so its items are the same
                // objects that go into the map.
                liveItems.setOrPostValue(storedItems);
                for (ChatListItem item : storedItems) {
                    itemsById.put(item.getId(), item);
                }
            }
        }
        return liveItems;
    }

    public final void setPlaying(String id, boolean play) {
        if (TextUtils.isEmpty(id)) return;
        ChatListItem item = itemsById.get(id);
        if (item == null) return;
        // Changes the shared item in place, then republishes so observers see the new state.
        item.setPlaying(play);
        liveItems.setOrPostValue(new ArrayList<>(itemsById.values()));
    }

    /**
     * Text for an existing id is appended: for example, a stored src "Hel" plus "lo" gives
     * "Hello". The new item takes the latest languages, role and current time, and keeps the id's
     * first position in the order.
     */
    public final void updateItem(String id, String src, String srcLang, String trans, String transLang, Role role) {
        if (TextUtils.isEmpty(id)) return;
        if (TextUtils.isEmpty(src) && TextUtils.isEmpty(trans)) return;

        // A missing text counts as empty, so "null" is never stored or appended.
        if (src == null) src = "";
        if (trans == null) trans = "";
        String appendedSrc = src;
        String appendedTrans = trans;

        ChatListItem existing = itemsById.get(id);
        if (existing != null) {
            appendedSrc = existing.getSrc() + src;
            appendedTrans = existing.getTrans() + trans;
        }

        itemsById.put(id, new ChatListItem(
                id,
                appendedSrc,
                srcLang,
                appendedTrans,
                transLang,
                role,
                System.currentTimeMillis()
        ));

        liveItems.setOrPostValue(new ArrayList<>(itemsById.values()));
    }

    public final void saveItems() {
        List<ChatListItem> items = getLiveItems().getValue();
        if (items != null && !items.isEmpty()) {
            String json = JsonUtils.toJson(items, new ChatListSaveToken().type);
            Prefs.getInstance().putString("voice_trans_cache", json);
        }
    }
}
