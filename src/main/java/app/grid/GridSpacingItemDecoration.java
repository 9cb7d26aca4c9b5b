/*
 * Sets insets on each grid item so that every gap between columns equals spacing, the outer left
 * and right edges get none, every item gets spacing below, and the first row also gets it on top.
 */
package app.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads the spacing evenly over the columns; items in the first row also get it on top.
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public final void d(Rect rect, View view, RecyclerView recyclerView) {
        RecyclerView.ViewHolder viewHolder = RecyclerView.J(view);
        int position = viewHolder != null ? viewHolder.c() : -1;
        int spanCount = this.spanCount;
        int column = position % spanCount;
        int spacing = this.spacing;
        // With spanCount 3 and spacing 30, the columns get left/right insets of 0/20, 10/10 and
        // 20/0, so every cell loses 20 in width and each inner gap is 30.
        rect.left = (column * spacing) / spanCount;
        rect.right = spacing - ((column + 1) * spacing) / spanCount;
        if (position < spanCount) {
            rect.top = spacing;
        }
        rect.bottom = spacing;
    }
}
