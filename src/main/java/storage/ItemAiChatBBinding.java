package storage;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of the AI reply row item_ai_chat_b: views iv_role and tv_src. */
public final class ItemAiChatBBinding implements ViewBinding {
    public final View root;
    public final View ivRole;
    public final View tvSrc;

    public ItemAiChatBBinding(View root, View ivRole, View tvSrc) {
        this.root = root;
        this.ivRole = ivRole;
        this.tvSrc = tvSrc;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
