/*
 * Profile screen for the logged-in user: it shows avatar, nickname, email and phone, and links to
 * editing, logout, account deletion and device activation. initData gets the
 * UserRepositoryViewModel, and initView reads whether phone login is supported. onResume calls
 * refreshUserInfo, which fills the rows from LoginStateHolder's cached state and then requests a
 * fresh copy through the view model's api. Avatar changes start from openImagePicker or openAlbum,
 * which use PictureSelector with AvatarCompressEngine. compressImages runs Luban on the picked
 * files, and uploadAvatar sends the result as a multipart request. The tip and permission dialogs
 * are reused instances, and each show helper returns early while its dialog is already showing.
 */
package com.selviro.ai.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.ActivityUserInfoBinding;

import app.speech.LoginState;
import app.speech.LoginStateHolder;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;

import app.ui.callback.UserInfoClickListener;
import app.ui.callback.AvatarCompressEngine;
import app.ui.callback.UserInfoMediaCallback;
import app.ui.callback.UserInfoCallback2;
import app.ui.callback.ActivityAction;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import top.zibin.luban.Luban;

import app.dialog2.ChoosePhotoDialogFragment;
import app.dialog2.EditDialogFragment;
import app.dialog2.ConfirmCallback;
import app.dialog2.MessageDialogFragment;
import app.dialog2.PermissionDialogFragment;
import app.dialog2.WheelPickerDialogFragment;

import java.io.File;
import java.util.ArrayList;

import app.user.AvatarUploadCallback;
import com.luck.picture.lib.basic.PictureSelector;
import app.user.UserRepositoryViewModel;

import http.FileRequestBody;
import http.MediaType;
import http.MultipartPart;

import forms.FormUtils;

import app.widget.support.Dispatcher;


import androidx.lifecycle.ViewModelProvider;

import app.input.DensityUtils;

import util.Logger;

import androidx.viewbinding.ViewBinding;

import util.LoginUtils;

public class UserInfoActivity extends BaseActivity<ActivityUserInfoBinding> {

    /**
     * Index 0 is what UserInfoClickListener receives for the back button; the other rows use 1 to
     * 7.
     */
    public static final int DEFAULT_INDEX;
    public UserRepositoryViewModel userViewModel;
    /**
     * Set once in initView and read by refreshUserInfo when choosing whether the phone row is
     * shown.
     */
    public boolean phoneLoginSupported;
    public final EditDialogFragment editDialog = new EditDialogFragment();
    /**
     * Not final because showMessageDialog recreates it when null; showTipDialog and
     * showMessageDialog share this one instance, so while either is showing the other does
     * nothing.
     */
    public MessageDialogFragment tipDialog = new MessageDialogFragment();
    public final PermissionDialogFragment permissionDialog = new PermissionDialogFragment();
    /**
     * Final, so it is assigned in the constructor rather than at the declaration.
     */
    public final ChoosePhotoDialogFragment choosePhotoDialog;

    static {
        DEFAULT_INDEX = 0;
    }

