/*
 * Holds the items array as given and builds a fresh modal popup list anchored under the view on
 * every tap. The popup's click handler closes it, writes the chosen string as the view's text and
 * then calls the listener. Only the shown text records which item was chosen.
 */
package com.privonex.health.hppatient.customview.materialdropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * Spinner drawn as a text field: it shows the selected item (the first one after
 * {@link #setItems(String[])}), and a tap opens the list of items under it. Picking an item shows
 * it and tells the {@link OnItemSelectedListener}.
 */
public class MaterialSpinner extends TextView {

    /**
     * Starts empty, so a tap before setItems opens nothing.
     */
    private String[] items = new String[0];
    private OnItemSelectedListener onItemSelectedListener;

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
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItems();
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MaterialSpinner view, int position, long id, Object item);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * The listener is not called here; an empty array clears the text, and a null array throws at
     * the length check.
     */
    public void setItems(String[] items) {
        this.items = items;
        setText(items.length > 0 ? items[0] : "");
    }

    private void showItems() {
        // With no items, no popup is built.
        if (items.length == 0)
            return;
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        // Modal, so a touch outside closes the popup instead of reaching the views behind it.
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses, sets the text, then tells the listener, in that order; position and
                // id come from the adapter built over the items.
                popup.dismiss();
                setText(items[position]);
                if (onItemSelectedListener != null)
                    onItemSelectedListener.onItemSelected(MaterialSpinner.this, position, id, items[position]);
            }
        });
        popup.show();
    }
}
