package com.privonex.health.hppatient.customview.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.customview.textview.RipplesButtonTextView;

/**
 * Button made of an icon and a label side by side, both optional. The icon comes from
 * android:src or {@link #setRippleImage(int)}, the label from android:text or
 * {@link #getTextView()}. Touches show the theme's ripple unless the layout gives a background;
 * a disabled button is drawn faded.
 */
public class RipplesButton extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public RipplesButton(Context context) {
        super(context);
        init(context, null);
    }

    public RipplesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RipplesButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        imageView = new ImageView(context);
        textView = new RipplesButtonTextView(context, null);
        textView.setGravity(Gravity.CENTER);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The attribute ids are listed in ascending order, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.src, android.R.attr.text});
        Drawable image = a.getDrawable(0);
        CharSequence text = a.getText(1);
        a.recycle();
        if (image != null)
            imageView.setImageDrawable(image);
        if (text != null)
            textView.setText(text);

        if (getBackground() == null) {
            TypedArray ripple = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            setBackground(ripple.getDrawable(0));
            ripple.recycle();
        }
    }

    /**
     * Shows the icon and, where a string is named after it ("ripple_" and the drawable's name),
     * that word as the label, so a button reads what its icon stands for; other icons keep the
     * label the button has.
     */
    public void setRippleImage(int resId) {
        imageView.setImageResource(resId);
        int labelResId = getResources().getIdentifier("ripple_" + getResources().getResourceEntryName(resId), "string", getContext().getPackageName());
        if (labelResId != 0)
            textView.setText(labelResId);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
