/*
 * Stand-in for androidx's GridLayoutManager, which is not served as a jar here: it only holds
 * the number of columns that the RecyclerView stand-in lays its items out in.
 */
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Not a layout manager here; only the span count is kept.
 */
public class GridLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
