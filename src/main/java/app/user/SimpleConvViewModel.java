/*
 * Holds one untyped AnyThreadLiveData field for callers to set; onCleared does nothing.
 */
package app.user;

import app.util.AnyThreadLiveData;
import androidx.lifecycle.ViewModel;

public final class SimpleConvViewModel extends ViewModel {

    public AnyThreadLiveData listState;

    @Override
    public final void onCleared() {
    }
}