    public UserInfoActivity() {
        new WheelPickerDialogFragment();
        choosePhotoDialog = new ChoosePhotoDialogFragment();
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and without attaching; the root is cast to ConstraintLayout for
        // the binding.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_user_info, null, false);
        // id follows the view being checked so the exception names the first missing one; for
        // example, if ll_email is absent, the message ends with the resource name of
        // R.id.ll_email.
        int id = R.id.cl_device_activation;
        ConstraintLayout clDeviceActivation = (ConstraintLayout) Logger.findChildViewById(view, R.id.cl_device_activation);
        if (clDeviceActivation != null) {
            id = R.id.cl_title_bar;
            if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
                id = R.id.iv_avatar;
                ShapeableImageView ivAvatar = (ShapeableImageView) Logger.findChildViewById(view, R.id.iv_avatar);
                if (ivAvatar != null) {
                    id = R.id.iv_back;
                    ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
                    if (ivBack != null) {
                        id = R.id.iv_vip_bg;
                        if (Logger.findChildViewById(view, R.id.iv_vip_bg) != null) {
                            id = R.id.ll_avatar;
                            LinearLayout llAvatar = (LinearLayout) Logger.findChildViewById(view, R.id.ll_avatar);
                            if (llAvatar != null) {
                                id = R.id.ll_delete_account;
                                ShapeLinearLayout llDeleteAccount = (ShapeLinearLayout) Logger.findChildViewById(view, R.id.ll_delete_account);
                                if (llDeleteAccount != null) {
                                    id = R.id.ll_email;
                                    ShapeLinearLayout llEmail = (ShapeLinearLayout) Logger.findChildViewById(view, R.id.ll_email);
                                    if (llEmail != null) {
                                        id = R.id.ll_nickname;
                                        ShapeLinearLayout llNickname = (ShapeLinearLayout) Logger.findChildViewById(view, R.id.ll_nickname);
                                        if (llNickname != null) {
                                            id = R.id.ll_password;
                                            ShapeLinearLayout llPassword = (ShapeLinearLayout) Logger.findChildViewById(view,
                                                    R.id.ll_password);
                                            if (llPassword != null) {
                                                id = R.id.ll_phone;
                                                ShapeLinearLayout llPhone = (ShapeLinearLayout) Logger.findChildViewById(view,
                                                        R.id.ll_phone);
                                                if (llPhone != null) {
                                                    id = R.id.tv_device_activation;
                                                    if (Logger.findChildViewById(view, R.id.tv_device_activation) != null) {
                                                        id = R.id.tv_email;
                                                        TextView tvEmail = (TextView) Logger.findChildViewById(view, R.id.tv_email);
                                                        if (tvEmail != null) {
                                                            id = R.id.tv_logout;
                                                            TextView tvLogout = (TextView) Logger.findChildViewById(view, R.id.tv_logout);
                                                            if (tvLogout != null) {
                                                                id = R.id.tv_nickname;
                                                                TextView tvNickname = (TextView) Logger.findChildViewById(view,
                                                                        R.id.tv_nickname);
                                                                if (tvNickname != null) {
                                                                    id = R.id.tv_nickname_title;
                                                                    TextView tvNicknameTitle = (TextView) Logger.findChildViewById(view,
                                                                            R.id.tv_nickname_title);
                                                                    if (tvNicknameTitle != null) {
                                                                        id = R.id.tv_phone;
                                                                        TextView tvPhone = (TextView) Logger.findChildViewById(view,
                                                                                R.id.tv_phone);
                                                                        if (tvPhone != null) {
                                                                            id = R.id.tv_title;
                                                                            if (Logger.findChildViewById(view, R.id.tv_title)
                                                                                    != null) {
                                                                                // cl_title_bar, iv_vip_bg, tv_device_activation and
                                                                                // tv_title are only checked for presence and are not
                                                                                // passed to the binding.
                                                                                return new ActivityUserInfoBinding((ConstraintLayout) view,
                                                                                        clDeviceActivation, ivAvatar, ivBack, llAvatar,
                                                                                        llDeleteAccount, llEmail, llNickname, llPassword,
                                                                                        llPhone, tvEmail, tvLogout, tvNickname,
                                                                                        tvNicknameTitle, tvPhone);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // refreshUserInfo dereferences userViewModel.api, so this must run before the first
        // onResume.
        userViewModel = new ViewModelProvider(this).get(UserRepositoryViewModel.class);
    }

    @Override
    public final void initListener() {
        // Each index selects an action inside UserInfoClickListener, so reordering these numbers
        // changes which row triggers which action.
        binding.ivBack.setOnClickListener(new UserInfoClickListener(this, DEFAULT_INDEX));
        binding.llAvatar.setOnClickListener(new UserInfoClickListener(this, 1));
        binding.llNickname.setOnClickListener(new UserInfoClickListener(this, 2));
        binding.tvLogout.setOnClickListener(new UserInfoClickListener(this, 3));
        binding.llDeleteAccount.setOnClickListener(new UserInfoClickListener(this, 4));
        binding.llPhone.setOnClickListener(new UserInfoClickListener(this, 5));
        binding.llEmail.setOnClickListener(new UserInfoClickListener(this, 6));
        binding.llPassword.setOnClickListener(new UserInfoClickListener(this, 7));
        // Device activation uses ActivityAction with index 1 instead of UserInfoClickListener.
        binding.clDeviceActivation.setOnClickListener(new ActivityAction(this, 1));
    }

    @Override
    public final void initView() {
        DensityUtils.setLightStatusBar(getWindow());
        // The activation row is shown only when app.util.AppGlobals.e.a is 2; otherwise it is GONE
        // and takes no layout space.
        binding.clDeviceActivation.setVisibility(app.util.AppGlobals.e.a == 2 ? View.VISIBLE : View.GONE);
        // phoneLoginSupported is read once here. refreshUserInfo depends on it to decide whether the
        // phone row is visible.
        phoneLoginSupported = LoginUtils.isPhoneLoginSupported(this);
    }

    /**
     * Fills the rows from the cached login state, then asks the server for a fresh copy. Does
     * nothing unless loginState.active is set.
     */
    public final void refreshUserInfo() {
        // The login state comes from a static holder, so any value cached elsewhere in the app is
        // what appears here.
        LoginState loginState = LoginStateHolder.loginState;
        if (loginState.active) {
            UserInfo userInfo = loginState.getUserInfo();
            // Glide.with throws on a destroyed activity, and the views are no longer on screen, so
            // view updates are skipped; a null userInfo also skips them.
            if (!isDestroyed() && userInfo != null) {
                // An empty icon URL falls back to the bundled default avatar, so Glide never loads
                // an empty address.
                if (app.util.AppUtils.isEmpty(userInfo.getIconUrl())) {
                    // Set default avatar
                    binding.ivAvatar.setImageResource(R.drawable.ai_ic_avatar);
                } else {
                    Glide.with(this)
                            .load(userInfo.getIconUrl()).into(binding.ivAvatar);
                }
                // The nickname fills both the header title and the nickname row.
                binding.tvNicknameTitle.setText(userInfo.getNickName());
                binding.tvNickname.setText(userInfo.getNickName());
                binding.tvEmail.setText(userInfo.getEmail());
                // The phone row displays the user name field.
                binding.tvPhone.setText(userInfo.getUserName());
                // Without phone login the phone row is hidden when the user name is empty. With
                // phone login it is always shown.
                binding.llPhone.setVisibility(!phoneLoginSupported && app.util.AppUtils.isEmpty(userInfo.getUserName()) ? View.GONE : View.VISIBLE);
                // The password row stays visible unless both the user name and the email are
                // empty.
                binding.llPassword.setVisibility(!app.util.AppUtils.isEmpty(userInfo.getUserName())
                        || !app.util.AppUtils.isEmpty(userInfo.getEmail()) ? View.VISIBLE : View.GONE);
            }
            // Without cached user info there is no uid to ask the server for.
            if (userInfo == null) {
                return;
            }
            // Index 0 tells UserInfoCallback2 that this is the user-info refresh, unlike 2
            // (gallery result) and 3 (avatar upload).
            UserInfoCallback2 callback = new UserInfoCallback2(this, 0);
            // The server request is sent even when the cached fields above were skipped because
            // the activity was destroyed.
            String uid = loginState.getUserInfo().getUid();
            Logger.debug("UserViewModel", "getUserInfo UID = " + uid);
            // The response is routed through app.user.UserInfoCallback to callback.
            userViewModel.api.getUserInfo(uid).enqueue(new app.user.UserInfoCallback(callback));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume runs each time the screen comes to the foreground, so edits made on other
        // screens show up on return.
        refreshUserInfo();
    }

    /**
     * Shows a tip dialog with a cancel button and no icon. The listener is always overwritten,
     * even with null, and the call does nothing while the shared tip dialog is already showing.
     */
    public static void showTipDialog(UserInfoActivity activity, String msg, ConfirmCallback listener) {
        if (activity.tipDialog.isShowing()) {
            return;
        }
        MessageDialogFragment dialog = activity.tipDialog;
        dialog.iconRes = 0;
        dialog.showCancel = true;
        dialog.title = activity.getString(R.string.tip);
        dialog.message = msg;
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), activity.tag);
    }

    /**
     * Unlike showTipDialog, this hides the cancel button, keeps the previous listener when null is
     * passed, and leaves iconRes as it was.
     */
    public final void showMessageDialog(String msg, ConfirmCallback listener) {
        if (tipDialog == null) {
            tipDialog = new MessageDialogFragment();
        }
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        MessageDialogFragment dialog = tipDialog;
        dialog.showCancel = false;
        dialog.message = msg;
        if (listener != null) {
            dialog.listener = listener;
        }
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Reuses the single permission dialog and only updates its title and message; repeated calls
     * while it is showing are ignored.
     */
    public static void showPermissionHint(UserInfoActivity activity, String message) {
        PermissionDialogFragment dialog = activity.permissionDialog;
        if (dialog.isShowing()) {
            return;
        }
        dialog.title = activity.getString(R.string.permission_hint);
        dialog.message = message;
        dialog.show(activity.getSupportFragmentManager(), activity.tag);
    }

    /** Takes a photo (PictureSelector camera); the result is compressed by AvatarCompressEngine and uploaded. */
    public static void openImagePicker(UserInfoActivity activity) {
        // Captures one photo with the camera; the result goes to UserInfoMediaCallback with index
        // 1.
        PictureSelector.create(activity).openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new AvatarCompressEngine(activity, 0)).forResult(new UserInfoMediaCallback(activity, 1));
    }

    /** Picks one image from the system gallery; compressed by AvatarCompressEngine, then uploaded. */
    public static void openAlbum(UserInfoActivity activity) {
        // Gallery results arrive through forSystemResult at UserInfoCallback2 index 2, not through
        // the camera's media callback.
        PictureSelector.create(activity).openSystemGallery(SelectMimeType.ofImage()).setSelectionMode(SelectModeConfig.SINGLE)
                .setCompressEngine(new AvatarCompressEngine(activity, 1)).forSystemResult(new UserInfoCallback2(activity, 2));
    }

    public static void takePhoto(UserInfoActivity activity) { openImagePicker(activity); }

    public static void pickPhoto(UserInfoActivity activity) { openAlbum(activity); }

    /**
     * Index 3 marks the callback as the avatar upload. An empty path fails right away through
     * onFailure, without sending any request.
     */
    public static void uploadAvatar(UserInfoActivity activity, String imagePath) {
        UserInfoCallback2 callback = new UserInfoCallback2(activity, 3);
        if (app.util.AppUtils.isEmpty(imagePath)) {
            callback.onFailure();
        } else {
            File file = new File(imagePath);
            MediaType mediaType = FormUtils.parseMediaType("image/*");
            FileRequestBody body = new FileRequestBody(mediaType, file);
            MultipartPart part = FormUtils.createFormData("image", file.getName(), body);
            activity.userViewModel.api.uploadAvatar(part).enqueue(new AvatarUploadCallback(callback));
        }
    }

    /** Luban-compresses the picked images (ignoring files under 100 KB); Dispatcher 18 reports each result to callback. */
    public static void compressImages(UserInfoActivity activity, Context context, ArrayList images, OnKeyValueResultCallbackListener callback) {
        // The Dispatcher built with index 18 gets the activity and the caller's listener; launch
        // starts compression of the whole list.
        Luban.with(context).load(images).ignoreBy(100).setCompressListener(new Dispatcher(activity, 18, callback)).launch();
    }

}
