package popup;

import android.app.Activity;
import android.widget.PopupWindow;

import language.LanguageDirection;

/**
 * Set as a language popup adapter's item listener: which screen (kind 5 Conv, 6 MT, 7 SI, else Voice),
 * which popup and which side a picked language applies to.
 */
public final class LanguageSelectListener {
    public final Activity activity;
    public final PopupWindow window;
    public final LanguageDirection direction;
    public final int kind;

    public LanguageSelectListener(Activity activity, PopupWindow window, LanguageDirection direction, int kind) {
        this.activity = activity;
        this.window = window;
        this.direction = direction;
        this.kind = kind;
    }
}
