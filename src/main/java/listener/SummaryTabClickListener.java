package listener;

import android.view.View;

import com.selviro.ai.ui.RecordSummaryActivity;

/**
 * App click listener: kind 7 shows the original-text tab of the record summary.
 */
public final class SummaryTabClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SummaryTabClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        ((RecordSummaryActivity) target).selectTab(1);
    }
}
