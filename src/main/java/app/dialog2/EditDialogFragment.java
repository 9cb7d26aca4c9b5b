/*
 * Builds a text-entry dialog from the ai_dialog_common_edit layout. onCreateDialog looks up the
 * five required child views in order and wraps them in a DialogViewsBinding. It then applies the
 * optional title and hint fields, caps input at 20 characters and wires the OK and cancel buttons
 * before it creates the AlertDialog. title, hint and callback are public fields that the caller
 * sets before the dialog is created.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import databinding.DialogViewsBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.ui.adapter.MultiClickListener;
import app.ui.callback.UserInfoMediaCallback;
import app.util.AppUtils;

import listener.CloseClickListener;
import com.selviro.aitrans.R;

import util.Logger;

/**
 * Dialog with a single text input limited to 20 characters.
 */
public class EditDialogFragment extends BaseDialogFragment {

    public UserInfoMediaCallback callback;
    public String title;
    public String hint;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_common_edit, null, false);
        // id always holds the ID of the view being looked up, so if a lookup returns null the
        // exception at the end names that view; a missing tv_msg, for example, leaves id at
        // R.id.tv_msg.
        int id = R.id.msg_header_container;
        ConstraintLayout header = (ConstraintLayout) Logger.findChildViewById(view, R.id.msg_header_container);
        if (header != null) {
            id = R.id.tv_cancel;
            TextView cancelView = (TextView) Logger.findChildViewById(view, R.id.tv_cancel);
            if (cancelView != null) {
                id = R.id.tv_msg;
                EditText messageView = (EditText) Logger.findChildViewById(view, R.id.tv_msg);
                if (messageView != null) {
                    id = R.id.tv_msg_title;
                    TextView titleView = (TextView) Logger.findChildViewById(view, R.id.tv_msg_title);
                    if (titleView != null) {
                        id = R.id.tv_ok;
                        TextView okView = (TextView) Logger.findChildViewById(view, R.id.tv_ok);
                        if (okView != null) {
                            DialogViewsBinding binding = new DialogViewsBinding((ConstraintLayout) view, header, cancelView, messageView, titleView, okView, 2);
                            // The layout's own title and hint stay in place unless
                            // AppUtils.isEmpty reports the field as non-empty.
                            if (!AppUtils.isEmpty(title)) {
                                ((TextView) binding.f).setText(title);
                            }
                            if (!AppUtils.isEmpty(hint)) {
                                messageView.setHint(hint);
                            }
                            builder.setView(binding.getRoot());
                            // LengthFilter(20) drops characters past the twentieth, whether typed
                            // or pasted, so a 25-character paste keeps only its first 20.
                            messageView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                            ((TextView) binding.g).setOnClickListener(new MultiClickListener(this, 6, binding));
                            cancelView.setOnClickListener(new CloseClickListener(10, this));

                            final Dialog dialog = builder.create();
                            // Tapping outside does not dismiss the dialog; the window background
                            // is made transparent and a dim amount of 0.4 is applied behind it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.getWindow().setDimAmount(0.4f);
                            return dialog;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
