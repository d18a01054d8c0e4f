/*
 * Wraps one PaperButton, inflated from a layout resource into this RelativeLayout, and offers its
 * own click interface. Both constructors run init, which inflates the children, finds the button
 * and sets its shadow color. setOnClickListener then forwards each button click to the listener
 * stored in this view. That method needs the button that init found, so it can only be used on a
 * constructed view.
 */
package com.privonex.health.hppatient.customview.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.PaperButton;
import com.privonex.health.hppatient.managers.utils.Log;

public class RippleViewLayout extends RelativeLayout{

    Context context;
    View inflatedView;
    OnClickListener onClickListener;
    PaperButton paperButton;

    public RippleViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RippleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.v("LOG","11Aug2015  onDraw");
    }

    private void init(Context context, AttributeSet attrs){
        this.context=context;
        // Because this view is passed as the root, the layout's views are attached as its children
        // and the returned view is this layout, so the lookup below searches those children.
        inflatedView = LayoutInflater.from(this.context).inflate(R.layout.custom_ripple_layout, this);
        paperButton=(PaperButton)inflatedView.findViewById(R.id.paper_button_rippleviewlayout);
        // Shadow is a translucent black given as an ARGB string.
        paperButton.setShadowColor(Color.parseColor("#55000000"));
        Log.v("LOG","11Aug2015  init");
    }

    public void setOnClickListener(OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
        // The wrapper reads the field when a click happens, so the most recent call decides which
        // listener runs.
        paperButton.setOnClickListener(new PaperButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                RippleViewLayout.this.onClickListener.onClick(v);
            }
        });
    }

    /**
     * This nested type shadows View.OnClickListener inside the class, so setOnClickListener above
     * is an overload taking this type and does not override View's method.
     */
    public static interface OnClickListener
    {
        public void onClick(View v);
    }
}
