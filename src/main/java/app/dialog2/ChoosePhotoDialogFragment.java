/*
 * Builds a dialog from ai_dialog_choose_photo and pins it to the bottom of the screen.
 * onCreateDialog inflates the layout, requires four views, gives three of them
 * ChoosePhotoClickListener actions 0, 1 and 2, and returns an AlertDialog. onStart then restyles
 * that dialog's window each time the fragment starts. Because the listeners read callback only at
 * tap time, it can be set any time before a tap.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selviro.aitrans.R;

import app.ui.callback.UserInfoCallback2;
import util.Logger;

/**
 * This dialog offers camera, album or cancel, and onCreateDialog binds one listener to each choice.
 */
public class ChoosePhotoDialogFragment extends BaseDialogFragment {
  /**
   * When null, every choice only closes the dialog.
   */
  public UserInfoCallback2 callback;

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    // Without a dialog or a window, the method returns and the window keeps its default layout.
    if (dialog == null) {
      return;
    }
    Window window = dialog.getWindow();
    if (window == null) {
      return;
    }
    // A transparent window background, so only the inflated layout's own background is drawn.
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager = requireActivity().getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    display.getMetrics(displayMetrics);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Bottom gravity with MATCH_PARENT width places the dialog along the full bottom edge.
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    // The height wraps the content here, while CountryCodeDialogFragment fills the screen.
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // Writing the edited params back is what applies them to the window.
    window.setAttributes(layoutParams);
  }
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
    LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
    View rootView = layoutInflater.inflate(R.layout.ai_dialog_choose_photo, null, false);
    // viewId always names the view being looked up, so the exception reports the first missing
    // one; for example, if tv_photo is absent, the message names R.id.tv_photo.
    int viewId = R.id.tv_cancel;
    TextView tvCancel = (TextView) Logger.findChildViewById(rootView, R.id.tv_cancel);
    if (tvCancel != null) {
      viewId = R.id.tv_choose_photo;
      TextView tvChoosePhoto = (TextView) Logger.findChildViewById(rootView, R.id.tv_choose_photo);
      if (tvChoosePhoto != null) {
        viewId = R.id.tv_photo;
        TextView tvPhoto = (TextView) Logger.findChildViewById(rootView, R.id.tv_photo);
        if (tvPhoto != null) {
          viewId = R.id.view_line;
          // view_line is only required to exist; nothing is attached to it.
          if (Logger.findChildViewById(rootView, R.id.view_line) != null) {
            // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException
            // is thrown.
            ConstraintLayout root = (ConstraintLayout) rootView;
            tvCancel.setOnClickListener(new ChoosePhotoClickListener(this, 0));
            tvPhoto.setOnClickListener(new ChoosePhotoClickListener(this, 1));
            tvChoosePhoto.setOnClickListener(new ChoosePhotoClickListener(this, 2));
            builder.setView(root);
            Dialog alertDialog = builder.create();
            // A tap outside closes the dialog, and the area behind it is dimmed to 40%.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.getWindow().setDimAmount(0.4f);
            return alertDialog;
          }
        }
      }
    }
    final String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: " + resourceName);
  }
}
