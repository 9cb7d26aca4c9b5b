package rows;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of the language row item_language: first = iv_area, second = tv_language. */
public final class ItemLanguageBinding implements ViewBinding {
    public final LinearLayout root;
    public final View first;
    public final View second;

    public ItemLanguageBinding(LinearLayout root, View first, View second) {
        this.root = root;
        this.first = first;
        this.second = second;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
