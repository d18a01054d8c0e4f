/*
 * Wraps a MaterialSpinner child as a dropdown field. init inflates the layout and styles the
 * spinner from XML: text colour, size, popup width, hint and whether the base line shows.
 * setOnItemSelectedListener fills the spinner with an ArrayAdapter over the models, which takes
 * each row's text from the model's toString, and sends item taps to the listener. The enabled
 * flag, set through setEnabledUpdated, disables the spinner and is checked again inside the tap
 * handler. This class writes the spinner's mPosition and isPopup fields, so it shares that state
 * with the spinner.
 */
package com.privonex.health.hppatient.customview.dropdown.materialdropdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

public class MaterialDownView extends RelativeLayout {

    private int textColor;
    private int arrowColor;
    private float textSize;
    private MaterialSpinner spinner;
    /**
     * Boxed, so it can be null; both setEnabledUpdated and the tap handler compare it with
     * Boolean.FALSE, which makes null count as enabled.
     */
    Boolean enabled;
    private int dropDownWidth = 0;

    public MaterialDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaterialDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setEnabledUpdated(Boolean enabledUpdated) {
        enabled = enabledUpdated;
        spinner.setEnabled(!Boolean.FALSE.equals(enabledUpdated));
    }

    Context context;

    View rootView;

    private void init(Context context, AttributeSet attr) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.custom_material_drop_down_view, this);

        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.DropDownView);
        textColor = a.getColor(R.styleable.DropDownView_dropDownTextColor, getResources().getColor(R.color.app_label_color_secondary));
        arrowColor = a.getColor(R.styleable.DropDownView_dropDownArrowColor, getResources().getColor(R.color.app_label_color_secondary));
        textSize = a.getDimension(R.styleable.DropDownView_dropDownTextSize, 17);
        // 0 means the attribute is absent; in that case the width is left alone and the spinner
        // keeps its default popup width.
        dropDownWidth = a.getDimensionPixelSize(R.styleable.DropDownView_dropDownPopupWidth, 0);

        Boolean showBaseLine = a.getBoolean(R.styleable.DropDownView_dropDownShowBaseLine, true);
        spinner = findViewById(R.id.spinner);

        if (dropDownWidth != 0)
            spinner.setDropDownWidth(dropDownWidth);

        spinner.setTextColor(textColor);

        // Same conversion as in the line variant: pixels divided by density, so 18sp at density 2
        // becomes 36px and then 18. The raw default 17 is used when the attribute is absent.
        int ts = (int) (textSize / getResources().getDisplayMetrics().density);
        spinner.setTextSize((textSize != 17) ? ts : textSize);
        String hint;
        try {
            hint = a.getString(R.styleable.DropDownView_dropDownHint);
        } finally {
            // Recycled in finally, after the last attribute read, so the array is released even if
            // reading the hint throws.
            a.recycle();
        }
        setHint(hint);
        enabled = true;

        // The attribute defaults to true, so the base line is removed only when XML sets it to
        // false.
        if (!showBaseLine)
            findViewById(R.id.dropDownBaseLine).setVisibility(View.GONE);
    }

    public void setHint(String hint) {
        spinner.setHint(hint);
    }

    public void setError(String error) {
        spinner.setError(error);
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(DropDownModel data);
    }

    OnItemSelectedListener onItemSelectedListener;

    public void hideLine() {

    }

    public void setText(String strItem) {
        // Passing false turns off filtering, so setting the text does not open the suggestion
        // popup.
        spinner.setText(strItem, false);
    }

    public String getText() {
        return spinner.getText().toString();
    }

    public void setOnItemSelectedListener(BaseActivity baseActivity, final ArrayList<DropDownModel> models, final OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
        // A null or empty list leaves any existing adapter and listeners in place.
        if (models != null && models.size() > 0) {
            ArrayAdapter<DropDownModel> adapter = new ArrayAdapter<>(getContext(), R.layout.layout_material_spinner, models);

            spinner.setAdapter(adapter);

            spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap while disabled is ignored: the position is not stored and the popup
                    // flag is not reset.
                    if (Boolean.FALSE.equals(enabled))
                        return;
                    spinner.mPosition = position;
                    spinner.isPopup = false;
                    onItemSelectedListener.OnItemSelected(models.get(position));
                }
            });

            spinner.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Also resets the flag when the popup closes without a pick.
                    spinner.isPopup = false;
                }
            });
        }
    }
}
