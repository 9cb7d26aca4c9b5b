/*
 * Exposes a SimulInterpListItem list whose content comes only from the JSON payload of a
 * SimulInterpInfo, through the static handleInfo.
 */
package app.user;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.SimulInterpListItem;

import java.util.ArrayList;
import java.util.List;

import app.misc.JsonUtils;
import app.entity.SimulInterpInfo;
import app.util.AnyThreadLiveData;

public final class SimulInterpViewModel extends ViewModel {

    public AnyThreadLiveData<List<SimulInterpListItem>> liveItems;

    @Override
    public final void onCleared() {
    }

    /**
     * Replaces the model's list with a copy of the parsed items and creates liveItems on first
     * use; a null info or empty data leaves the current list untouched.
     */
    public static void handleInfo(SimulInterpViewModel model, SimulInterpInfo info) {
        if (info == null) return;

        String json = info.data;
        if (TextUtils.isEmpty(json)) return;

        List<SimulInterpListItem> storedItems = (List<SimulInterpListItem>) JsonUtils.fromJson(json, new SimulInterpListRestoreToken().type);
        if (model.liveItems == null) {
            model.liveItems = new AnyThreadLiveData<>();
        }
        model.liveItems.setOrPostValue(new ArrayList<>(storedItems));
    }
}
