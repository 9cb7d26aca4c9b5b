/*
 * Handles taps in the choose-photo dialog. A tap first closes the dialog, then reads the
 * fragment's callback at that moment. For the camera or storage choice it checks the matching
 * runtime permission against the callback's activity. If granted, it calls openImagePicker or
 * openAlbum; if not, it shows a tip dialog that carries a follow-up callback.
 */
package app.dialog2;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.aitrans.R;

import app.util.AppUtils;
import app.widget.support.Dispatcher;
import app.ui.callback.MultiCallback;
import app.ui.callback.UserInfoCallback2;

/**
 * Click handler of {@link ChoosePhotoDialogFragment}: action 0 only closes the dialog, action 1 takes a
 * photo with the camera, any other action picks an image from storage.
 */
public final class ChoosePhotoClickListener implements android.view.View.OnClickListener {

  /**
   * Fixed at construction; the dialog passes 0, 1 and 2, and 2 reaches the default branch.
   */
  public final int action;
  public final ChoosePhotoDialogFragment fragment;

  public ChoosePhotoClickListener(ChoosePhotoDialogFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      default: {
        // Every branch calls dismissSafely(false, false) first, so it runs even when callback is null.
        fragment.dismissSafely(false, false);
        UserInfoCallback2 userInfoCallback2 = fragment.callback;
        if (userInfoCallback2 == null) {
          break;
        }
        String permission;
        // On SDK 33 and up the storage check uses READ_MEDIA_IMAGES, below it
        // READ_EXTERNAL_STORAGE; for example, SDK 32 checks READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          permission = "android.permission.READ_MEDIA_IMAGES";
        } else {
          permission = "android.permission.READ_EXTERNAL_STORAGE";
        }
        UserInfoActivity activity = userInfoCallback2.activity;
        boolean granted = AppUtils.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
          String string = activity.getString(R.string.storage_permission_prompt);
          // The chosen permission name goes into the Dispatcher with the callback, so the
          // follow-up has the exact permission this SDK level needs.
          UserInfoActivity.showTipDialog(activity, string, new Dispatcher(userInfoCallback2, 17, permission));
          break;
        }
        UserInfoActivity.openAlbum(activity);
        break;
      }
      case 1: {
        fragment.dismissSafely(false, false);
        UserInfoCallback2 userInfoCallback2 = fragment.callback;
        if (userInfoCallback2 == null) {
          break;
        }
        UserInfoActivity activity = userInfoCallback2.activity;
        boolean granted = AppUtils.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
          String string = activity.getString(R.string.camera_permission_prompt);
          // The camera path needs no permission name to be passed on; its MultiCallback gets only
          // the callback.
          UserInfoActivity.showTipDialog(activity, string, new MultiCallback(12, userInfoCallback2));
          break;
        }
        UserInfoActivity.openImagePicker(activity);
        break;
      }
      case 0: {
        // Cancel never reads callback, so it behaves the same whether or not one is set.
        fragment.dismissSafely(false, false);
        break;
      }
    }
  }
}
