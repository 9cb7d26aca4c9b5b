/*
 * Handles the RecordListActivity buttons. Back finishes the screen. Import opens the picker for
 * any audio type, and its result goes to RecordListCallback kind 0. Record opens the language
 * dialog with RecordListCallback kind 2 as the pick handler.
 */
package listener;

import android.view.View;

import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.RecordListActivity;

import java.util.ArrayList;

import language.LanguageUtils;

/** Record list buttons: 0 back, 1 import audio (file picker), 2 start recording (language first). */
public final class RecordListClickListener implements View.OnClickListener {
    public final RecordListActivity activity;
    public final int kind;

    public RecordListClickListener(RecordListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.resultLauncher.launch("audio/*");
                return;
            default: {
                // Each language is copied into a new item rather than passing the
                // LanguageUtils.languageList entries themselves.
                ArrayList<LanguageListItem> items = new ArrayList<>();
                for (LanguageListItem item : LanguageUtils.languageList) {
                    items.add(new LanguageListItem(item.getLang(), item.getLangNameResId(), item.getAreaImageResId()));
                }
                activity.showLanguageDialog(items, new RecordListCallback(activity, 2));
            }
        }
    }
}
