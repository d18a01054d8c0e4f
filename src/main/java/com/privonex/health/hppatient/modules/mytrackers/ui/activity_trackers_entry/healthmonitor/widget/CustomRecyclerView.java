/*
 * The constructor installs a vertical LinearLayoutManager and an item touch listener that feeds
 * every intercepted event to a gesture detector; when the detector reports a single tap over a
 * row, the listener set through setOnItemClickListener is told.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.healthmonitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that reports taps on its rows to a RecyclerItemClickListener.
 */
public class CustomRecyclerView extends RecyclerView {
    private RecyclerItemClickListener onItemClickListener;
    private final GestureDetector gestureDetector;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true only here makes the detector's onTouchEvent true for the
                // finger-up event of a tap, which is when the click fires.
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && onItemClickListener != null && gestureDetector.onTouchEvent(e)) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row whose
                    // adapter position is not known, and that value is passed on as is.
                    onItemClickListener.onItemClick(child, rv.getChildAdapterPosition(child));
                }
                // Never intercepts, so rows and scrolling still receive every touch.
                return false;
            }
        });
    }

    public void setOnItemClickListener(RecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Told of a tap on the row at the given adapter position.
     */
    public interface RecyclerItemClickListener {
        void onItemClick(View view, int position);
    }
}
