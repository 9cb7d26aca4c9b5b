package layouts;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of the AI role tile item_ai_role: views iv_image and tv_title. */
public final class ItemAiRoleBinding implements ViewBinding {
    public final View root;
    public final View ivImage;
    public final View tvTitle;

    public ItemAiRoleBinding(View root, View ivImage, View tvTitle) {
        this.root = root;
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
