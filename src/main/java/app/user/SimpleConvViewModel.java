package app.user;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.ViewModel;

/**
 * Holds one untyped state value; nothing is released on clear.
 */
public final class SimpleConvViewModel extends ViewModel {

    public b0_2 listState;

    @Override
    public final void onCleared() {
    }
}
