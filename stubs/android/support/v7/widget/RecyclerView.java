// Stand-in for the support library's RecyclerView, which no registry here serves. It creates and binds a
// holder for every item of the adapter and lays the items out in the layout manager's columns, each
// inset by the decorations' offsets. No recycling, scrolling or animation.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<Point> origins = new ArrayList<>();
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /**
     * Creates, binds and adds a holder for every item at once, always with view type 0; the
     * support library's RecyclerView creates holders only for items it lays out and recycles them.
     */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    private int spanCount() {
        return layoutManager == null ? 1 : layoutManager.spanCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int columnWidth = width / spanCount();
        int height = 0;
        int rowHeight = 0;
        origins.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect inset = new Rect();
            for (ItemDecoration decoration : decorations) {
                Rect offsets = new Rect();
                decoration.getItemOffsets(offsets, child, this, new State());
                inset.left += offsets.left;
                inset.top += offsets.top;
                inset.right += offsets.right;
                inset.bottom += offsets.bottom;
            }
            // height is the top of the current row until the row ends.
            origins.add(new Point((i % spanCount()) * columnWidth + inset.left, height + inset.top));
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, columnWidth - inset.left - inset.right), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + inset.top + inset.bottom);
            if ((i + 1) % spanCount() == 0 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Point origin = origins.get(i);
            child.layout(origin.x, origin.y, origin.x + child.getMeasuredWidth(), origin.y + child.getMeasuredHeight());
        }
    }

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Returns the position set in setAdapter, which never changes afterwards; in the support
         * library the value follows adapter updates and can be NO_POSITION while they are pending.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int spanCount = 1;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }
}
