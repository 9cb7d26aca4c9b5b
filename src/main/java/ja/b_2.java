package ja;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** ViewModelProvider under its obfuscated name; `b` and `k` = get. */
public class b_2 extends ViewModelProvider {
    public b_2(ViewModelStoreOwner owner) {
        super(owner);
    }

    public <T extends ViewModel> T b(Class<T> modelClass) {
        return get(modelClass);
    }

    public <T extends ViewModel> T k(Class<T> modelClass) {
        return get(modelClass);
    }
}
