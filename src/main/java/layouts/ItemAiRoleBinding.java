package layouts;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of the AI role tile item_ai_role: first = iv_image, second = tv_title. */
public final class ItemAiRoleBinding implements ViewBinding {
    public final View root;
    public final View first;
    public final View second;

    public ItemAiRoleBinding(View root, View first, View second) {
        this.root = root;
        this.first = first;
        this.second = second;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
