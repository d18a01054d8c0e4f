/*
 * An EditText that paints its own hint and underline. The built-in hint is made transparent, and
 * onDraw draws the hint itself. While the field is empty the hint sits full size on the baseline.
 * Once text exists it shrinks by mHintScale and rises above the text. onTextChanged records a
 * start time and state, which drives a 120 ms animation between the two. A background Drawable
 * draws the underline: thin and normal-colored, thick and highlighted when focused, or thick and
 * error-colored with the message below after setValidateResult fails. onDraw and that drawable
 * share mHintPaint, each setting its color before drawing.
 */
package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * 輸入框.
 */
public class NumericEditText extends AppCompatEditText {
    /**
     * Ratio of floating-hint size to text size, used when the layout gives no
     * floatingEditTextHintScale attribute.
     */
    private static final float HINT_SCALE = 0.5f;
    /**
     * Animation length in milliseconds; onDraw compares the elapsed time since mStartTime against
     * it.
     */
    private static final long ANIMATION_DURATION = 120;
    /**
     * Normal draws the hint full size on the baseline, ZoomIn animates it back down when text is
     * cleared, and ZoomOut animates it up and then keeps it as a small label.
     */
    private static final int StateHintNormal = 0;
    private static final int StateHintZoomIn = 1;
    private static final int StateHintZoomOut = 2;

    private float mHintScale;
    private int mColor;
    private int mHighlightedColor;
    private int mErrorColor;
    private int mUnderlineHeight;
    private int mUnderlineHighlightedHeight;
    private Paint mHintPaint;
    /**
     * Emptiness at the last change, so an animation starts only when text switches between empty
     * and non-empty, not on every keystroke.
     */
    private boolean mTextEmpty;
    private long mStartTime;
    private int mState = StateHintNormal;
    private String mValidateMessage;
    /**
     * Becomes false only through setValidateResult(false, ...) and is set back to true by any text
     * change.
     */
    private boolean mVerified = true;
    private Context activity;

    public NumericEditText(final Context activity, AttributeSet attrs) {
        this(activity, attrs, android.R.attr.editTextStyle);

        this.activity = activity;
    }

    public NumericEditText(Context context) {
        this(context, null);
    }

    /**
     * Shared by both underline-rect helpers, so each call overwrites the rect returned by the
     * previous one; callers draw with it at once.
     */
    private Rect lineRect = new Rect();

    public void setFocus() {
        this.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public String getValidateMessage() {
        return mValidateMessage;
    }

    /**
     * Band mUnderlineHeight tall whose bottom sits 16dp above the canvas bottom, leaving that
     * strip for the error message; e.g. canvas 100 px, density 2, height 2 gives top 66 and bottom
     * 68.
     */
    private Rect getThinLineRect(Canvas canvas) {
        lineRect.left = getPaddingLeft();
        lineRect.top = canvas.getHeight() - mUnderlineHeight - dpToPx(16);
        lineRect.right = getWidth();
        lineRect.bottom = canvas.getHeight() - dpToPx(16);
        return lineRect;
    }

    private Rect getThickLineRect(Canvas canvas) {
        lineRect.left = getPaddingLeft();
        lineRect.top = canvas.getHeight() - mUnderlineHighlightedHeight - dpToPx(16);
        lineRect.right = getWidth();
        lineRect.bottom = canvas.getHeight() - dpToPx(16);
        return lineRect;
    }

    public void setNormalColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setHighlightedColor(int color) {
        mHighlightedColor = color;
        invalidate();
    }

    /**
     * A failing result needs a message because the background drawable draws mValidateMessage as
     * text while mVerified is false; a passing result may carry null.
     */
    public void setValidateResult(boolean result, String message) {
        if (!result && message == null)
            throw new IllegalStateException("Must have a validate result message.");

        mVerified = result;
        mValidateMessage = message;
        invalidate();
    }

    public boolean isVerified() {
        return mVerified;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Status reset
        mVerified = true;
        mValidateMessage = null;

        boolean isEmpty = TextUtils.isEmpty(getText());
        // Becoming empty starts ZoomIn (hint grows back into the field); gaining text starts
        // ZoomOut (hint shrinks up).
        if (mTextEmpty != isEmpty) {
            mTextEmpty = isEmpty;
            if (isEmpty) {
                mStartTime = System.currentTimeMillis();
                mState = StateHintZoomIn;
            } else {
                mStartTime = System.currentTimeMillis();
                mState = StateHintZoomOut;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The built-in hint is transparent, so with a hint set this is the only visible copy.
        if (!TextUtils.isEmpty(getHint())) {
            mHintPaint.set(getPaint());
            float textSize = getTextSize();
            float hintTextSize = getTextSize() * mHintScale;
            float y1 = getBaseline();
            // Floating position: baseline plus the negative font-metrics top, plus scroll, then
            // 4dp higher; e.g. baseline 60, top -38, scrollY 0, density 2 gives 60 - 38 - 8 = 14.
            float y2 = getBaseline() + getPaint().getFontMetricsInt().top + getScrollY();
            y2 = y2 - dpToPx(4);
            // Follows compound padding and horizontal scroll so the hint lines up with the text.
            float x = getCompoundPaddingLeft() + getScrollX();

            long duration = System.currentTimeMillis() - mStartTime;
            switch (mState) {
                case StateHintNormal:
                    mHintPaint.setColor(mColor);
                    mHintPaint.setTextSize(textSize);
                    canvas.drawText(getHint().toString(), x, y1, mHintPaint);
                    break;

                case StateHintZoomIn: {
                    // Linear interpolation: at 60 of 120 ms with text 40 px and hint 20 px, the
                    // size is 30 and y is halfway between y2 and y1; postInvalidate requests
                    // frames until 120 ms pass.
                    if (duration < ANIMATION_DURATION) {
                        mHintPaint.setColor(mHighlightedColor);
                        mHintPaint.setTextSize(hintTextSize + (textSize - hintTextSize) * duration / ANIMATION_DURATION);
                        canvas.drawText(getHint().toString(), x, y2 + (y1 - y2) * duration / ANIMATION_DURATION, mHintPaint);
                        postInvalidate();
                    } else {
                        mHintPaint.setColor(mColor);
                        mHintPaint.setTextSize(textSize);
                        canvas.drawText(getHint().toString(), x, y1, mHintPaint);
                    }
                    break;
                }

                case StateHintZoomOut:
                    if (duration < ANIMATION_DURATION) {
                        mHintPaint.setColor(mHighlightedColor);
                        // Reverse interpolation, from full size at y1 down to scaled size at y2.
                        mHintPaint.setTextSize(textSize - (textSize - hintTextSize) * duration / ANIMATION_DURATION);
                        canvas.drawText(getHint().toString(), x, y1 - (y1 - y2) * duration / ANIMATION_DURATION, mHintPaint);
                        postInvalidate();
                    } else {
                        // The resting small label follows focus for its color.
                        if (isFocused())
                            mHintPaint.setColor(mHighlightedColor);
                        else
                            mHintPaint.setColor(mColor);
                        mHintPaint.setTextSize(hintTextSize);
                        canvas.drawText(getHint().toString(), x, y2, mHintPaint);
                    }
                    break;
            }
        }
    }

    public NumericEditText(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.editTextStyle);
        this.activity = context;

        Utils.setInputType(this, context);

        setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.app_font_path)), 0);


