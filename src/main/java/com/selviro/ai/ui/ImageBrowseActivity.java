/*
 * Shows one image full-screen in a PhotoView and offers a save action. createBinding checks the
 * required views, initData reads the image URI from the launching intent into imageUri and loads
 * it into the PhotoView, and initListener attaches back and save listeners that each receive this
 * activity. saveImage takes a URI, passes the file at its path to Logger.scanFile and confirms
 * with a toast.
 */
package com.selviro.ai.ui;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import app.dialog2.MessageDialogFragment;
import app.dialog2.PermissionDialogFragment;
import app.input.DensityUtils;
import app.ui.callback.ImageBrowseClickListener;
import app.util.AppUtils;

import databinding.ImageBrowseBinding;

import util.Logger;

import java.io.File;

/**
 * 大图查看
 */
public class ImageBrowseActivity extends BaseActivity<ImageBrowseBinding> {
    /**
     * Both dialogs are created with the activity and not shown by any method here; the listeners
     * reach them through these public fields.
     */
    public final MessageDialogFragment tipDialog = new MessageDialogFragment();
    public Uri imageUri;
    public final PermissionDialogFragment permissionDialog = new PermissionDialogFragment();

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.ai_activity_image_browse, null, false);
        int missingId;
        lookup:
        {
            // cl_title_bar is only checked for presence; the binding gets the root plus three
            // views, and the root must be a ConstraintLayout.
            missingId = R.id.cl_title_bar;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) Logger.findChildViewById(view, missingId);
            if (ivBack == null) break lookup;
            missingId = R.id.iv_save;
            ImageView ivSave = (ImageView) Logger.findChildViewById(view, missingId);
            if (ivSave == null) break lookup;
            missingId = R.id.photo_view;
            PhotoView photoView = (PhotoView) Logger.findChildViewById(view, missingId);
            if (photoView == null) break lookup;
            return new ImageBrowseBinding((ConstraintLayout) view, ivBack, ivSave, photoView);
        }
        // missingId still holds the ID of the failed lookup, so the message names that view, e.g.
        // iv_save when it is absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {

        // The image must arrive as the "uri" parcelable extra; when it is missing, finish() is
        // called to close the screen.
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null) {
            imageUri = uri;
        } else {
            finish();
        }
        binding.photoView.setImageURI(imageUri);
    }

    @Override
    public final void initListener() {
        // Back and save share one listener class, told apart by the integers 0 and 1.
        binding.ivBack.setOnClickListener(new ImageBrowseClickListener(this, 0));
        binding.ivSave.setOnClickListener(new ImageBrowseClickListener(this, 1));
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), false);
    }

    /**
     * Only the URI's path is used; the parameter shadows the imageUri field. When AppUtils.isEmpty rejects
     * the path, nothing is scanned and no toast appears.
     */
    public final void saveImage(Uri imageUri) {
        String realPath = imageUri.getPath();
        if (AppUtils.isEmpty(realPath)) {
            return;
        }
        Logger.scanFile(ImageBrowseActivity.this, new File(realPath));
        Logger.showToast(ImageBrowseActivity.this, getString(R.string.image_save_success_tip));
    }
}
