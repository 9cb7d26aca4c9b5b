/*
 * Keeps a list of simultaneous-interpretation items in memory, restores it lazily from preferences
 * into live data, writes it back as JSON, and posts a summary record built from the first and last
 * items to a database dispatcher. getCache must run before any restored items appear in the list.
 * saveCache and reportStats both do nothing on an empty list.
 */
package app.user;

import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import app.dispatch.PostTask;
import app.misc.JsonUtils;
import app.misc.Prefs;
import app.entity.SimulInterpInfo;
import app.ui.callback.CallbackDispatcher;
import app.util.AnyThreadLiveData;
import app.widget.support.Dispatcher;

import com.selviro.ai.data.SimulInterpListItem;

import java.util.ArrayList;
import java.util.List;

public final class InterpCacheViewModel extends ViewModel
{
    /**
     * Created lazily by getCache and null until then.
     */
    public AnyThreadLiveData liveData;

    /**
     * In-memory items shared by saveCache and reportStats; getCache appends restored entries here.
     */
    public final ArrayList items = new ArrayList();

    public int currentIndex = 1;

    /**
     * Creates the live data once, and later calls return the same instance. The first call also
     * restores items saved under "simul_interp_cache" and sets currentIndex one past the restored
     * count, so 4 cached items give 5.
     */
    public final AnyThreadLiveData getCache()
    {
        if (liveData == null)
        {
            liveData = new AnyThreadLiveData();
            String json = Prefs.getInstance().getString("simul_interp_cache", "");
            if (!TextUtils.isEmpty(json))
            {
                List cached = (List) JsonUtils.fromJson(json, new SimulInterpDraftToken().type);
                items.addAll(cached);
                currentIndex = items.size() + 1;
                // getCache() returns the field that was just assigned, so this inner call stops at
                // once. The live data gets a new list built from the cached entries, separate from
                // items.
                getCache().setOrPostValue(new ArrayList(cached));
            }
        }
        return liveData;
    }

    public final void saveCache()
    {
        ArrayList list = items;
        if (list != null)
        {
            if (list.isEmpty()) return;
            // Only a non-empty list is written, so an empty items list leaves the previously
            // stored value in place.
            Prefs.getInstance().putString("simul_interp_cache", JsonUtils.toJson(list, new SimulInterpHistoryToken().type));
        }
    }

    public final void reportStats()
    {
        ArrayList list = items;
        if (list != null)
        {
            if (list.isEmpty()) return;
            // Start time comes from the first item, while end time and both languages come from
            // the last; with one item both are the same entry.
            SimulInterpListItem first = (SimulInterpListItem) list.get(0);
            SimulInterpListItem last = (SimulInterpListItem) list.get(list.size() - 1);

            SimulInterpInfo info = new SimulInterpInfo();
            info.title = "";
            info.startTime = first.getTime();
            info.endTime = last.getTime();
            info.srcLanguage = last.getSrcLang();
            info.tranLanguage = last.getTranLang();
            info.data = JsonUtils.toJson(list, new SimulInterpSnapshotToken().type);

            // The record is handed over on the dispatcher's handler
            Dispatcher dispatcher = app.util.AppHolders.databaseDispatcher;
            // The record is posted rather than sent inline, so reportStats returns before the task
            // runs.
            CallbackDispatcher callback = new CallbackDispatcher(18, this);
            ((Handler) dispatcher.secondary).post(new PostTask(dispatcher, callback, info, 10));
        }
    }
}
