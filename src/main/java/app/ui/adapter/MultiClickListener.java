/*
 * One click listener shared by several lists and dialogs: the type code picks an action, and
 * target and payload are cast to what that action expects. The branches open AuthPayActivity or
 * SimulInterpShowActivity, return a picked phone code to its dialog, or apply a picked language to
 * one of four translation screens and save it in Prefs. Others forward to CallbackHelper, check
 * and submit a new nickname, or store a wheel-picker choice for audio output or speech speed in
 * both SettingsHolder.settings and Prefs.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SettingsActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.SimulInterpShowActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.aitrans.R;

import popup.LanguageSelectListener;
import app.dialog2.CountryCodeDialogFragment;
import app.dialog2.EditDialogFragment;
import app.dialog2.SearchTextListener;
import app.dialog2.WheelPickerDialogFragment;
import app.dialog2.WheelPickerListener;
import app.misc.Prefs;
import app.speech.SettingsHolder;
import app.ui.callback.DeviceListObserver;
import app.ui.callback.DispatchingObserver;
import app.ui.callback.SettingsActionCallback;
import app.ui.callback.SimulInterpListObserver;
import app.ui.callback.UserInfoMediaCallback;
import app.user.UserEditCallback;
import app.user.UserRepositoryViewModel;
import app.widget.support.Dispatcher;
import helpers.CallbackHelper;
import language.LanguageDirection;
import language.LanguageUtils;
import binding.WheelPickerBinding;
import util.Logger;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0 is a device row, 1 a country code, 2 a language row, 3 and 5 go to
     * CallbackHelper, 4 is an interpretation record, 6 the nickname dialog, and any other value
     * the wheel picker.
     */
    public final int type;
    /**
     * Cast per type to ChatListAdapter, CountryCodeAdapter, EditDialogFragment or
     * WheelPickerDialogFragment. A mismatch with type throws ClassCastException when the view is
     * clicked, not at construction.
     */
    public final Object target;
    public final Object payload;

    public MultiClickListener(Object target, int type, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        Object target = this.target;
        switch (this.type) {
            case 0:
                {
                    ChatListAdapter adapter = (ChatListAdapter) target;
                    AuthDeviceInfoListItem item = (AuthDeviceInfoListItem) payload;
                    // The adapter's item listener may be null; the click then does nothing.
                    DeviceListObserver observer = (DeviceListObserver) adapter.itemListener;
                    if (observer != null) {
                        Context context = observer.activity;
                        // Permanent devices only get a toast. For any other device,
                        // AuthPayActivity starts with the item's name, mac, bid and pid as extras.
                        if (item.isPermanent()) {
                            Logger.showToast(context, context.getString(R.string.device_permanent_activation));
                        } else {
                            Intent intent = new Intent(context, AuthPayActivity.class);
                            intent.putExtra("device_name", item.getName());
                            intent.putExtra("device_mac", item.getMac());
                            intent.putExtra("device_bid", item.getBid());
                            intent.putExtra("device_pid", item.getPid());
                            context.startActivity(intent);
                        }
                    }
                    return;
                }
            case 1:
                {
                    CountryCodeAdapter adapter = (CountryCodeAdapter) target;
                    CountryCodeAndPhoneCode code = (CountryCodeAndPhoneCode) payload;
                    DispatchingObserver host = adapter.host;
                    if (host != null) {
                        CountryCodeDialogFragment dialog = (CountryCodeDialogFragment) host.target;
                        // The dialog is dismissed before its listener is read, so it closes even
                        // when no listener is set. Otherwise the listener then receives the picked
                        // phone code.
                        dialog.dismissSafely(false, false);
                        SearchTextListener listener = dialog.listener;
                        if (listener != null) {
                            listener.onSearchTextChanged(code.getPhoneCode());
                        }
                    }
                    return;
                }
            case 2:
                {
                    ChatListAdapter adapter = (ChatListAdapter) target;
                    LanguageListItem item = (LanguageListItem) payload;
                    // The item listener names the screen, its popup and the side being chosen.
                    LanguageSelectListener listener = (LanguageSelectListener) adapter.itemListener;
                    if (listener != null) {
                        // direction is compared by reference with SRC, and any other value, null
                        // included, updates the target side.
                        LanguageDirection src = LanguageDirection.SRC;
                        int kind = listener.kind;
                        LanguageDirection direction = listener.direction;
                        PopupWindow window = listener.window;
                        Object host = listener.activity;
                        // kind picks the screen: 5 is conversation, 6 machine translation, 7
                        // simultaneous interpretation, and any other value voice translation. host
                        // is cast to match, and each branch dismisses the popup first.
                        switch (kind) {
                            case 5:
                                {
                                    ConvTranslationActivity activity = (ConvTranslationActivity) host;
                                    window.dismiss();
                                    String lang = item.getLang();
                                    if (direction == src) {
                                        activity.langIn = lang;
                                        // The A label is set from the langIn just assigned, so it
                                        // shows the same name as tvLanguageIn. The B label mirrors
                                        // tvLanguageOut in the same way.
                                        activity.binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(activity, lang));
                                        activity.binding.tvLanguageA.setText(LanguageUtils.getLanguageName(activity, activity.langIn));
                                    } else {
                                        activity.langOut = lang;
                                        activity.binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(activity, lang));
                                        activity.binding.tvLanguageB.setText(LanguageUtils.getLanguageName(activity, activity.langOut));
                                    }
                                    // changeLanguage receives both current codes, so the side not
                                    // picked is passed unchanged. Both codes are then saved, so
                                    // picking a new target also rewrites ct_lang_in with its
                                    // existing value.
                                    activity.changeLanguage(activity.langIn, activity.langOut);
                                    Prefs.getInstance().putString("ct_lang_in", activity.langIn);
                                    Prefs.getInstance().putString("ct_lang_out", activity.langOut);
                                    break;
                                }
                            case 6:
                                {
                                    MachineTranslationActivity activity = (MachineTranslationActivity) host;
                                    window.dismiss();
                                    String lang = item.getLang();
                                    // A new source clears both the input box and the output, while
                                    // a new target clears only the output. No translation call is
                                    // made here; only the two mt_ keys are saved.
                                    if (direction == src) {
                                        activity.sourceLang = lang;
                                        activity.binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(activity, lang));
                                        activity.binding.etInputText.setText("");
                                        activity.binding.tvOutput.setText("");
                                    } else {
                                        activity.targetLang = lang;
                                        activity.binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(activity, lang));
                                        activity.binding.tvOutput.setText("");
                                    }
                                    Prefs.getInstance().putString("mt_lang_in", activity.sourceLang);
                                    Prefs.getInstance().putString("mt_lang_out", activity.targetLang);
                                    break;
                                }
                            case 7:
                                {
                                    SimulInterpActivity activity = (SimulInterpActivity) host;
                                    window.dismiss();
                                    String lang = item.getLang();
                                    if (direction == src) {
                                        activity.srcLang = lang;
                                        activity.binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(activity, lang));
                                    } else {
                                        activity.dstLang = lang;
                                        activity.binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(activity, lang));
                                    }
                                    // Same sequence as the conversation branch, with the si_ keys
                                    // and no mirrored A or B labels.
                                    activity.changeLanguage(activity.srcLang, activity.dstLang);
                                    Prefs.getInstance().putString("si_lang_in", activity.srcLang);
                                    Prefs.getInstance().putString("si_lang_out", activity.dstLang);
                                    break;
                                }
                            default:
                                {
                                    VoiceTranslationActivity activity = (VoiceTranslationActivity) host;
                                    window.dismiss();
                                    String lang = item.getLang();
                                    if (direction == src) {
                                        activity.langIn = lang;
                                        activity.binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(activity, lang));
                                    } else {
                                        activity.langOut = lang;
                                        activity.binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(activity, lang));
                                    }
                                    // The voice screen calls changeASRLanguage instead of
                                    // changeLanguage and saves under the vt_ keys.
                                    activity.changeASRLanguage(activity.langIn, activity.langOut);
                                    Prefs.getInstance().putString("vt_lang_in", activity.langIn);
                                    Prefs.getInstance().putString("vt_lang_out", activity.langOut);
                                    break;
                                }
                        }
                    }
                    return;
                }
            case 3:
                // Types 3 and 5 just hand the adapter's item listener to CallbackHelper.invoke. The
                // payload is not read.
                CallbackHelper.invoke(((ChatListAdapter) target).itemListener);
                return;
            case 4:
                {
                    ChatListAdapter adapter = (ChatListAdapter) target;
                    SimulInterpInfoListItem item = (SimulInterpInfoListItem) payload;
                    // The adapter's item listener may be null; the click then does nothing.
                    SimulInterpListObserver observer = (SimulInterpListObserver) adapter.itemListener;
                    if (observer != null) {
                        Context context = observer.activity;
                        Intent intent = new Intent(context, SimulInterpShowActivity.class);
                        // Only the record id is passed on, so the detail screen must load
                        // everything else itself.
                        intent.putExtra("id", item.getId());
                        context.startActivity(intent);
                    }
                    return;
                }
            case 5:
                CallbackHelper.invoke(((ChatListAdapter) target).itemListener);
                return;
            case 6:
                {
                    EditDialogFragment dialog = (EditDialogFragment) target;
                    databinding.DialogViewsBinding dialogBinding = (databinding.DialogViewsBinding) payload;
                    // The dialog closes before the text is checked, so a rejected name is reported
                    // through the activity's message dialog rather than inside the edit dialog.
                    dialog.dismissSafely(false, false);
                    UserInfoMediaCallback callback = dialog.callback;
                    if (callback != null) {
                        String nickname = ((EditText) dialogBinding.e).getText().toString();
                        // matches is run on the text with a pattern of one to nineteen
                        // non-whitespace characters. Its result alone chooses between the error
                        // dialog and the update.
                        boolean valid = app.util.AppUtils.matches(nickname, "^\\S{1,19}$");
                        UserInfoActivity activity = callback.activity;
                        // For example, Ann passes, Ann Lee fails on the space, and an empty string
                        // or a 20-character name fails on length.
                        if (!valid) {
                            String message = activity.getString(R.string.please_input_correct_nickname);
                            activity.showMessageDialog(message, null);
                        } else {
                            UserRepositoryViewModel viewModel = activity.userViewModel;
                            Dispatcher onDone = new Dispatcher(callback, 19, nickname);
                            // A second guard applies. When isEmpty holds or the name is over 20
                            // characters, onDone runs with no repository request.
                            if (!app.util.AppUtils.isEmpty(nickname) && nickname.length() <= 20) {
                                // The request is enqueued with a UserEditCallback holding the view
                                // model, onDone and the name, so its outcome arrives through that
                                // callback rather than here.
                                viewModel.repository.updateNickname(nickname).enqueue(new UserEditCallback(viewModel, onDone, nickname, 2));
                            } else {
                                onDone.onFailure();
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    WheelPickerDialogFragment dialog = (WheelPickerDialogFragment) target;
                    WheelPickerBinding pickerBinding = (WheelPickerBinding) payload;
                    dialog.dismissSafely(false, false);
                    WheelPickerListener listener = dialog.listener;
                    if (listener != null) {
                        ((OptionWheelLayout) pickerBinding.wheelLayout).getWheelView().getCurrentPosition();
                        // The selected label is read as a String and matched against localized
                        // strings from the activity, so the match follows the current app
                        // language.
                        String currentItem = (String) ((OptionWheelLayout) pickerBinding.wheelLayout).getWheelView().getCurrentItem();
                        SettingsActionCallback callback = (SettingsActionCallback) listener;
                        int callbackType = callback.type;
                        SettingsActivity activity = callback.activity;
                        // Callback type 0 is the broadcast-preference picker, and any other type
                        // is the speech-speed picker.
                        switch (callbackType) {
                            case 0:
                                {
                                    // follow_system, speaker and earphone map to 0, 1 and 2. The
                                    // value goes to SettingsHolder.settings.audioOutput and to
                                    // broadcast_preference, and the label is updated. A label that
                                    // matches none leaves everything unchanged.
                                    if (currentItem.equals(activity.getString(R.string.follow_system))) {
                                        activity.binding.tvBroadcastPreference.setText(R.string.follow_system);
                                        SettingsHolder.settings.audioOutput = 0;
                                        Prefs prefs = Prefs.getInstance();
                                        prefs.editor.putInt("broadcast_preference", 0);
                                        prefs.editor.apply();
                                        break;
                                    }
                                    if (currentItem.equals(activity.getString(R.string.speaker))) {
                                        activity.binding.tvBroadcastPreference.setText(R.string.speaker);
                                        SettingsHolder.settings.audioOutput = 1;
                                        Prefs prefs = Prefs.getInstance();
                                        prefs.editor.putInt("broadcast_preference", 1);
                                        prefs.editor.apply();
                                        break;
                                    }
                                    if (currentItem.equals(activity.getString(R.string.earphone))) {
                                        activity.binding.tvBroadcastPreference.setText(R.string.earphone);
                                        SettingsHolder.settings.audioOutput = 2;
                                        Prefs prefs = Prefs.getInstance();
                                        prefs.editor.putInt("broadcast_preference", 2);
                                        prefs.editor.apply();
                                    }
                                    break;
                                }
                            default:
                                {
                                    // slow, normal and fast map to voiceSpeed 20, 40 and 60, saved
                                    // as tts_voice_speed before the label is set. For example,
                                    // picking normal stores 40 in both places. An unmatched label
                                    // changes nothing.
                                    if (currentItem.equals(activity.getString(R.string.slow))) {
                                        SettingsHolder.settings.voiceSpeed = 20;
                                        Prefs prefs = Prefs.getInstance();
                                        prefs.editor.putInt("tts_voice_speed", 20);
                                        prefs.editor.apply();
                                        activity.binding.tvTtsSpeed.setText(activity.getString(R.string.slow));
                                        break;
                                    }
                                    if (currentItem.equals(activity.getString(R.string.normal))) {
                                        SettingsHolder.settings.voiceSpeed = 40;
                                        Prefs prefs = Prefs.getInstance();
                                        prefs.editor.putInt("tts_voice_speed", 40);
                                        prefs.editor.apply();
                                        activity.binding.tvTtsSpeed.setText(activity.getString(R.string.normal));
                                        break;
                                    }
                                    if (currentItem.equals(activity.getString(R.string.fast))) {
                                        SettingsHolder.settings.voiceSpeed = 60;
                                        Prefs prefs = Prefs.getInstance();
                                        prefs.editor.putInt("tts_voice_speed", 60);
                                        prefs.editor.apply();
                                        activity.binding.tvTtsSpeed.setText(activity.getString(R.string.fast));
                                    }
                                    break;
                                }
                        }
                    }
                    return;
                }
        }
    }
}
