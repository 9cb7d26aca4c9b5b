/*
 * Routes settings clicks by code to closing the screen, opening a wheel picker, opening a web page
 * or composing an email. Both pickers share the activity's single wheel picker dialog, and its
 * items, start position and a SettingsActionCallback of the matching type are set before each
 * show. Web pages are chosen from language-keyed maps in the shared settings. Clicks arrive
 * through ClickThrottleListener's performClick.
 */
package app.ui.callback;

import android.content.Intent;
import android.net.Uri;

import com.selviro.ai.ui.SettingsActivity;
import com.selviro.ai.ui.WebActivity;
import com.selviro.aitrans.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dialog2.WheelPickerDialogFragment;
import app.misc.ClickThrottleListener;
import app.speech.SettingsHolder;
import util.Logger;

/**
 * Settings clicks: 0 back, 1 TTS speed picker, 2 audio output picker, 3 privacy policy,
 * 4 user agreement, 5 contact us (mail to the shown address).
 */
public final class SettingsClickListener extends ClickThrottleListener {
    public final SettingsActivity activity;
    public final int code;

    public SettingsClickListener(SettingsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void performClick() {
        switch (code) {
            case 0:
                activity.finish();
                return;
            case 1: {
                int speed = SettingsHolder.settings.voiceSpeed;
                // Speed 20 maps to position 0, speed 60 to position 2, and any other value to
                // position 1; picker type 1 is the speed callback.
                showPicker(activity.voiceSpeedOptions, speed == 20 ? 0 : speed == 60 ? 2 : 1, 1);
                return;
            }
            case 2: {
                int output = SettingsHolder.settings.audioOutput;
                // Output values 0 to 2 are used directly as the position, and anything else starts
                // at 0; type 0 is the output callback.
                showPicker(activity.audioOutputOptions, output >= 0 && output <= 2 ? output : 0, 0);
                return;
            }
            case 3:
                openWeb(SettingsHolder.settings.policyUrls, R.string.privacy_policy);
                return;
            case 4:
                openWeb(SettingsHolder.settings.agreementUrls, R.string.user_agreement);
                return;
            // Code 5 and any other unhandled code compose an email.
            default: {
                String address = activity.getString(R.string.contact_us_tip);
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
                // When no app handles mailto, the address is shown in a toast instead of calling
                // startActivity.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    Logger.showToast(activity, address);
                }
            }
        }
    }

    private void showPicker(List items, int position, int type) {
        WheelPickerDialogFragment picker = activity.wheelPickerDialog;
        // A picker that is already open keeps its state, and a second tap does nothing.
        if (picker.isShowing()) {
            return;
        }
        picker.items = items;
        picker.defaultPosition = position;
        // A new callback is made for each show, so the choice goes to the setting whose picker was
        // opened.
        picker.listener = new SettingsActionCallback(activity, type);
        picker.show(activity.getSupportFragmentManager(), activity.tag);
    }

    /** Opens the page for the device language, else the English one, else any that was added. */
    private void openWeb(Map<String, String> urls, int titleRes) {
        // Looks up the device language code, for example de, before falling back to en.
        String url = urls.get(Locale.getDefault().getLanguage());
        if (url == null) {
            url = urls.get("en");
        }
        if (url == null && !urls.isEmpty()) {
            // Falls back to the first value in the map's iteration order.
            url = urls.values().iterator().next();
        }
        // An empty map opens nothing.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", activity.getString(titleRes));
        activity.startActivity(intent);
    }
}
