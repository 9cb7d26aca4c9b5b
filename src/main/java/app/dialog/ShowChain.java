package app.dialog;

import android.content.DialogInterface;

import com.github.gzuliyujiang.dialog.BaseDialog;

/// The dialog show listener that chains two listeners.
public final class ShowChain implements DialogInterface.OnShowListener {
    public final DialogInterface.OnShowListener first;
    public final DialogInterface.OnShowListener second;
    public ShowChain(
        final  DialogInterface.OnShowListener first,
        final DialogInterface.OnShowListener second
    ) {
        this.first  = first;
        this.second = second;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(
        final DialogInterface dialog) {
        // Reads BaseDialog's static state; the value is not used
        int dialogFlag = BaseDialog.b;
        // Both listeners must be non-null. The first runs before the second, and if the first
        // throws, the second is skipped.
        this.first.onShow(dialog);
        this.second.onShow(dialog);
    }
}
