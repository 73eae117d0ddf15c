/*
 * Stand-in for androidx's RecyclerView, which is not served as a jar here: a small working grid
 * that creates and binds one view per item, in rows of the layout manager's span count. It does
 * not scroll or recycle.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private GridLayoutManager layoutManager;
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    /**
     * Ignored here; the real view uses it to skip re-measuring when the adapter's contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        populate();
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (position % layoutManager.spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(layoutManager.spanCount);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Every item gets view type 0 and a new holder, unlike the real view, which asks
            // getItemViewType and reuses holders.
            ViewHolder holder = adapter.onCreateViewHolder(row, 0);
            adapter.onBindViewHolder(holder, position);
            row.addView(holder.itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
