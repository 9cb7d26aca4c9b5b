/*
 * Holds final references to the views of one layout, among them a SeekBar and a ScrollView next to
 * the image and text views. The constructor assigns each once, and getRoot returns the top
 * ConstraintLayout, the view given to setContentView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of layout ai_activity_record_summary. */
public final class ActivityRecordSummaryBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivCopy;
    public final ImageView ivMore;
    public final ImageView ivPlayOrPause;
    public final LinearLayout llControlBar;
    public final RecyclerView rvContent;
    public final SeekBar sbProgress;
    public final ScrollView svSummary;
    public final TextView tvDuration;
    public final TextView tvNowDuration;
    public final TextView tvSummary;
    public final TextView tvTextOrigin;
    public final TextView tvTextSummary;
    public final TextView tvTitle;

    /**
     * Fourteen views in declaration order. There are five TextView parameters in a row, from
     * tvDuration through tvTitle, and four ImageView ones. A slip among same-typed arguments
     * compiles and swaps fields silently.
     */
    public ActivityRecordSummaryBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivCopy, ImageView ivMore, ImageView ivPlayOrPause, LinearLayout llControlBar, RecyclerView rvContent, SeekBar sbProgress, ScrollView svSummary, TextView tvDuration, TextView tvNowDuration, TextView tvSummary, TextView tvTextOrigin, TextView tvTextSummary, TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivCopy = ivCopy;
        this.ivMore = ivMore;
        this.ivPlayOrPause = ivPlayOrPause;
        this.llControlBar = llControlBar;
        this.rvContent = rvContent;
        this.sbProgress = sbProgress;
        this.svSummary = svSummary;
        this.tvDuration = tvDuration;
        this.tvNowDuration = tvNowDuration;
        this.tvSummary = tvSummary;
        this.tvTextOrigin = tvTextOrigin;
        this.tvTextSummary = tvTextSummary;
        this.tvTitle = tvTitle;
    }

    /**
     * The covariant return type gives callers the ConstraintLayout root directly, with no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
