/*
 * Passes each list emitted by the observed LiveData to the activity's adapter through submitList.
 * The value is cast to List without a check.
 */
package app.ui.callback;

import com.selviro.ai.ui.SimulInterpListActivity;

import java.util.List;

import androidx.lifecycle.Observer;

public final class SimulInterpListObserver implements Observer {

    public final SimulInterpListActivity activity;

    public SimulInterpListObserver(SimulInterpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        activity.listAdapter.submitList(list);
    }
}
