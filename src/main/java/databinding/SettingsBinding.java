/*
 * Holds the settings screen's views: a back image, five ShapeLinearLayout rows, two switches and
 * three text views. The constructor stores each one once, and getRoot returns the root
 * ConstraintLayout.
 */
package databinding;

import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.hjq.shape.layout.ShapeLinearLayout;

/** View binding for layout/ai_activity_settings.xml. */
public final class SettingsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    /**
     * Five rows of com.hjq.shape's ShapeLinearLayout, kept as separate fields.
     */
    public final ShapeLinearLayout llBroadcastPreference;
    public final ShapeLinearLayout llContactUs;
    public final ShapeLinearLayout llPrivacyPolicy;
    public final ShapeLinearLayout llUserAgreement;
    public final ShapeLinearLayout llVoiceSpeed;
    /**
     * These are android.widget.Switch, a CompoundButton, so toggles are read with
     * CompoundButton.OnCheckedChangeListener.
     */
    public final Switch swAutomaticBroadcast;
    public final Switch swVoiceWakeUp;
    /**
     * Three text views; this binding sets no text on them, so they show the layout's text until
     * other code changes it.
     */
    public final TextView tvBroadcastPreference;
    public final TextView tvTtsSpeed;
    public final TextView tvWakeUpTip;

    public SettingsBinding(ConstraintLayout rootView, ImageView ivBack, ShapeLinearLayout llBroadcastPreference, ShapeLinearLayout llContactUs, ShapeLinearLayout llPrivacyPolicy, ShapeLinearLayout llUserAgreement, ShapeLinearLayout llVoiceSpeed, Switch swAutomaticBroadcast, Switch swVoiceWakeUp, TextView tvBroadcastPreference, TextView tvTtsSpeed, TextView tvWakeUpTip) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llBroadcastPreference = llBroadcastPreference;
        this.llContactUs = llContactUs;
        this.llPrivacyPolicy = llPrivacyPolicy;
        this.llUserAgreement = llUserAgreement;
        this.llVoiceSpeed = llVoiceSpeed;
        this.swAutomaticBroadcast = swAutomaticBroadcast;
        this.swVoiceWakeUp = swVoiceWakeUp;
        this.tvBroadcastPreference = tvBroadcastPreference;
        this.tvTtsSpeed = tvTtsSpeed;
        this.tvWakeUpTip = tvWakeUpTip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
