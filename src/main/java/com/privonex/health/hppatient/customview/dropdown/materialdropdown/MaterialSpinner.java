package com.privonex.health.hppatient.customview.dropdown.materialdropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Read-only drop-down used by {@link MaterialDownView}: typing is off, and a tap opens the whole
 * list of the adapter (or closes it when open). MaterialDownView keeps the chosen position in
 * {@link #mPosition} and clears {@link #isPopup} when the list closes.
 */
public class MaterialSpinner extends AutoCompleteTextView {

    /**
     * Position of the chosen item, -1 while none is chosen.
     */
    public int mPosition = -1;

    /**
     * Whether the list is open.
     */
    public boolean isPopup;

    public MaterialSpinner(Context context) {
        super(context);
        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setKeyListener(null);
        setFocusable(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPopupShowing()) {
                    dismissDropDown();
                } else if (getAdapter() != null) {
                    showDropDown();
                }
            }
        });
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
        isPopup = true;
    }

    @Override
    public void dismissDropDown() {
        super.dismissDropDown();
        isPopup = false;
    }

    /**
     * The list always shows every item, whatever text is shown.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }
}
