/*
 * Keeps the conversation translation transcript, loaded from the "conv_trans_cache" preference
 * when getLiveItems first runs and written back by saveItems. Updates are merged per id in an
 * insertion-ordered map, the merged translation is passed through AppUtils.trimPunctuation each
 * time, and every change republishes a new list of the map's values. updateItem relies on
 * getLiveItems having run, since it uses liveItems directly.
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

public final class ConvTransViewModel extends ViewModel {

    public final LinkedHashMap<String, ChatListItem> itemsById = new LinkedHashMap<>();
    public AnyThreadLiveData<List<ChatListItem>> liveItems;

    public final AnyThreadLiveData<List<ChatListItem>> getLiveItems() {
        if (liveItems == null) {
            liveItems = new AnyThreadLiveData<>();
            String json = Prefs.getInstance().getString("conv_trans_cache", "");
            if (!TextUtils.isEmpty(json)) {
                List<ChatListItem> storedItems = (List<ChatListItem>) JsonUtils.fromJson(json, new ConvChatListRestoreToken().type);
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
        item.setPlaying(play);
        liveItems.setOrPostValue(new ArrayList<>(itemsById.values()));
    }

    public final void updateItem(String id, String src, String srcLang, String trans, String transLang, Role role, int type) {
        // A missing id or role, a type of 0, or both texts being empty drop the update before the
        // type filter is applied.
        if (TextUtils.isEmpty(id) || role == null || type == 0) return;
        if (TextUtils.isEmpty(src) && TextUtils.isEmpty(trans)) return;
        // Only type 2 entries are recorded
        if (type != 2) return;

        // A missing text counts as empty, so "null" is never stored or appended.
        if (src == null) src = "";
        if (trans == null) trans = "";
        String appendedSrc = src;
        String appendedTrans = trans;

        ChatListItem existing = itemsById.get(id);
        if (existing != null) {
            // Appending happens before AppUtils.trimPunctuation runs, so a stored translation that
            // was already passed through it goes through it again together with the new piece.
            appendedSrc = existing.getSrc() + src;
            appendedTrans = existing.getTrans() + trans;
        }

        itemsById.put(id, new ChatListItem(
                id,
                appendedSrc,
                srcLang,
                app.util.AppUtils.trimPunctuation(appendedTrans),
                transLang,
                role,
                System.currentTimeMillis()
        ));

        liveItems.setOrPostValue(new ArrayList<>(itemsById.values()));
    }

    /**
     * Nothing is written when the list is unset or empty, which leaves any earlier cache in place.
     */
    public final void saveItems() {
        List<ChatListItem> items = getLiveItems().getValue();
        if (items != null && !items.isEmpty()) {
            String json = JsonUtils.toJson(items, new ConvChatListSaveToken().type);
            Prefs.getInstance().putString("conv_trans_cache", json);
        }
    }
}
