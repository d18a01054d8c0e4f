/*
 * Keeps one child per adapter item and places the children left to right at their measured widths.
 * The data observer only marks the list stale. The next measure pass then drops every child and
 * asks the adapter for fresh views, and layout records how far the row can scroll. Dragging and
 * taps both go through one GestureDetector, and the interception step lets a sideways drag take
 * the touch from a row.
 */
package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * List that lays its adapter's rows side by side and scrolls them sideways by dragging; a tap on
 * a row goes to the OnItemClickListener. Rows are built again whenever the adapter's data changes.
 * Meant for the short lists of the app (attached pictures, medicine forms), so rows are not
 * recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Set by the observer and by setAdapter; cleared in onMeasure once the children are rebuilt.
     */
    private boolean dataChanged;
    /**
     * Largest scroll offset, worked out in onLayout; it is 0 when the rows fit inside the view.
     */
    private int maxScrollX;
    /**
     * X of the last down event, against which sideways movement is measured.
     */
    private float downX;
    private final int touchSlop;
    private final GestureDetector gestureDetector;

    /**
     * Any change or invalidation marks the rows stale and asks for a new measure and layout pass,
     * where they are rebuilt.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the down event so that the following moves and the up reach the scroll
                // and tap callbacks.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so scrollX grows and later
                // rows come into view; the result is kept within 0 to maxScrollX.
                scrollTo(clampScroll(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap to content coordinates, because child bounds are unscrolled;
                // with scrollX 120, a tap at x 30 hits the row that spans x 150.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position because children are added
                        // in adapter order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap on padding or past the last row gives no click.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the old adapter so that its changes no longer rebuild this list.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
        // A new adapter starts from the left edge; onChanged then marks the rows stale and asks
        // for layout.
        scrollTo(0, 0);
        dataSetObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked, so there is never a selected view.
        return null;
    }

    /**
     * Scrolls so that the row at position starts at the left edge, as far as the list allows.
     */
    @Override
    public void setSelection(int position) {
        // Positions outside the current children are ignored.
        if (position >= 0 && position < getChildCount())
            scrollTo(clampScroll(getChildAt(position).getLeft() - getPaddingLeft()), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            dataChanged = false;
            // Old rows are discarded rather than reused, so getView always gets null as its
            // convertView.
            removeAllViewsInLayout();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Keeps the row's own layout params when it has some, otherwise uses the
                // AdapterView defaults.
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is used exactly; match or wrap lets the row take its natural width,
            // since the row may be wider than the view.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Height follows the parent's spec less the vertical padding.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidthSpec, childHeightSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width is the sum of the rows plus side padding, and height is the tallest row plus
        // vertical padding; each is then fitted to the parent's spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // How far the content overruns the view: rows ending at x 500, right padding 10 and a view
        // 300 wide give 210.
        maxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
        // Re-clamps the current scroll so that a list which shrank does not stay scrolled past its
        // end.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int scrollX) {
        // A value of -5 gives 0, and 250 with a maximum of 210 gives 210.
        return Math.max(0, Math.min(scrollX, maxScrollX));
    }

    /**
     * Takes the touch from the rows once the finger has moved sideways past the touch slop, so a
     * drag that starts on a clickable row still scrolls the list.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is also fed to the detector here, because a row may consume the down itself and
        // the detector needs it to measure the later drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            gestureDetector.onTouchEvent(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            // Keeps ancestors from taking over the touch for the rest of the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Falls through to the default handling only when the detector does not handle the event.
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
