/*
 * Dialog shown at the bottom of the screen that offers a picker fragment photo capture, video
 * capture or cancel. A tap on photo or video runs the fragment's beforeCapture, requests the
 * camera permission group with a matching callback and then clears selectionPending. Every tap
 * closes the dialog. onDismiss reads that flag through dismissCallback and reports a cancel to the
 * fragment.
 */
package ui.picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.m0_2;
import androidx.fragment.app.p_2;

import com.selviro.aitrans.R;

import app.input.PermissionGroups;
import app.input.PhotoCallback;
import app.input.SelectorBaseFragment;
import app.input.VideoCallback;
import app.util.PermissionUtil;
import com.bumptech.glide.e_2;

public class PhotoSelectDialogFragment extends p_2 implements View.OnClickListener {
    public PhotoCallback photoCallback;
    public VideoCallback dismissCallback;
    /**
     * Stays true unless photo or video was chosen, so any other way of dismissing the dialog
     * counts as a cancel.
     */
    public boolean selectionPending = true;

    @Override
    public final void a0(m0_2 manager, String str) {
        a_2 transaction = new a_2(manager);
        transaction.f(0, this, "PhotoItemSelectedDialog", 1);
        transaction.d(true);
    }

    @Override
    public final View x(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.W0;
        if (dialog != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE, and with the transparent background only the
            // inflated layout's own drawing shows.
            dialog.requestWindowFeature(1);
            if (this.W0.getWindow() != null) {
                this.W0.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        return inflater.inflate(R.layout.ps_dialog_camera_selected, container);
    }

    @Override
    public final void I(View view, Bundle savedInstanceState) {
        TextView select_photo = (TextView) view.findViewById(R.id.ps_tv_photo);
        TextView select_video = (TextView) view.findViewById(R.id.ps_tv_video);
        TextView cancel = (TextView) view.findViewById(R.id.ps_tv_cancel);
        select_video.setOnClickListener(this);
        select_photo.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        PhotoCallback callback = this.photoCallback;
        if (callback != null) {
            // The photo choice and the video choice request the same CAMERA group; only the
            // callback class differs.
            String[] permissions = PermissionGroups.CAMERA;
            SelectorBaseFragment fragment = callback.fragment;
            if (id == R.id.ps_tv_photo) {
                fragment.config.getClass();
                fragment.beforeCapture();
                fragment.config.getClass();
                PermissionUtil.getInstance().requestPermissions(fragment, permissions, new PhotoCallback(fragment));
                this.selectionPending = false;
            } else if (id == R.id.ps_tv_video) {
                fragment.config.getClass();
                fragment.beforeCapture();
                fragment.config.getClass();
                PermissionUtil.getInstance().requestPermissions(fragment, permissions, new VideoCallback(fragment));
                this.selectionPending = false;
            }
        }
        // Runs for every tap, cancel included, and also when photoCallback is null, in which case
        // no capture starts and selectionPending stays true.
        W(true, false);
    }

    @Override
    public final void G() {
        super.G();
        Dialog dialog = this.W0;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width comes from e_2.N for the context and the height wraps the content,
                // while gravity 80 (Gravity.BOTTOM) pins the dialog to the bottom edge.
                window.setLayout(e_2.N(j()), -2);
                window.setGravity(80);
                window.setWindowAnimations(R.style.PictureThemeDialogFragmentAnim);
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        VideoCallback callback = this.dismissCallback;
        if (callback != null) {
            boolean canceled = this.selectionPending;
            SelectorBaseFragment fragment = callback.fragment;
            // onSelectCancelled runs only when the config's exitOnCancel is set and no capture was
            // chosen; without a dismissCallback nothing is reported.
            if (fragment.config.exitOnCancel && canceled) {
                fragment.onSelectCancelled();
            }
        }
    }
}
