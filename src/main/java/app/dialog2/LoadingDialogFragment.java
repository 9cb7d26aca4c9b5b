/*
 * Shows a progress spinner in a dialog built from the ai_dialog_loading layout, with a transparent
 * window background, a 0.4 dim and no dismissal on an outside tap.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.selviro.aitrans.R;

import app.widget.support.Dispatcher;

import util.Logger;

/**
 * Loading indicator dialog.
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_loading, null, false);
        ProgressBar progressBar = (ProgressBar) Logger.findChildViewById(view, R.id.pb_loading);
        // The pb_loading progress bar is the only required view; if the lookup yields null,
        // creation fails with a NullPointerException naming its resource.
        if (progressBar == null) {
            String resourceName = view.getResources().getResourceName(R.id.pb_loading);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The inflated root reaches the builder through the Dispatcher wrapper's getRoot().
        builder.setView(new Dispatcher((ConstraintLayout) view, progressBar, 11).getRoot());

        final Dialog dialog = builder.create();
        // Only outside taps are blocked here; dismissal by other means follows the fragment's
        // cancelable setting.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.4f);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler();
    }
}
