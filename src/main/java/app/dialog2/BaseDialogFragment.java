package app.dialog2;

import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment of the app's dialogs: isShowing() tells whether it is added, and dismissSafely drops the
 * dismissal with state loss allowed once the host saved its state.
 */
public class BaseDialogFragment extends DialogFragment {

    public final boolean isShowing() {
        return isAdded();
    }

    /** Dismisses if shown; after the host saved its state the dismissal may be lost. */
    public final void dismissSafely(boolean allowStateLoss, boolean fromOnDismiss) {
        if (!isAdded() && getFragmentManager() == null) {
            return;
        }
        if (allowStateLoss || isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public final void dismissQuietly() {
        dismissSafely(false, false);
    }
}
