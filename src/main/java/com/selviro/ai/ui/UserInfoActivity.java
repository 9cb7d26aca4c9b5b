package com.selviro.ai.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.s_2;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.ActivityUserInfoBinding;

import app.speech.LoginStateHolder;

import config.ConfigManager;
import config.PickerConfig;

import app.ui.callback.UserInfoClickListener;
import listeners.UserInfoCallback;
import app.ui.callback.UserInfoMediaCallback;
import app.ui.callback.UserInfoCallback2;
import app.ui.callback.ActivityAction;

import compress.CompressBuilder;
import compress.CompressRunner;
import compress.CompressTask;
import compress.CompressWorker;
import compress.CompressSource;

import app.dialog2.ChoosePhotoDialogFragment;
import app.dialog2.EditDialogFragment;
import app.dialog2.ConfirmCallback;
import app.dialog2.MessageDialogFragment;
import app.dialog2.PermissionDialogFragment;
import app.dialog2.WheelPickerDialogFragment;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import viewmodel.UploadCallback;
import viewmodel.UserInfoResponseCallback;
import app.user.UserRepositoryViewModel;

import http.FileRequestBody;
import http.MediaType;
import http.MultipartPart;

import forms.FormUtils;

import app.widget.support.Dispatcher;
import app.widget.support.MediaPickerFragment;
import picker.ImagePickerFragment;

import dao.SimulInterpDao;

import provider.ViewModelProvider;

import app.input.DensityUtils;

import common.Logger;

import viewbinding.ViewBinding;

import vip.VipChecker;

/**
 * Profile screen with avatar, nickname, email, phone, password, logout, delete-account and
 * device-activation rows. Data is refreshed on every resume.
 */
public class UserInfoActivity extends BaseActivity<ActivityUserInfoBinding> {

    public static final int DEFAULT_INDEX;
    public UserRepositoryViewModel userViewModel;
    public boolean isVip;
    public final EditDialogFragment loadingDialog = new EditDialogFragment();
    public MessageDialogFragment tipDialog = new MessageDialogFragment();
    public final PermissionDialogFragment permissionDialog = new PermissionDialogFragment();
    public final ChoosePhotoDialogFragment imageEngine;

    static {
        DEFAULT_INDEX = 0;
    }

    public UserInfoActivity() {
        new WheelPickerDialogFragment();
        imageEngine = new ChoosePhotoDialogFragment();
    }

