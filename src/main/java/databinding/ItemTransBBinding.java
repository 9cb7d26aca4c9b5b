/*
 * Inflates the role-B translation row and finds its five child views by id, throwing at once if
 * any is absent. The constructor is private, so inflate is the only way to build one. The fields
 * are typed View, so callers must cast them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.selviro.aitrans.R;

/**
 * ViewBinding of the role-B translation row item_trans_b.
 */
public final class ItemTransBBinding implements ViewBinding {
    public final View root;
    public final View ivPlay;
    public final View lavPlaying;
    public final View ivRole;
    public final View tvSrc;
    public final View tvTrans;

    private ItemTransBBinding(View root, View ivPlay, View lavPlaying, View ivRole, View tvSrc, View tvTrans) {
        this.root = root;
        this.ivPlay = ivPlay;
        this.lavPlaying = lavPlaying;
        this.ivRole = ivRole;
        this.tvSrc = tvSrc;
        this.tvTrans = tvTrans;
    }

    /**
     * attachToRoot is false, so the RecyclerView can attach the row itself; parent only supplies
     * the layout params.
     */
    public static ItemTransBBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_trans_b, parent, false);
        // The id order must match the constructor's parameters: views[0] becomes ivPlay and
        // views[4] becomes tvTrans.
        int[] ids = {R.id.iv_play, R.id.lav_playing, R.id.iv_role, R.id.tv_src, R.id.tv_trans};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            // A missing id throws NullPointerException with the resource name, so no field is ever
            // left null.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ItemTransBBinding(root, views[0], views[1], views[2], views[3], views[4]);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
