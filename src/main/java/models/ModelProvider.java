package models;

import androidx.lifecycle.ViewModelStoreOwner;

/** Name some screens use for ja.b_2 (ViewModelProvider). */
public final class ModelProvider extends ja.b_2 {
    public ModelProvider(ViewModelStoreOwner owner) {
        super(owner);
    }
}
