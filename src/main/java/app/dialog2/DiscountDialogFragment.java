/*
 * Builds a discount dialog from ai_dialog_disconut that a tap outside does not close.
 * onCreateDialog requires five views in a fixed order and wraps them in a DialogViewsBinding. It
 * applies hint, then binds the activate text to DiscountDialogClickListener action 0, which
 * confirms, and the cancel icon to action 1, which cancels. Both actions close the dialog before
 * calling callback.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import databinding.DialogViewsBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.callback.CallbackDispatcher;
import app.util.AppUtils;
import util.Logger;
import com.selviro.aitrans.R;

/**
 * hint is read only in onCreateDialog, so it must be set before the dialog is created.
 */
public class DiscountDialogFragment extends BaseDialogFragment
{

	/**
	 * Read by the listener at tap time; when null, either tap only closes the dialog.
	 */
	public CallbackDispatcher callback;
	public String hint;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());	
		final View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_disconut, null, false);
		// The id is updated before each lookup, so the exception names the first missing view; for
		// example, a missing ll_content is reported as R.id.ll_content.
		int viewId = R.id.iv_cancel;
		final ImageView ivCancel = (ImageView)Logger.findChildViewById(view, viewId);
		if (ivCancel != null) {
			viewId = R.id.iv_top_logo;
			final ImageView ivTopLogo = (ImageView)Logger.findChildViewById(view, viewId);
			if (ivTopLogo != null) {
				viewId = R.id.ll_content;
				final LinearLayout llContent = (LinearLayout)Logger.findChildViewById(view, viewId);
				if (llContent != null) {
					viewId = R.id.tv_activate_now;
					final TextView tvActivateNow = (TextView)Logger.findChildViewById(view, viewId);
					if (tvActivateNow != null) {
						viewId = R.id.tv_discount_text;
						final TextView tvDiscountText = (TextView)Logger.findChildViewById(view, viewId);
						if (tvDiscountText != null) {
							// The root must be a ConstraintLayout; below, binding.f is read as the
							// activate text and binding.g as the discount text.
							final DialogViewsBinding binding = new DialogViewsBinding((ConstraintLayout)view, ivCancel, ivTopLogo, llContent, tvActivateNow, tvDiscountText, 4);
							// The hint goes onto tv_discount_text only when AppUtils.isEmpty returns false;
							// otherwise the layout's own hint stays.
							if (!AppUtils.isEmpty(hint)) {
								final TextView hintView = (TextView) binding.g;
								hintView.setHint(hint);
							}
							builder.setView(binding.getRoot());
							final TextView activateView = (TextView) binding.f;
							activateView.setOnClickListener(new DiscountDialogClickListener(this, 0));
							// Both listeners close the dialog before calling callback, so
							// onConfirm and onCancel run after the dismiss request.
							ivCancel.setOnClickListener(new DiscountDialogClickListener(this, 1));
							final Dialog dialog = builder.create();
							// Unlike the other dialogs here, a tap outside leaves this one open.
							dialog.setCanceledOnTouchOutside(false);
							// The transparent background is set here at creation, whereas the
							// other dialogs set it in onStart().
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialog.getWindow().setDimAmount(0.4f);
							return dialog;
						}
					}
				}
			}
		}
		final String resourceName = view.getResources().getResourceName(viewId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
