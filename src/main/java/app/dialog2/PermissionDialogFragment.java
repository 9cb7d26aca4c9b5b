/*
 * Shows a permission notice as a full-width dialog pinned to the top of the screen, built from the
 * ai_dialog_permissions layout. Callers set title and message before the dialog is created.
 * onCreateDialog copies them into the two required text views, and onStart then resizes and
 * repositions the window once it exists. onDestroyView clears both texts and restores
 * cancelability.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.selviro.aitrans.R;

import util.Logger;

/**
 * 权限授权弹窗
 */
public class PermissionDialogFragment extends BaseDialogFragment {

    /**
     * Both texts are set on the views even when empty, replacing whatever the layout held.
     */
    public String title = "";
    public String message = "";

    /**
     * Window attributes are applied after super.onStart(). The method returns early if there is no
     * dialog or window yet.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full-width dialog pinned to the top of the screen
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.CENTER;
        // x and y of 0 add no offset from the gravity position; the width spans the screen with
        // MATCH_PARENT and the height follows the content with WRAP_CONTENT.
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_permissions, null, false);
        // id tracks the view being looked up, so a missing tv_msg or tv_msg_title is named in the
        // exception below.
        int id = R.id.tv_msg;
        TextView messageView = (TextView) Logger.findChildViewById(view, R.id.tv_msg);
        if (messageView != null) {
            id = R.id.tv_msg_title;
            TextView titleView = (TextView) Logger.findChildViewById(view, R.id.tv_msg_title);
            if (titleView != null) {
                builder.setView((ConstraintLayout) view);

                titleView.setText(title);
                messageView.setText(message);

                final Dialog dialog = builder.create();
                // Outside taps do not dismiss the dialog, and the window gets a transparent
                // background and a 0.4 dim.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setDimAmount(0.4f);
                return dialog;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.title = "";
        this.message = "";
        this.setCancelable(true);
    }
}
