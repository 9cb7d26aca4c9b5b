/*
 * Holds one untyped MutableLiveData field for callers to set; onCleared does nothing.
 */
package app.user;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SimpleViewModel extends ViewModel {

    public MutableLiveData liveState;

    @Override
    public final void onCleared() {
    }
}
