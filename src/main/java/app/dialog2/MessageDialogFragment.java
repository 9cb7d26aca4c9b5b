/*
 * Shows a confirmation dialog with a title or icon, a message, an OK button and an optional cancel
 * button, built from the ai_dialog_common layout. Callers set the public fields before showing it.
 * onCreateDialog checks that all required views exist, copies the fields into them and attaches
 * DialogClickListener instances that dismiss the dialog and then call listener. onDestroyView
 * returns most fields to their defaults, so a reused instance does not carry settings over from
 * its previous showing.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.util.AppUtils;
import com.selviro.aitrans.R;

import util.Logger;

/**
 * 消息确认弹窗
 */
public class MessageDialogFragment extends BaseDialogFragment {
    /**
     * Defaults: empty title, message and confirmText, no icon (iconRes 0), the cancel button shown
     * and no listener.
     */
    public String title = "";
    /**
     * cancelText is final and assigned only in the constructor, so onDestroyView cannot reset it
     * and no caller can change it.
     */
    public final String cancelText;
    public String message = "";
    public int iconRes;
    /**
     * showCancel starts true in the constructor and returns to true in onDestroyView.
     */
    public boolean showCancel;
    public String confirmText = "";
    public ConfirmCallback listener;

    public MessageDialogFragment() {
        this.cancelText = "";
        this.showCancel = true;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_common, null, false);
        // id follows each lookup, so the exception at the end names the first view that was not
        // found; the header container and height line are checked but not kept.
        int id = R.id.iv_msg_icon;
        ImageView iconView = (ImageView) Logger.findChildViewById(view, R.id.iv_msg_icon);
        if (iconView != null) {
            id = R.id.msg_header_container;
            if (Logger.findChildViewById(view, R.id.msg_header_container) != null) {
                id = R.id.tv_cancel;
                TextView cancelView = (TextView) Logger.findChildViewById(view, R.id.tv_cancel);
                if (cancelView != null) {
                    id = R.id.tv_msg;
                    TextView messageView = (TextView) Logger.findChildViewById(view, R.id.tv_msg);
                    if (messageView != null) {
                        id = R.id.tv_msg_title;
                        TextView titleView = (TextView) Logger.findChildViewById(view, R.id.tv_msg_title);
                        if (titleView != null) {
                            id = R.id.tv_ok;
                            TextView okView = (TextView) Logger.findChildViewById(view, R.id.tv_ok);
                            if (okView != null) {
                                id = R.id.view_height_line;
                                if (Logger.findChildViewById(view, R.id.view_height_line) != null) {
                                    id = R.id.view_width_line;
                                    View widthLine = Logger.findChildViewById(view, R.id.view_width_line);
                                    if (widthLine != null) {
                                        builder.setView((ConstraintLayout) view);

                                        // Title and message are set every time, even when empty.
                                        // The button texts replace the layout defaults only when
                                        // AppUtils.isEmpty returns false.
                                        titleView.setText(title);
                                        messageView.setText(message);
                                        if (!AppUtils.isEmpty(confirmText)) {
                                            okView.setText(confirmText);
                                        }
                                        String cancel = this.cancelText;
                                        if (!AppUtils.isEmpty(cancel)) {
                                            cancelView.setText(cancel);
                                        }
                                        // An icon replaces the title when set
                                        if (iconRes != 0) {
                                            iconView.setVisibility(View.VISIBLE);
                                            titleView.setVisibility(View.GONE);
                                            iconView.setImageResource(iconRes);
                                        } else {
                                            iconView.setVisibility(View.GONE);
                                            titleView.setVisibility(View.VISIBLE);
                                        }
                                        // Hiding cancel uses GONE for the button but INVISIBLE for
                                        // the width divider, so the divider still takes up its
                                        // space in the layout.
                                        if (showCancel) {
                                            cancelView.setVisibility(View.VISIBLE);
                                            widthLine.setVisibility(View.VISIBLE);
                                        } else {
                                            cancelView.setVisibility(View.GONE);
                                            widthLine.setVisibility(View.INVISIBLE);
                                        }
                                        // Both buttons call dismissSafely(false, false) before notifying the
                                        // listener, so the dialog is handled first even when no
                                        // listener is set.
                                        okView.setOnClickListener(new DialogClickListener(this, 0));
                                        cancelView.setOnClickListener(new DialogClickListener(this, 1));

                                        // As in the other dialogs, outside taps do not dismiss,
                                        // the window background is transparent and the dim amount
                                        // is 0.4.
                                        final Dialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.getWindow().setDimAmount(0.4f);
                                        return dialog;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns the recorded id
        // into its full resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Resets state after the view is torn down: the listener is dropped, the icon is cleared,
     * cancel is shown again, title and message are emptied and cancelability is restored.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.listener = null;
        this.iconRes = 0;
        this.showCancel = true;
        this.title = "";
        this.message = "";
        // confirmText is reset to the R.string.confirm text rather than to the empty string it
        // starts with; getString needs the fragment to still be attached to a context at this
        // point.
        this.confirmText = this.getString(R.string.confirm);
        this.setCancelable(true);
    }
}
