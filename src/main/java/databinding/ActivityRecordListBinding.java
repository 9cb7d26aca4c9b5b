/*
 * Holds the root ConstraintLayout and five other views of one layout as final fields assigned once
 * by the constructor. getRoot returns the root for setContentView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of layout ai_activity_record_list. */
public final class ActivityRecordListBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final LinearLayout llNoRecord;
    public final RecyclerView rvContent;
    public final TextView tvImportAudio;
    public final TextView tvStartRecord;

    /**
     * tvImportAudio and tvStartRecord are adjacent TextView parameters. Passing them in swapped
     * order compiles and wires each field to the other view.
     */
    public ActivityRecordListBinding(ConstraintLayout rootView, ImageView ivBack, LinearLayout llNoRecord, RecyclerView rvContent, TextView tvImportAudio, TextView tvStartRecord) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llNoRecord = llNoRecord;
        this.rvContent = rvContent;
        this.tvImportAudio = tvImportAudio;
        this.tvStartRecord = tvStartRecord;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
