package app.dialog;

import android.content.DialogInterface;

import com.github.gzuliyujiang.dialog.BaseDialog;

/// The dialog dismiss listener that chains two listeners.
public final class DismissChain implements DialogInterface.OnDismissListener {
    public final DialogInterface.OnDismissListener first;

    public final DialogInterface.OnDismissListener second;

    public DismissChain(
        final DialogInterface.OnDismissListener first,
        final DialogInterface.OnDismissListener second
    ) {
        this.first  = first;
        this.second = second;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(
        final DialogInterface dialog
    ) {
        // Reads BaseDialog's static state; the value is not used
        int dialogFlag = BaseDialog.b;
        // Both listeners must be non-null. The first always runs before the second, and if the
        // first throws, the second is not called.
        this.first.onDismiss(dialog);
        this.second.onDismiss(dialog);
    }
}
