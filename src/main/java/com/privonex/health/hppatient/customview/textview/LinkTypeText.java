/*
 * A TextViewBase that looks and responds like a link. It starts in the link color, and its own
 * click listener type is driven by a touch listener that shows a pressed color from touch down
 * until release or cancel. The click only fires when the finger lifts inside the view.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privonex.health.hppatient.R;

public class LinkTypeText extends TextViewBase {

    public LinkTypeText(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
        init();
    }

    public LinkTypeText(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        init();
    }

    private void init() {
        setTextColor(getResources().getColor(R.color.link_type_textview));
        // The text is rewrapped unchanged, and no spans are added here.
        SpannableString content = new SpannableString(getText());
        setText(content);
    }

    /**
     * Register a callback to be invoked when this view is clicked.
     *
     * @param listener The callback that will run
     */
    public void setOnClickListener(final OnClickListener listener) {
        // This overloads rather than overrides View.setOnClickListener, because it takes the
        // nested listener type. Each call replaces any touch listener set before, including one
        // from an earlier call.
        setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event){
                boolean consumed = false;
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        setTextColor(getResources().getColor(R.color.link_type_textview_click));
                        consumed = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setTextColor(getResources().getColor(R.color.link_type_textview));
                        consumed = true;
                        break;
                    // The listener runs on an ACTION_UP inside the view, before the normal color is restored.
                    case MotionEvent.ACTION_UP:
                        // Coordinates are relative to the view, so a release at x = -5 or at x =
                        // getWidth() counts as outside and skips the click.
                        if (event.getX() >= 0 && event.getX() < v.getWidth() && event.getY() >= 0 && event.getY() < v.getHeight()) {
                            listener.onClick(LinkTypeText.this);
                        }
                        setTextColor(getResources().getColor(R.color.link_type_textview));
                        consumed = true;
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    default:
                        break;
                }

                // Consuming ACTION_DOWN keeps the rest of the gesture coming here. MOVE and the
                // other unhandled actions return false, so the view's own touch handling still
                // sees them.
                return consumed;
            }
        });
    }

    /**
     * Separate from View.OnClickListener, which is why the setter above is an overload and leaves
     * the standard click mechanism untouched.
     */
    public interface OnClickListener {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        void onClick(View v);
    }
}
