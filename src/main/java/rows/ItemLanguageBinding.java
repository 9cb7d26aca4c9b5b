/*
 * A view binding for a language row: it holds the row's root layout and its two child views as
 * given to the constructor.
 */
package rows;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of the language row item_language: views iv_area and tv_language. */
public final class ItemLanguageBinding implements ViewBinding {
    public final LinearLayout root;
    public final View ivArea;
    public final View tvLanguage;

    public ItemLanguageBinding(LinearLayout root, View ivArea, View tvLanguage) {
        this.root = root;
        this.ivArea = ivArea;
        this.tvLanguage = tvLanguage;
    }

    /**
     * Narrows the return type to LinearLayout, so callers get the layout type without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
