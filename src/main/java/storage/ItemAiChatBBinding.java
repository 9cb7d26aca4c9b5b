package storage;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of the AI reply row item_ai_chat_b: first = iv_role, second = tv_src. */
public final class ItemAiChatBBinding implements ViewBinding {
    public final View root;
    public final View first;
    public final View second;

    public ItemAiChatBBinding(View root, View first, View second) {
        this.root = root;
        this.first = first;
        this.second = second;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
