package com.privonex.health.hppatient.customview.switchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * On/off switch whose {@link OnCheckListener} hears only the person's taps and drags; a state
 * set from code with {@link #setChecked(boolean)} is not reported.
 */
public class Switch extends android.widget.Switch {

    private OnCheckListener onCheckListener;
    private boolean touching;

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnCheckListener {
        void onCheck(Switch view, boolean isChecked);
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public boolean isCheck() {
        return isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        // A drag ends in setChecked from onTouchEvent, which counts as the person's change.
        setChecked(checked, touching);
    }

    /**
     * @param notify whether the OnCheckListener hears of the change
     */
    public void setChecked(boolean checked, boolean notify) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (notify && changed && onCheckListener != null)
            onCheckListener.onCheck(this, checked);
    }

    @Override
    public void toggle() {
        // Reached from a tap (performClick).
        setChecked(!isChecked(), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touching = true;
        try {
            return super.onTouchEvent(ev);
        } finally {
            touching = false;
        }
    }
}
