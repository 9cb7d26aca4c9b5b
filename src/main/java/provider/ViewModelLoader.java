package provider;

import androidx.lifecycle.ViewModelStoreOwner;

/** Name some screens use for ja.b_2 (ViewModelProvider). */
public final class ViewModelLoader extends ja.b_2 {
    public ViewModelLoader(ViewModelStoreOwner owner) {
        super(owner);
    }
}
