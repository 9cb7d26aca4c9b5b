package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

/**
 * DialogFragment under its obfuscated name. Subclasses override X (onCreateDialog), G (onStart),
 * E (onResume), v (onCreate) and z (onDestroyView); W0 is the dialog X built.
 */
public class p_2 extends DialogFragment {
    public Dialog W0;
    public boolean C;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        W0 = X();
        return W0;
    }

    public Dialog X() {
        return super.onCreateDialog(null);
    }

    @Override
    public void onStart() {
        G();
    }

    public void G() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        E();
    }

    public void E() {
        C = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        v(savedInstanceState);
    }

    public void v(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        z();
    }

    public void z() {
        super.onDestroyView();
    }

    public final FragmentActivity N() {
        return requireActivity();
    }

    public final android.content.Context O() {
        return requireContext();
    }

    public final android.content.Context j() {
        return getContext();
    }

    public final String m(int resId) {
        return getString(resId);
    }

    public final boolean p() {
        return isAdded();
    }

    public final boolean isShowing() {
        return isAdded();
    }

    public final void a0(FragmentManager fm, String tag) {
        show(fm, tag);
    }

    public final void Z(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Dismisses if shown; after the host saved its state the dismissal may be lost. */
    public final void W(boolean allowStateLoss, boolean fromOnDismiss) {
        if (!isAdded() && getFragmentManager() == null) {
            return;
        }
        if (allowStateLoss || isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public final void dismissSafely(boolean allowStateLoss, boolean fromOnDismiss) {
        W(allowStateLoss, fromOnDismiss);
    }

    public final void dismissQuietly() {
        W(false, false);
    }
}
