/*
 * Holds final references to the views of one layout, set once by the constructor, so screen code
 * uses fields instead of view lookups. getRoot returns the top ConstraintLayout, which is what
 * BaseActivity-style screens pass to setContentView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of layout ai_activity_record. */
public final class ActivityRecordBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivControl;
    public final ImageView ivVoiceLevel;
    public final LinearLayout llControl;
    public final LinearLayout llNoRecord;
    public final LinearLayout llSave;
    public final RecyclerView rvContent;
    public final TextView tvControl;
    public final TextView tvRecordMsg;
    public final TextView tvRecordTime;

    /**
     * Eleven views are taken in declaration order. Three ImageView, three LinearLayout and three
     * TextView parameters sit side by side, so a swap within any of these groups compiles and
     * mixes up the fields.
     */
    public ActivityRecordBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivControl, ImageView ivVoiceLevel, LinearLayout llControl, LinearLayout llNoRecord, LinearLayout llSave, RecyclerView rvContent, TextView tvControl, TextView tvRecordMsg, TextView tvRecordTime) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivControl = ivControl;
        this.ivVoiceLevel = ivVoiceLevel;
        this.llControl = llControl;
        this.llNoRecord = llNoRecord;
        this.llSave = llSave;
        this.rvContent = rvContent;
        this.tvControl = tvControl;
        this.tvRecordMsg = tvRecordMsg;
        this.tvRecordTime = tvRecordTime;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
