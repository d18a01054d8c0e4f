package com.privonex.health.hppatient.modules.videoconsultation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privonex.health.hppatient.R;

/**
 * Lets the patient filter the video consultation list by state. The options come from the string
 * array video_consultation_filter_options, each "stateId#title": "0" shows all rows, "666" the
 * past ones, any other id the rows in that state. The chosen id is handed to the OnSaveListener.
 */
public class FilterDialog extends Dialog {

    /**
     * The option chosen last, kept across dialogs so that reopening shows the active filter.
     */
    private static String selectedStateId = "0";

    private final OnSaveListener onSaveListener;

    public FilterDialog(Context context, OnSaveListener onSaveListener) {
        super(context);
        this.onSaveListener = onSaveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        final RadioGroup radioGroup = new RadioGroup(getContext());
        String[] options = getContext().getResources().getStringArray(R.array.video_consultation_filter_options);
        for (int i = 0; i < options.length; i++) {
            String[] parts = options[i].split("#", 2);
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setId(View.generateViewId());
            radioButton.setTag(parts[0]);
            radioButton.setText(parts.length > 1 ? parts[1] : parts[0]);
            radioGroup.addView(radioButton);
            if (parts[0].equals(selectedStateId)) {
                radioButton.setChecked(true);
            }
        }
        root.addView(radioGroup);

        Button save = new Button(getContext());
        save.setText(android.R.string.ok);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                if (checked != null) {
                    selectedStateId = (String) checked.getTag();
                    if (onSaveListener != null) {
                        onSaveListener.saveClicked(selectedStateId);
                    }
                }
                dismiss();
            }
        });
        root.addView(save, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Receives the state id chosen in the dialog.
     */
    public interface OnSaveListener {
        void saveClicked(String filter);
    }
}
