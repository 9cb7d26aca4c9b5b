/*
 * Holds the AI drawing history in memory and persists it as JSON in preferences under
 * "ai_draw_cache". Items live in an insertion-ordered map keyed by id, and each change republishes
 * a fresh copy of the map's values through the live list. restoreItems reloads the stored list and
 * saveItems writes the live list back.
 */
package app.user;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.AIChatListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.misc.JsonUtils;
import app.misc.Prefs;
import app.util.AnyThreadLiveData;
import service.AsrManager;

public final class AiDrawViewModel extends ViewModel {
    public final AsrManager asrManager;
    public final LinkedHashMap<String, AIChatListItem> drawItemsById = new LinkedHashMap<>();
    public AnyThreadLiveData<List<AIChatListItem>> liveItems;
    public AnyThreadLiveData liveRecords;

    public AiDrawViewModel() {
        asrManager = new AsrManager();
    }

    public final AnyThreadLiveData<List<AIChatListItem>> getLiveItems() {
        if (liveItems == null) {
            liveItems = new AnyThreadLiveData<>();
        }
        return liveItems;
    }

    public final void restoreItems() {
        String json = Prefs.getInstance().getString("ai_draw_cache", "");
        if (TextUtils.isEmpty(json)) return;

        List<AIChatListItem> storedItems = (List<AIChatListItem>) JsonUtils.fromJson(json, new AIChatListRestoreToken().type);
        getLiveItems().setOrPostValue(new ArrayList<>(storedItems));
        for (AIChatListItem item : storedItems) {
            drawItemsById.put(item.getSid(), item);
        }
    }

    /**
     * Builds an item with the prompt as its message and type 1. Reusing an id replaces that item
     * but keeps its first position, because re-putting a key does not change a LinkedHashMap's
     * insertion order.
     */
    public final void addDrawItem(String id, String filePath, String prompt) {
        AIChatListItem item = new AIChatListItem(id, 1);
        item.setMsg(prompt);
        item.setType(1);
        item.setFilePath(filePath);
        drawItemsById.put(id, item);
        getLiveItems().setOrPostValue(new ArrayList<>(drawItemsById.values()));
    }

    /**
     * An unset or empty list is not written, so any earlier cache stays in preferences.
     */
    public final void saveItems() {
        List<AIChatListItem> items = getLiveItems().getValue();
        if (items != null && !items.isEmpty()) {
            String json = JsonUtils.toJson(items, new AIChatListSaveToken().type);
            Prefs.getInstance().putString("ai_draw_cache", json);
        }
    }
}