    @Override
    public final ViewBinding createBinding() {
        // Same pattern as the other screens: the id tracks the view being looked up, so the
        // exception names the first missing one. cl_title_bar, iv_vip_bg, tv_device_activation and
        // tv_title are only checked for presence.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_user_info, null, false);
        int id = R.id.cl_device_activation;
        ConstraintLayout clDeviceActivation = (ConstraintLayout) Logger.findChildViewById(view, R.id.cl_device_activation);
        if (clDeviceActivation != null) {
            id = R.id.cl_title_bar;
            if ((ConstraintLayout) Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
                id = R.id.iv_avatar;
                ShapeableImageView ivAvatar = (ShapeableImageView) Logger.findChildViewById(view, R.id.iv_avatar);
                if (ivAvatar != null) {
                    id = R.id.iv_back;
                    ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
                    if (ivBack != null) {
                        id = R.id.iv_vip_bg;
                        if ((ImageView) Logger.findChildViewById(view, R.id.iv_vip_bg) != null) {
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
                                                    if ((TextView) Logger.findChildViewById(view, R.id.tv_device_activation) != null) {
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
                                                                            if ((TextView) Logger.findChildViewById(view, R.id.tv_title)
                                                                                    != null) {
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
    public final void checkPolicy() {
        // No observers are registered here. Server responses arrive through the callbacks passed
        // on each call.
        userViewModel = (UserRepositoryViewModel) new ViewModelProvider(this).get(UserRepositoryViewModel.class);
    }

    @Override
    public final void initListeners() {
        // Indices 0 to 7 tell the actions apart inside one shared listener class, so each row
        // needs its own value. Device activation uses a separate listener.
        binding.ivBack.setOnClickListener(new UserInfoClickListener(this, DEFAULT_INDEX));
        binding.llAvatar.setOnClickListener(new UserInfoClickListener(this, 1));
        binding.llNickname.setOnClickListener(new UserInfoClickListener(this, 2));
        binding.tvLogout.setOnClickListener(new UserInfoClickListener(this, 3));
        binding.llDeleteAccount.setOnClickListener(new UserInfoClickListener(this, 4));
        binding.llPhone.setOnClickListener(new UserInfoClickListener(this, 5));
        binding.llEmail.setOnClickListener(new UserInfoClickListener(this, 6));
        binding.llPassword.setOnClickListener(new UserInfoClickListener(this, 7));
        binding.clDeviceActivation.setOnClickListener(new ActivityAction(this, 1));
    }

    @Override
    public final void setupStatusBar() {
        DensityUtils.setLightStatusBar(getWindow());
        // The device activation row is visible only when this value equals 2. Otherwise it is GONE
        // and takes no space.
        binding.clDeviceActivation.setVisibility(com.bumptech.glide.c_2.e.a == 2 ? View.VISIBLE : View.GONE);
        // isVip is read once here. refreshUserInfo depends on it to decide whether the phone row
        // is visible.
        isVip = VipChecker.isVip(this);
    }

    /**
     * Fills the rows from the cached login state, then asks the server for a fresh copy. Does
     * nothing unless loginState.b is set.
     */
    public final void refreshUserInfo() {
        s_2 loginState = LoginStateHolder.state;
        if (loginState.b) {
            UserInfo userInfo = loginState.s();
            // The isDestroyed check keeps Glide from starting a load for a destroyed activity,
            // which Glide rejects.
            if (!isDestroyed() && userInfo != null) {
                if (com.bumptech.glide.e_2.e0(userInfo.getIconUrl())) {
                    // Set default avatar
                    binding.ivAvatar.setImageResource(R.drawable.ai_ic_avatar);
                } else {
                    Glide.with(this)
                            .load(userInfo.getIconUrl()).into(binding.ivAvatar);
                }
                binding.tvNicknameTitle.setText(userInfo.getNickName());
                binding.tvNickname.setText(userInfo.getNickName());
                binding.tvEmail.setText(userInfo.getEmail());
                binding.tvPhone.setText(userInfo.getUserName());
                // The phone row is hidden only for non-VIP users whose user name passes e0. VIP
                // users always see it.
                binding.llPhone.setVisibility(!isVip && com.bumptech.glide.e_2.e0(userInfo.getUserName()) ? View.GONE : View.VISIBLE);
                // The password row stays visible unless e0 holds for both the user name and the
                // email.
                binding.llPassword.setVisibility(!com.bumptech.glide.e_2.e0(userInfo.getUserName())
                        || !com.bumptech.glide.e_2.e0(userInfo.getEmail()) ? View.VISIBLE : View.GONE);
            }
            UserRepositoryViewModel viewModel = userViewModel;
            UserInfoCallback2 callback = new UserInfoCallback2(this, 0);
            // The server request is sent even when the cached fields above were skipped, that is,
            // when the activity was destroyed or the user info was null.
            String uid = loginState.s().getUid();
            Logger.debug("UserViewModel", "getUserInfo UID = " + uid);
            viewModel.api.getUserInfo(uid).enqueue(new UserInfoResponseCallback(callback));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing on every resume means changes made on other screens appear when the user
        // returns here.
        refreshUserInfo();
    }

    /**
     * Reuses the single tipDialog with a cancel button and no icon. If it is already showing, the
     * call is ignored, so the same fragment is never shown twice.
     */
    public static void showTipDialog(UserInfoActivity _this, String msg, ConfirmCallback listener) {
        if (_this.tipDialog.isShowing()) {
            return;
        }
        MessageDialogFragment dialog = _this.tipDialog;
        dialog.iconRes = 0;
        dialog.showCancel = true;
        dialog.title = _this.getString(R.string.tip);
        MessageDialogFragment target = _this.tipDialog;
        target.message = msg;
        target.listener = listener;
        target.show(_this.getSupportFragmentManager(), _this.tag);
    }

    public final void showMessageDialog(String msg, ConfirmCallback listener) {
        // The dialog is recreated if the field was cleared. Unlike showTipDialog, this one has no
        // cancel button.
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
        // A null listener leaves the previous listener in place, so an earlier callback may still
        // fire.
        if (listener != null) {
            dialog.listener = listener;
        }
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * There is one permission dialog instance. Calls made while it is showing are ignored.
     */
    public static void showPermissionHint(UserInfoActivity _this, String message) {
        PermissionDialogFragment dialog = _this.permissionDialog;
        if (dialog.isShowing()) {
            return;
        }
        dialog.title = _this.getString(R.string.permission_hint);
        dialog.message = message;
        dialog.show(_this.getSupportFragmentManager(), _this.tag);
    }

    /**
     * Gallery picker for a single image with the camera entry enabled, and no compression, crop or
     * preview. Nothing opens when c_2.G() returns true.
     */
    public static void openImagePicker(UserInfoActivity _this) {
        Dispatcher selector = new Dispatcher((Activity) _this);
        PickerConfig config = new PickerConfig();
        // The config is registered before its fields are set. The later assignments apply to the
        // same object.
        ConfigManager.getInstance().addConfig(config);
        config.maxSelectNum = 1;
        config.isCamera = true;
        config.isCompress = false;
        config.isPreviewImage = false;
        config.isCrop = false;
        config.cancelListener = new UserInfoCallback(_this, 0);
        config.isGallery = true;
        UserInfoMediaCallback callback = new UserInfoMediaCallback(_this, 1);
        if (!com.bumptech.glide.c_2.G()) {
            // The selector holds the activity through a SoftReference, which can be cleared. Hence
            // the null check.
            Activity activity = (Activity) ((SoftReference) selector.reference).get();
            if (activity == null) {
                throw new NullPointerException("Activity cannot be null");
            }
            config.isForResult = true;
            config.resultCallback = callback;
            FragmentManager fragmentManager;
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            } else {
                fragmentManager = null;
            }
            if (fragmentManager == null) {
                throw new NullPointerException("FragmentManager cannot be null");
            }
            int mode = MediaPickerFragment.MODE;
            // Drop a picker left over from an earlier request before adding a new one
            Fragment fragment = fragmentManager.findFragmentByTag("a");
            if (fragment != null) {
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.h(fragment);
                transaction.d(true);
            }
            // The tag "a" must match the lookup above, or stale pickers would pile up.
            DensityUtils.addFragment(fragmentManager, "a", new MediaPickerFragment());
        }
    }

    /**
     * Camera variant of the picker: single image, no preview or crop. It uses the tag "t" and a
     * different result callback.
     */
    public static void openCameraPicker(UserInfoActivity _this) {
        Dispatcher selector = new Dispatcher((Activity) _this);
        PickerConfig config = new PickerConfig();
        ConfigManager.getInstance().addConfig(config);
        config.maxSelectNum = 1;
        config.isPreviewImage = false;
        config.isCrop = false;
        config.cancelListener = new UserInfoCallback(_this, 1);
        config.isGallery = true;
        UserInfoCallback2 callback = new UserInfoCallback2(_this, 2);
        if (!com.bumptech.glide.c_2.G()) {
            Activity activity = (Activity) ((SoftReference) selector.reference).get();
            if (activity == null) {
                throw new NullPointerException("Activity cannot be null");
            }
            config.resultCallback = callback;
            config.isForResult = true;
            FragmentManager fragmentManager;
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            } else {
                fragmentManager = null;
            }
            if (fragmentManager == null) {
                throw new NullPointerException("FragmentManager cannot be null");
            }
            int mode = ImagePickerFragment.MODE;
            // Same cleanup as the gallery picker, keyed by the tag "t".
            Fragment fragment = fragmentManager.findFragmentByTag("t");
            if (fragment != null) {
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.h(fragment);
                transaction.d(true);
            }
            DensityUtils.addFragment(fragmentManager, "t", new ImagePickerFragment());
        }
    }

    public static void uploadAvatar(UserInfoActivity _this, String imagePath) {
        UserRepositoryViewModel viewModel = _this.userViewModel;
        UserInfoCallback2 callback = new UserInfoCallback2(_this, 3);
        if (com.bumptech.glide.e_2.e0(imagePath)) {
            callback.onEmpty();
        } else {
            File file = new File(imagePath);
            Pattern pattern = MediaType.PATTERN;
            MediaType mediaType = FormUtils.parseMediaType("image/*");
            FileRequestBody body = new FileRequestBody(mediaType, file, 0);
            MultipartPart part = FormUtils.createFormData("image", file.getName(), body);
            viewModel.api.uploadAvatar(part).enqueue(new UploadCallback(callback));
        }
    }

    /**
     * Queues compression for each item. The index is the item's position in images, starting at 0,
     * and travels with its worker so results can be matched back to their position.
     */
    public static void compressImages(UserInfoActivity _this, Context context, ArrayList images, SimulInterpDao callback) {
        CompressBuilder builder = new CompressBuilder(context);
        int index = -1;
        for (Object item : images) {
            index++;
            boolean isPath = item instanceof String;
            ArrayList sources = builder.sources;
            // The last argument tells the source type: 0 file, 1 path, 2 uri
            if (isPath) {
                String path = (String) item;
                sources.add(new CompressWorker(builder, path, index, 1));
                continue;
            }
            if (item instanceof File) {
                File file = (File) item;
                sources.add(new CompressWorker(builder, file, index, 0));
                continue;
            }
            if (!(item instanceof Uri)) {
                throw new IllegalArgumentException("Incoming data type exception, it must be String, File, Uri or Bitmap");
            }
            Uri uri = (Uri) item;
            sources.add(new CompressWorker(builder, uri, index, 2));
        }
        // Quality 100 is the highest setting.
        builder.quality = 100;
        builder.listener = new Dispatcher(_this, 18, callback);
        CompressTask task = new CompressTask(builder);
        ArrayList sources = task.sources;
        // Each source runs on AsyncTask.SERIAL_EXECUTOR, one after another. A source is removed
        // from the list once it is queued, so the list is empty afterwards.
        if (sources != null && sources.size() != 0) {
            Iterator iterator = sources.iterator();
            while (iterator.hasNext()) {
                CompressSource source = (CompressSource) iterator.next();
                AsyncTask.SERIAL_EXECUTOR.execute(new CompressRunner(task, builder.context, source));
                iterator.remove();
            }
        } else {
            // An empty input reports an error through the listener instead of finishing silently.
            // If no listener is set, nothing happens.
            Dispatcher listener = task.listener;
            if (listener != null) {
                listener.onError("", new NullPointerException("image file cannot be null"));
            }
        }
    }

}
