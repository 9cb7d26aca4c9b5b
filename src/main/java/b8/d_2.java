package b8;

import androidx.lifecycle.ViewModelStoreOwner;

/** Name some screens use for ja.b_2 (ViewModelProvider). */
public final class d_2 extends ja.b_2 {
    public d_2(ViewModelStoreOwner owner) {
        super(owner);
    }
}
