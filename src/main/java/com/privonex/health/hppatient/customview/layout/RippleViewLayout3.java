/*
 * Works like the PaperButton wrapper, but over a plain RelativeLayout child inflated from a second
 * layout resource. Both constructors run init, which attaches the layout and finds the child by
 * id. setOnClickListener installs a standard View click listener on that child, which passes each
 * click to the listener kept in this view. It must be called after construction because it uses
 * the child found by init.
 */
package com.privonex.health.hppatient.customview.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Log;

public class RippleViewLayout3 extends RelativeLayout{

    Context context;
    View inflatedView;
    OnClickListener onClickListener;
    RelativeLayout paperButton;

    public RippleViewLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RippleViewLayout3(Context context, AttributeSet attrs) {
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
        // A different layout resource is used, and the child with the shared id is cast to
        // RelativeLayout, so that layout must declare it as one.
        inflatedView = LayoutInflater.from(this.context).inflate(R.layout.custom_ripple_layout2, this);
        paperButton=(RelativeLayout)inflatedView.findViewById(R.id.paper_button_rippleviewlayout);
        Log.v("LOG","11Aug2015  init");
    }

    public void setOnClickListener(OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
        // A standard View.OnClickListener is used because the child is an ordinary RelativeLayout,
        // and the View handed on is that child.
        paperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RippleViewLayout3.this.onClickListener.onClick(v);
            }
        });
    }

    /**
     * Like the PaperButton wrapper, this nested type makes setOnClickListener an overload rather
     * than an override of View's method.
     */
    public static interface OnClickListener
    {
        public void onClick(View v);
    }
}
