/*
 * Holds the root ConstraintLayout and fourteen further views of one layout as final fields, each
 * assigned once by the constructor. Callers therefore reach views directly. getRoot returns only
 * rootView, the view to pass to setContentView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;

/** View binding for layout/ai_activity_user_info.xml. */
public final class ActivityUserInfoBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * A second ConstraintLayout. getRoot returns rootView, never this one.
     */
    public final ConstraintLayout clDeviceActivation;
    public final ShapeableImageView ivAvatar;
    public final ImageView ivBack;
    public final LinearLayout llAvatar;
    /**
     * Five fields, llDeleteAccount through llPhone, are ShapeLinearLayout from the shape library.
     * llAvatar is a plain LinearLayout, so the two kinds cannot be used interchangeably where the
     * subclass type is expected.
     */
    public final ShapeLinearLayout llDeleteAccount;
    public final ShapeLinearLayout llEmail;
    public final ShapeLinearLayout llNickname;
    public final ShapeLinearLayout llPassword;
    public final ShapeLinearLayout llPhone;
    public final TextView tvEmail;
    public final TextView tvLogout;
    public final TextView tvNickname;
    public final TextView tvNicknameTitle;
    public final TextView tvPhone;

    /**
     * Fifteen parameters. The five ShapeLinearLayout ones sit in a row, as do the five TextView
     * ones, so a swapped pair in either group compiles and wires fields to the wrong views.
     */
    public ActivityUserInfoBinding(ConstraintLayout rootView, ConstraintLayout clDeviceActivation, ShapeableImageView ivAvatar, ImageView ivBack, LinearLayout llAvatar, ShapeLinearLayout llDeleteAccount, ShapeLinearLayout llEmail, ShapeLinearLayout llNickname, ShapeLinearLayout llPassword, ShapeLinearLayout llPhone, TextView tvEmail, TextView tvLogout, TextView tvNickname, TextView tvNicknameTitle, TextView tvPhone) {
        this.rootView = rootView;
        this.clDeviceActivation = clDeviceActivation;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.llAvatar = llAvatar;
        this.llDeleteAccount = llDeleteAccount;
        this.llEmail = llEmail;
        this.llNickname = llNickname;
        this.llPassword = llPassword;
        this.llPhone = llPhone;
        this.tvEmail = tvEmail;
        this.tvLogout = tvLogout;
        this.tvNickname = tvNickname;
        this.tvNicknameTitle = tvNicknameTitle;
        this.tvPhone = tvPhone;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
