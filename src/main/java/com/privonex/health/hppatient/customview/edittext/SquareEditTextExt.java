/*
 * A compound view that inflates a layout into itself and holds a SquareEditText plus a
 * SmallTextView label. Attributes from the SquareEditTextExt styleable set the label text, both
 * text sizes and an optional length limit. A TextWatcher shows the label only while the field is
 * empty, so it acts as a placeholder. A touch listener lets the field scroll its own overflowing
 * text inside scrolling parents. setText, getText, setError and maxLength delegate to the inner
 * field.
 */
package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.SmallTextView;

public class SquareEditTextExt extends RelativeLayout {
    SmallTextView textViewInfoText;
    SquareEditText editTextCustomSquareExt;
    Context context;
    int textSize = 1;
    int infoTextSize = 1;
    /**
     * -1 means no limit; only a positive value installs a length filter.
     */
    int maxCharacterLength = -1;
    String infoText;
    View v;


    public SquareEditTextExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareEditTextExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setText(String text){
        getEditTextCustomSquareExt().setText(text);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Passing this as root attaches the inflated views to this layout, so the findViewById
        // lookups below must come after this call.
        v = LayoutInflater.from(context).inflate(R.layout.custom_square_edittext_ext, this);
        TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.SquareEditTextExt);

        // The casts throw ClassCastException if the layout ids refer to other view types.
        setTextViewInfoText((SmallTextView) findViewById(R.id.textViewInfoText));
        setEditTextCustomSquareExt((SquareEditText) findViewById(R.id.editTextCustomSquareExt));

        try {
            // Both sizes default to 16.
            infoText = attributes.getString(R.styleable.SquareEditTextExt_squareInfoText);
            textSize = attributes.getInteger(R.styleable.SquareEditTextExt_squareTextSize, 16);
            infoTextSize = attributes.getInteger(R.styleable.SquareEditTextExt_squareInfoTextSize, 16);
            maxCharacterLength = attributes.getInteger(R.styleable.SquareEditTextExt_squareMaxLength, -1);

            getTextViewInfoText().setText(infoText);
            getTextViewInfoText().setTextSize(infoTextSize);
            getEditTextCustomSquareExt().setTextSize(textSize);
            // Zero or negative leaves the field's existing filters in place.
            if (maxCharacterLength > 0)
                getEditTextCustomSquareExt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCharacterLength)});

        } finally {
            // Recycling in finally releases the TypedArray even if a setter throws; it must not be
            // read afterwards.
            attributes.recycle();
        }

        setAction();
    }

    void setAction() {
        getEditTextCustomSquareExt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence txt, int start, int before, int count) {
                // The watcher fires only on changes, so before any edit the label's visibility
                // comes from the layout.
                if (txt.length() == 0)
                    getTextViewInfoText().setVisibility(View.VISIBLE);
                else
                    getTextViewInfoText().setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable txt) {

            }
        });
        // Lets the field scroll its text vertically by dragging.
        getEditTextCustomSquareExt().setMovementMethod(new ScrollingMovementMethod());
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The cast holds because this listener is attached only to the SquareEditText, a
                // subclass of EditTextBase.
                EditTextBase editText = ((EditTextBase) v);
                boolean shouldDisallow = false;

                // The content is taller than the view, so it needs to scroll.
                if ((editText.getLineCount() * editText.getLineHeight()) >
                        v.getHeight()) {

                    shouldDisallow = true;
                }

                // The parent stops intercepting only during a move over overflowing text; any
                // other event lets it intercept again, so outer scrolling resumes on the next
                // gesture.
                if (event.getAction() == MotionEvent.ACTION_MOVE && shouldDisallow) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the EditText's own handling of cursor and
                // scrolling.
                return false;
            }
        };
        getEditTextCustomSquareExt().setOnTouchListener(touchListener);

    }

    public SquareEditText getEditTextCustomSquareExt() {
        return editTextCustomSquareExt;
    }

    public void setEditTextCustomSquareExt(SquareEditText editTextCustomSquareExt) {
        this.editTextCustomSquareExt = editTextCustomSquareExt;
    }

    public SmallTextView getTextViewInfoText() {
        return textViewInfoText;
    }

    public void setTextViewInfoText(SmallTextView textViewInfoText) {
        this.textViewInfoText = textViewInfoText;
    }

    public String getText() {
        return getEditTextCustomSquareExt().getText().toString();
    }

    public void setError(CharSequence error) {
        getEditTextCustomSquareExt().setError(error);
    }

    /**
     * Replaces the whole filter array, including any length filter set from XML in init.
     */
    public void maxLength(int maxLength) {
        getEditTextCustomSquareExt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

    }
}
