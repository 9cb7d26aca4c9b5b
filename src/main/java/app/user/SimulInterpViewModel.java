package app.user;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.SimulInterpListItem;

import java.util.ArrayList;
import java.util.List;

import app.misc.JsonUtils;
import record.SimulInterpInfo;

public final class SimulInterpViewModel extends ViewModel {

    public MutableLiveData<List<SimulInterpListItem>> liveItems;

    @Override
    public final void onCleared() {
    }

    /**
     * An empty info.cache leaves liveItems as it was, possibly null. Otherwise liveItems is
     * created if needed and gets a copy of the stored list.
     */
    public static void restoreItems(SimulInterpViewModel model, SimulInterpInfo info) {

        String json = info.cache;
        if (TextUtils.isEmpty(json)) return;

        List<SimulInterpListItem> storedItems = (List<SimulInterpListItem>) JsonUtils.fromJson(json, new SimulInterpListRestoreToken().type);
        if (model.liveItems == null) {
            model.liveItems = new MutableLiveData<>();
        }
        model.liveItems.k(new ArrayList<>(storedItems));
    }
}
