/*
 * Builds the settings screen from a layout whose required views are looked up one at a time, and
 * turns any absent view into an exception that names it. initData turns string resources into two
 * read-only lists of three labels each. initView copies stored values from SettingsHolder.settings
 * into the labels, switches and row visibility, and initListener attaches one click or toggle
 * listener per row. The speed and audio-output labels are tied by index to the numeric codes read
 * in initView, so those two methods must change together.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.SettingsBinding;

import app.input.DensityUtils;

import app.speech.SettingsHolder;

import app.ui.callback.SettingsClickListener;
import app.ui.callback.SettingsToggleListener;

import app.dialog2.WheelPickerDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import util.Logger;

/**
 * Settings screen. It builds its binding by hand, prepares the two option lists, and fills every
 * row from SettingsHolder.settings when initView runs.
 */
public class SettingsActivity extends BaseActivity<SettingsBinding> {


    // Dialog
    public final WheelPickerDialogFragment wheelPickerDialog = new WheelPickerDialogFragment();

    // Options
    public List voiceSpeedOptions;
    /**
     * Like voiceSpeedOptions, this is a raw List that stays null until initData replaces it with a
     * read-only list of three labels. Calling add or set on it afterwards throws
     * UnsupportedOperationException.
     */
    public List audioOutputOptions;