        // Each attribute falls back to a color or dimension resource when absent from the layout.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FloatingEditText);

        mHintScale = attributes.getFloat(R.styleable.FloatingEditText_floatingEditTextHintScale, HINT_SCALE);
        mColor = attributes.getColor(R.styleable.FloatingEditText_floatingEditTextColor, getResources().getColor(R.color.floating_edit_text_color));
        mHighlightedColor = attributes.getColor(R.styleable.FloatingEditText_floatingEditTextHighlightedColor, getResources().getColor(R.color.floating_edit_text_highlighted_color));
        mErrorColor = attributes.getColor(R.styleable.FloatingEditText_floatingEditTextErrorColor, getResources().getColor(R.color.floating_edit_text_error_color));
        mUnderlineHeight = attributes.getDimensionPixelSize(R.styleable.FloatingEditText_floatingEditTextUnderlineHeight,
                getResources().getDimensionPixelSize(R.dimen.floating_edit_text_underline_height));
        mUnderlineHighlightedHeight = attributes.getDimensionPixelSize(R.styleable.FloatingEditText_floatingEditTextUnderlineHighlightedHeight,
                getResources().getDimensionPixelSize(R.dimen.floating_edit_text_underline_highlighted_height));

        setHintTextColor(Color.TRANSPARENT);
        // Text already present at construction starts in ZoomOut with mStartTime 0, so the elapsed
        // time far exceeds 120 ms and the small label appears with no animation.
        mTextEmpty = TextUtils.isEmpty(getText());
        if (!mTextEmpty)
            mState = StateHintZoomOut;

        mHintPaint = new Paint();
        mHintPaint.setAntiAlias(true);

        // Replaces the standard EditText background, so this underline is the only frame drawn.
        Drawable line = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                if (mVerified) {
                    if (isFocused()) {
                        Rect rect = getThickLineRect(canvas);
                        mHintPaint.setColor(mHighlightedColor);
                        canvas.drawRect(rect, mHintPaint);
                    } else {
                        Rect rect = getThinLineRect(canvas);
                        mHintPaint.setColor(mColor);
                        canvas.drawRect(rect, mHintPaint);
                    }
                } else {
                    // Draw the line on the bottom.
                    Rect rect = getThickLineRect(canvas);
                    mHintPaint.setColor(mErrorColor);
                    canvas.drawRect(rect, mHintPaint);

                    // Draw the error message.
                    mHintPaint.setColor(mErrorColor);
                    mHintPaint.setTextSize(dpToPx(10));
                    float x = getCompoundPaddingLeft();
                    // Puts the message baseline in the 16dp strip below the line; e.g. density 2,
                    // bottom 68, font top -19 gives 68 + (32 + 19) / 2 = 93 with integer division.
                    float y = rect.bottom + (dpToPx(16) - mHintPaint.getFontMetricsInt().top) / 2;
                    canvas.drawText(mValidateMessage, x, y, mHintPaint);
                }
            }

            @Override
            public void setAlpha(int alpha) {
                mHintPaint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
                mHintPaint.setColorFilter(cf);
            }

            @Override
            public int getOpacity() {
                return android.graphics.PixelFormat.TRANSPARENT;
            }
        };
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            setBackgroundDrawable(line);
        else
            setBackground(line);

        // 12dp on top leaves room for the floating hint; 20dp below covers the 16dp underline
        // offset and message strip. This also overrides any padding set in XML.
        setPadding(0, dpToPx(12), 0, dpToPx(20));
    }

    /**
     * Uses the system display density and truncates; e.g. 5dp at density 1.5 gives 7.
     */
    public static int dpToPx(final int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Returns the typed text, so string concatenation with this view yields its content.
     */
    @Override
    public String toString() {
        return getText().toString();
    }

    /**
     * Reapplies the input-type setup using the context stored at construction.
     */
    public void setInputType() {
        Utils.setInputType(this, activity);
    }
}
