package app.dialog2;

import android.view.View;

import app.ui.callback.CallbackDispatcher;

/**
 * Action 0 calls onConfirm and any other action calls onCancel. Both call dismissSafely(false, false) first,
 * even when callback is null.
 */
public final class DiscountDialogClickListener
implements View.OnClickListener {

	public final int action;
	public final DiscountDialogFragment fragment;
	
	public DiscountDialogClickListener(DiscountDialogFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch(action) {
			case 0: {
				fragment.dismissSafely(false, false);
				final CallbackDispatcher callback = fragment.callback;
				if(callback == null) return;
				callback.onConfirm();
				return;
			}
			default: {
				fragment.dismissSafely(false, false);
				final CallbackDispatcher callback = fragment.callback;
				if(callback == null) return;
				callback.onCancel();
				break;
			}
		}
	}
}
