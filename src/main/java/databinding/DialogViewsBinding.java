package androidx.appcompat.widget;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * App-own view binding shared by the dialogs built on a root and five views (country code, discount, nickname edit);
 * kind says which layout it holds. Fields keep the lookup order: b root, then c to g.
 */
public final class w_2 implements ViewBinding {
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final int kind;

    public w_2(View root, View c, View d, View e, View f, View g, int kind) {
        this.b = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.kind = kind;
    }

    public View e() {
        return b;
    }

    @Override
    public View getRoot() {
        return b;
    }
}