    /**
     * Each lookup runs only after the one before it returned non-null. missingId is moved to the
     * ID about to be checked, so when a lookup fails, the nested ifs fall through with missingId
     * naming that view. Views such as cl_title_bar, ll_ai_model_info, sv_content, tv_ai_model_code
     * and tv_title are only checked for presence and are not passed to the binding.
     */
    @Override
    public final ViewBinding createBinding() {
        // The layout is inflated with no parent and attachToRoot false, so the layout's own root
        // comes back. It is later cast to ConstraintLayout, and any other root type would make
        // that cast throw ClassCastException.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_settings, null, false);
        // Example: if every view before ll_contact_us exists but ll_contact_us does not, missingId
        // holds R.id.ll_contact_us when control reaches the throw, and the message ends with that
        // ID's resource name.
        int missingId = R.id.cl_title_bar;
        if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                missingId = R.id.ll_ai_model_info;
                if (Logger.findChildViewById(view, R.id.ll_ai_model_info) != null) {
                    missingId = R.id.ll_automatic_broadcast;
                    if (Logger.findChildViewById(view, R.id.ll_automatic_broadcast) != null) {
                        missingId = R.id.ll_broadcast_preference;
                        ShapeLinearLayout llBroadcastPreference =
                                (ShapeLinearLayout) Logger.findChildViewById(view, R.id.ll_broadcast_preference);
                        if (llBroadcastPreference != null) {
                            missingId = R.id.ll_contact_us;
                            ShapeLinearLayout llContactUs =
                                    (ShapeLinearLayout) Logger.findChildViewById(view, R.id.ll_contact_us);
                            if (llContactUs != null) {
                                missingId = R.id.ll_privacy_policy;
                                ShapeLinearLayout llPrivacyPolicy =
                                        (ShapeLinearLayout) Logger.findChildViewById(view, R.id.ll_privacy_policy);
                                if (llPrivacyPolicy != null) {
                                    missingId = R.id.ll_user_agreement;
                                    ShapeLinearLayout llUserAgreement =
                                            (ShapeLinearLayout) Logger.findChildViewById(view, R.id.ll_user_agreement);
                                    if (llUserAgreement != null) {
                                        missingId = R.id.ll_voice_speed;
                                        ShapeLinearLayout llVoiceSpeed =
                                                (ShapeLinearLayout) Logger.findChildViewById(view, R.id.ll_voice_speed);
                                        if (llVoiceSpeed != null) {
                                            missingId = R.id.ll_voice_wake_up;
                                            if (Logger.findChildViewById(view, R.id.ll_voice_wake_up) != null) {
                                                missingId = R.id.sv_content;
                                                if (Logger.findChildViewById(view, R.id.sv_content) != null) {
                                                    missingId = R.id.sw_automatic_broadcast;
                                                    Switch swAutomaticBroadcast =
                                                            (Switch) Logger.findChildViewById(view, R.id.sw_automatic_broadcast);
                                                    if (swAutomaticBroadcast != null) {
                                                        missingId = R.id.sw_voice_wake_up;
                                                        Switch swVoiceWakeUp =
                                                                (Switch) Logger.findChildViewById(view, R.id.sw_voice_wake_up);
                                                        if (swVoiceWakeUp != null) {
                                                            missingId = R.id.tv_ai_model_code;
                                                            if (Logger.findChildViewById(view, R.id.tv_ai_model_code) != null) {
                                                                missingId = R.id.tv_ai_model_name;
                                                                if (Logger.findChildViewById(view, R.id.tv_ai_model_name) != null) {
                                                                    missingId = R.id.tv_broadcast_preference;
                                                                    TextView tvBroadcastPreference =
                                                                            (TextView) Logger.findChildViewById(view, R.id.tv_broadcast_preference);
                                                                    if (tvBroadcastPreference != null) {
                                                                        missingId = R.id.tv_contact_us_tip;
                                                                        if (Logger.findChildViewById(view, R.id.tv_contact_us_tip) != null) {
                                                                            missingId = R.id.tv_title;
                                                                            if (Logger.findChildViewById(view, R.id.tv_title) != null) {
                                                                                missingId = R.id.tv_tts_speed;
                                                                                TextView tvTtsSpeed =
                                                                                        (TextView) Logger.findChildViewById(view, R.id.tv_tts_speed);
                                                                                if (tvTtsSpeed != null) {
                                                                                    missingId = R.id.tv_wake_up_tip;
                                                                                    TextView tvWakeUpTip =
                                                                                            (TextView) Logger.findChildViewById(view, R.id.tv_wake_up_tip);
                                                                                    if (tvWakeUpTip != null) {
                                                                                        // Reached only when every lookup above returned
                                                                                        // non-null. The inflated root becomes the binding's
                                                                                        // root view.
                                                                                        return new SettingsBinding((ConstraintLayout) view, ivBack,
                                                                                                llBroadcastPreference, llContactUs, llPrivacyPolicy,
                                                                                                llUserAgreement, llVoiceSpeed, swAutomaticBroadcast,
                                                                                                swVoiceWakeUp, tvBroadcastPreference, tvTtsSpeed,
                                                                                                tvWakeUpTip);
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
            }
        }
        // Every failed lookup ends here. getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The labels are resolved from the configuration that is current when this runs, then frozen.
     * Both lists are built the same way, so only the order of each array decides which index holds
     * which label.
     */
    @Override
    public final void initData() {
        // Order matters: index 0 is slow, 1 normal and 2 fast. This is the same ascending order as
        // the 20/40/60 speed values read in initView.
        String[] voiceSpeedValues = {
                getString(R.string.slow),
                getString(R.string.normal),
                getString(R.string.fast)
        };
        // The capacity is set to the three labels, so the backing array never has to grow while
        // they are added.
        ArrayList<String> voiceSpeedList = new ArrayList<>(3);
        for (String value : voiceSpeedValues) {
            // A null label would throw NullPointerException here, before the field is assigned, so
            // voiceSpeedOptions never holds a partly built list.
            Objects.requireNonNull(value);
            voiceSpeedList.add(value);
        }
        // Only this wrapper is published and the ArrayList stays local, so no other reference can
        // change the contents afterwards.
        voiceSpeedOptions = Collections.unmodifiableList(voiceSpeedList);

        // The index order is 0 follow system, 1 speaker, 2 earphone, which matches the codes
        // initView maps to these labels. Reorder both or neither.
        String[] audioOutputValues = {
                getString(R.string.follow_system),
                getString(R.string.speaker),
                getString(R.string.earphone)
        };
        ArrayList<String> audioOutputList = new ArrayList<>(3);
        for (String value : audioOutputValues) {
            Objects.requireNonNull(value);
            audioOutputList.add(value);
        }
        // This list is read-only like voiceSpeedOptions. Index i holds the label that initView
        // shows for audio output code i.
        audioOutputOptions = Collections.unmodifiableList(audioOutputList);
    }

    /**
     * The same two listener classes serve every row, and only the integer argument tells the
     * instances apart. When rows are added or moved, each integer must stay paired with its view.
     * Click listeners receive this activity; toggle listeners do not.
     */
    @Override
    public final void initListener() {
        binding.ivBack.setOnClickListener(new SettingsClickListener(this, 0));
        binding.llVoiceSpeed.setOnClickListener(new SettingsClickListener(this, 1));
        binding.llBroadcastPreference.setOnClickListener(new SettingsClickListener(this, 2));
        // If these listeners were attached before initView's setChecked calls ran, the stored
        // values would reach them as if the user had toggled. setChecked notifies only when the
        // state actually changes.
        binding.swVoiceWakeUp.setOnCheckedChangeListener(new SettingsToggleListener(0));
        binding.swAutomaticBroadcast.setOnCheckedChangeListener(new SettingsToggleListener(1));
        binding.llPrivacyPolicy.setOnClickListener(new SettingsClickListener(this, 3));
        binding.llUserAgreement.setOnClickListener(new SettingsClickListener(this, 4));
        binding.llContactUs.setOnClickListener(new SettingsClickListener(this, 5));
    }

    /**
     * Values are copied into the views at the moment of the call. Nothing in this method
     * subscribes to later changes in SettingsHolder.settings.
     */
    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);

        // TTS speed: 20 slow, 40 normal, 60 fast; anything else shows as normal
        int speed = SettingsHolder.settings.voiceSpeed;
        // A value outside the three, such as 0 or 35, reaches the last branch and also shows
        // normal, so this label is never left unset.
        if (speed == 40) {
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        } else if (speed == 20) {
            binding.tvTtsSpeed.setText(getString(R.string.slow));
        } else if (speed == 60) {
            binding.tvTtsSpeed.setText(getString(R.string.fast));
        } else {
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        }

        // Codes 0, 1 and 2 match the indexes of audioOutputOptions. There is no else branch, so a
        // code such as 3 leaves tvBroadcastPreference with whatever text it already had, which on
        // first display is the text set by the layout.
        int audioOutput = SettingsHolder.settings.audioOutput;
        if (audioOutput == 0) {
            // setText with a resource ID resolves the string itself. The speed branch above calls
            // getString first, and both ways show the same text.
            binding.tvBroadcastPreference.setText(R.string.follow_system);
        } else if (audioOutput == 1) {
            binding.tvBroadcastPreference.setText(R.string.speaker);
        } else if (audioOutput == 2) {
            binding.tvBroadcastPreference.setText(R.string.earphone);
        }

        binding.swAutomaticBroadcast.setChecked(SettingsHolder.settings.autoBroadcast);
        binding.swVoiceWakeUp.setChecked(SettingsHolder.settings.voiceWakeUp);
        // voice_wake_up_tip is a format string, and wakeWord fills its placeholder, so the tip
        // names the current wake word.
        binding.tvWakeUpTip.setText(getString(R.string.voice_wake_up_tip, SettingsHolder.settings.wakeWord));
        // GONE rather than INVISIBLE, so hidden rows take no space. Privacy policy and user
        // agreement share the showPolicyAndAgreement flag and always show or hide together.
        binding.llPrivacyPolicy.setVisibility(SettingsHolder.settings.showPolicyAndAgreement ? View.VISIBLE : View.GONE);
        binding.llUserAgreement.setVisibility(SettingsHolder.settings.showPolicyAndAgreement ? View.VISIBLE : View.GONE);
        // This row follows enableAudioOutputSettings, not the audio output code. With the flag
        // off, the row is GONE even though its label was set above.
        binding.llBroadcastPreference.setVisibility(SettingsHolder.settings.enableAudioOutputSettings ? View.VISIBLE : View.GONE);
        // Contact us has its own flag, separate from the policy pair.
        binding.llContactUs.setVisibility(SettingsHolder.settings.showContactUs ? View.VISIBLE : View.GONE);

    }
}
