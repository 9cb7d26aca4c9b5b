package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.selviro.aitrans.R;

/**
 * View binding shared by two row layouts: ai_item_device_auth_info (device list) and item_trans_a (the
 * role-A translation row). The adapter reads the views as c to h and casts them.
 */
public final class ItemRowBinding implements ViewBinding {
    public final View root;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;

    /** Device row: d status, f MAC, g name, h validity. */
    public ItemRowBinding(View root, View activation, View vipBg, View status, View mac, View name, View validity) {
        this(root, activation, status, vipBg, mac, name, validity, 0);
    }

    private ItemRowBinding(View root, View c, View d, View e, View f, View g, View h, int unused) {
        this.root = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    /** Role-A translation row: d source text, e play icon, f playing animation, g role image, h translation. */
    public static ItemRowBinding inflateTransA(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_trans_a, parent, false);
        int[] ids = {R.id.tv_src, R.id.iv_play, R.id.lav_playing, R.id.iv_role, R.id.tv_trans};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        return new ItemRowBinding(root, null, views[0], views[1], views[2], views[3], views[4], 0);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
