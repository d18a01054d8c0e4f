/*
 * A text view whose constructors read an integer textFontStyle attribute and load the matching
 * font from assets, with each asset path taken from a string resource. The values 1, 2 and 3 pick
 * bold, italic and bold italic. Any other value, including the default 0, picks regular.
 * Subclasses call these constructors first and then apply their own colors, so the font is already
 * set when their init() runs.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.privonex.health.hppatient.R;

public class TextViewBase extends AppCompatTextView {


    /**
     * Holds the style read at construction. setFontStyle(int) takes its own parameter and does not
     * update this field.
     */
    private int fontStyle;

    public TextViewBase(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);


        // A missing attribute defaults to 0, which gives the regular font.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TextViewBase);

        try {

            fontStyle = a.getInteger(R.styleable.TextViewBase_textFontStyle, 0);
        } finally {

            // Recycling in finally returns the TypedArray to the pool even if reading the
            // attribute throws.
            a.recycle();
        }

        setFontStyle(fontStyle);

    }


    public TextViewBase(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);

        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TextViewBase);

        try {

            fontStyle = a.getInteger(R.styleable.TextViewBase_textFontStyle, 0);
        } finally {

            a.recycle();
        }
        setFontStyle(fontStyle);
    }


    /**
     * Every call loads a new Typeface from the asset path with Typeface.createFromAsset, and no
     * result is cached between calls or instances. For example, setFontStyle(7) falls to default
     * and loads the regular font.
     */
    public void setFontStyle(int fontStyle) {


        switch (fontStyle) {

            case 1:

                //bold

                Typeface typefaceBold = Typeface.createFromAsset
                        (getContext().getAssets(), getContext().getResources().getString(R.string.app_font_path_bold));

                super.setTypeface(typefaceBold);
                break;
            case 2:

                //italic
                Typeface typefaceBolite = Typeface.createFromAsset
                        (getContext().getAssets(), getContext().getResources().getString(R.string.app_font_path_italic));

                super.setTypeface(typefaceBolite);
                break;
            case 3:

                //bold italic
                Typeface typefaceBoldLite = Typeface.createFromAsset
                        (getContext().getAssets(), getContext().getResources().getString(R.string.app_font_path_bold_italic));

                super.setTypeface(typefaceBoldLite);
                break;
            default:

                //regular
                Typeface typeface = Typeface.createFromAsset
                        (getContext().getAssets(), getContext().getResources().getString(R.string.app_font_path));

                super.setTypeface(typeface);

                break;
        }

    }

}
