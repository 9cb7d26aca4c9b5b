package databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the dialogs built on a root and five views (country code, discount, nickname edit);
 * kind says which layout it holds. Fields keep the lookup order: root, then c to g.
 */
public final class DialogViewsBinding implements ViewBinding {
    public final View root;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final int kind;

    public DialogViewsBinding(View root, View c, View d, View e, View f, View g, int kind) {
        this.root = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
