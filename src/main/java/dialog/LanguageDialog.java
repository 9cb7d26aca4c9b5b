/*
 * Shows items as a single-choice list with the flagged item checked. A tap moves the selection
 * flag, and OK passes each flagged item to callback. items and callback are read when the dialog
 * is created and clicked, so set them before it is shown.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.selviro.ai.data.LanguageListItem;
import com.selviro.aitrans.R;

import java.util.ArrayList;

import listener.RecordListCallback;

import app.dialog2.BaseDialogFragment;

/** Picks the recording language from items (the selected one preset); OK hands it to callback. */
public class LanguageDialog extends BaseDialogFragment {
    public ArrayList<LanguageListItem> items = new ArrayList<>();
    public RecordListCallback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[items.size()];
        // Starts at 0, so with no item flagged the first row appears checked. With several
        // flagged, the last one wins.
        int checked = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(items.get(i).getLangNameResId());
            if (items.get(i).getIsSelect()) checked = i;
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.record_select_language)
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    // Clearing every other item's flag leaves exactly one item selected after any
                    // tap.
                    for (int i = 0; i < items.size(); i++) items.get(i).setIsSelect(i == which);
                })
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    // Calls back once after a tap. With several flags preset and no tap, it calls
                    // once per flagged item. With none flagged, or a null callback, it calls
                    // nothing.
                    for (LanguageListItem item : items) {
                        if (item.getIsSelect() && callback != null) callback.onLanguageSelected(item);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
