/*
 * Builds a dropdown field from an inflated layout that has two blocks: an editable text input with
 * a hint and an error, and a read-only label pair. Tapping the touch area opens a selection
 * dialog. init reads the hint and text size from XML, wires the child views and applies the asset
 * font. A tap does nothing until setOnItemSelectedListener has been called with a non-empty list.
 * When a dialog item is picked, the error is cleared and the model goes to the listener, but the
 * field's text is not changed; callers do that with setText.
 */
package com.privonex.health.hppatient.customview.dropdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

public class LineDropDownView extends RelativeLayout {

    private View lytLabel;
    private TextViewBase lblHint, lblContent;

    private RelativeLayout baseLayoutDropdown;
    private TextInputLayout textInputLayout;
    private AppCompatEditText editText;
    private ImageView downArrow;
    private View touchArea;
    private View rootView;
    private View nullifier;


    /**
     * Read inside the click handler rather than when the listener is installed, so changing it
     * later takes effect without rewiring; init sets it to true.
     */
    private boolean enabled;

    /**
     * Does not call super, so the child views keep their own enabled state; only the arrow and the
     * tap gate change. INVISIBLE keeps the arrow's space, so the layout does not shift.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        downArrow.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Passing true hides the input block and shows only the label block; false does the reverse.
     * Both blocks show the same text because setText and setHint write to each.
     */
    public void disableView(boolean disableUI) {
        baseLayoutDropdown.setVisibility(disableUI ? View.GONE : View.VISIBLE);
        lytLabel.setVisibility(disableUI ? View.VISIBLE : View.GONE);
    }

    public LineDropDownView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LineDropDownView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because this is private, code that builds the view itself must call a public constructor and
     * pass an AttributeSet or null.
     */
    private LineDropDownView(final Context context) {
        this(context, null);
    }

    private void init(final Context context, final AttributeSet attrs) {
        // With this as the root and attachment on, the layout's children are added directly to
        // this view, so rootView is this view and the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_drop_down_line_view, this);

        lytLabel = rootView.findViewById(R.id.lytLabel);
        lblHint = rootView.findViewById(R.id.lblHint);
        lblContent = rootView.findViewById(R.id.lblContent);

        baseLayoutDropdown = rootView.findViewById(R.id.baseLayoutDropdown);
        textInputLayout = rootView.findViewById(R.id.textInputLayout);
        downArrow = rootView.findViewById(R.id.downArrow);
        touchArea = rootView.findViewById(R.id.touchArea);
        nullifier = rootView.findViewById(R.id.nullifier);
        editText = rootView.findViewById(R.id.editText);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDropDownView);

        final String hint;
        final float textSize;
        try {
            hint = a.getString(R.styleable.CustomDropDownView_lineDropDownHint);
            // 17 is the default and also acts as a marker for "attribute not set" in the size step
            // below.
            textSize = a.getDimension(R.styleable.CustomDropDownView_lineDropDownTextSize, 17);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }
        setHint(hint);
        // getDimension returns pixels and setTextSize takes sp, so the value is divided by
        // density; for example 18sp at density 2 reads as 36px and gives ts = 18. The default 17
        // is passed unchanged, and an attribute that resolves to exactly 17px is also treated as
        // unset.
        final int ts = (int) (textSize / getResources().getDisplayMetrics().density);
        editText.setTextSize((textSize != 17) ? ts : textSize);

        final Typeface type = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.app_font_path));
        editText.setTypeface(type);
        textInputLayout.setTypeface(type);
        // View.setOnClickListener makes the view clickable even with a null listener, so taps on
        // the nullifier are consumed and do nothing.
        nullifier.setOnClickListener(null);
        enabled = true;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setError(final String error) {
        textInputLayout.setError(error);
    }

    /**
     * Writes both blocks so whichever one disableView shows holds the same text.
     */
    public void setText(final String strText) {
        editText.setText(strText);
        lblContent.setText(strText);
    }

    public void setHint(final String strHint) {
        textInputLayout.setHint(strHint);
        lblHint.setText(strHint);
    }

    public void setTextColor(final int color) {
        editText.setTextColor(color);
    }

    /**
     * Reads only the edit text, not the label.
     */
    public String getText() {
        return editText.getText().toString();
    }

    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void OnItemSelected(DropDownModel data);
    }

    public void setOnItemSelectedListener(final BaseActivity baseActivity, final ArrayList<DropDownModel> models, final OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;

        // With an empty list no click handler is installed, so any handler from an earlier call
        // stays in place.
        if (models.size() > 0) {

            touchArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When disabled, the tap is swallowed and no dialog opens.
                    if (enabled)
                        showDialog(baseActivity, models, onItemSelectedListener);
                }
            });
        }
    }

    private void showDialog(BaseActivity baseActivity, final ArrayList<DropDownModel> models, final OnItemSelectedListener onItemSelectedListener) {

        LineDropDownDialog dialog = new LineDropDownDialog(baseActivity, models, new LineDropDownDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked(DropDownModel data) {
                // An empty string hides any error currently shown by the TextInputLayout.
                textInputLayout.setError("");
                if (onItemSelectedListener != null)
                    onItemSelectedListener.OnItemSelected(data);
            }

            @Override
            public void negativeClicked() {

            }
        });

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the dialog layout's own background show in
            // place of the default window frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();
    }
}
