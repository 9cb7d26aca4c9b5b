package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.selviro.aitrans.R;

/**
 * ViewBinding of the role-B translation row item_trans_b: a = root, c = iv_play, d = lav_playing,
 * e = iv_role, g = tv_src, h = tv_trans.
 */
public final class c_2 implements ViewBinding {
    public final View a;
    public final View c;
    public final View d;
    public final View e;
    public final View g;
    public final View h;

    private c_2(View a, View c, View d, View e, View g, View h) {
        this.a = a;
        this.c = c;
        this.d = d;
        this.e = e;
        this.g = g;
        this.h = h;
    }

    public static c_2 b(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_trans_b, parent, false);
        int[] ids = {R.id.iv_play, R.id.lav_playing, R.id.iv_role, R.id.tv_src, R.id.tv_trans};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new c_2(root, views[0], views[1], views[2], views[3], views[4]);
    }

    @Override
    public View getRoot() {
        return a;
    }
}
