package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.selviro.aitrans.R;

/**
 * ViewBinding shared by the chat and interpretation rows: item_ai_chat_image_b (iv_role, iv_src, tv_src),
 * item_ai_chat_a (tv_src only, from inflate) and ai_item_simul_interp (tv_src, tv_time, tv_trans).
 */
public final class ChatRowBinding implements ViewBinding {
    public final View root;
    public final View first;
    public final View second;
    public final View third;

    public ChatRowBinding(View root, View first, View second, View third) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** Inflates the user-message row item_ai_chat_a; its message view is {@code third}. */
    public static ChatRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_ai_chat_a, parent, false);
        View src = root.findViewById(R.id.tv_src);
        if (src == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tv_src)));
        }
        return new ChatRowBinding(root, null, null, src);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
