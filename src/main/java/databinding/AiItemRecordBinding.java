/*
 * Wraps one inflated recording row. inflate builds the view tree and looks up its two text views
 * once, so the holder of the binding can set text without repeated lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selviro.aitrans.R;

/** ViewBinding of the recording row ai_item_record (tv_name, tv_info). */
public final class AiItemRecordBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvName;
    public final TextView tvInfo;

    public AiItemRecordBinding(LinearLayout rootView, TextView tvName, TextView tvInfo) {
        this.rootView = rootView;
        this.tvName = tvName;
        this.tvInfo = tvInfo;
    }

    public static AiItemRecordBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // the row itself.
        View view = inflater.inflate(R.layout.ai_item_record, parent, false);
        // The cast requires the layout's root to be a LinearLayout, or it throws
        // ClassCastException. findViewById returns null for an id that is missing from the layout,
        // and that null would be stored as is.
        return new AiItemRecordBinding((LinearLayout) view, view.findViewById(R.id.tv_name), view.findViewById(R.id.tv_info));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
