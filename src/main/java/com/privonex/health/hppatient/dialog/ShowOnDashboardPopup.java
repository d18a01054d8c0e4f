/*
 * Builds a title-less dialog in code with a body text, a single check box labelled with the title
 * and pre-checked, and a row with Cancel and OK. OK puts the title into a new list only while the
 * box is checked, dismisses the dialog, then hands the list to okClicked; if the box is unchecked,
 * the list is empty. Cancel dismisses the dialog and calls cancelClicked. No cancel listener is
 * set, so closing with back or an outside touch calls neither callback.
 */
package com.privonex.health.hppatient.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

/**
 * Asks whether an item (named by the title) should be shown on the dashboard: the body explains
 * it, a check box carries the title, OK reports the checked titles and Cancel closes.
 */
public class ShowOnDashboardPopup extends android.app.Dialog {

    public interface OnSaveListener {
        void cancelClicked();

        void okClicked(ArrayList<String> checkedItem);
    }

    private final String title;
    private final String body;
    private final OnSaveListener listener;

    public ShowOnDashboardPopup(Context context, String title, String body, OnSaveListener listener) {
        super(context);
        // Null becomes "", so the check box label and the reported list never hold null.
        this.title = title == null ? "" : title;
        this.body = body == null ? "" : body;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = Utils.whiteCard(getContext());

        TextView bodyView = new TextView(getContext());
        bodyView.setText(body);
        bodyView.setTextColor(Utils.getColor(getContext(), R.color.app_label_color));
        content.addView(bodyView);

        final CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText(title);
        // Starts checked, so pressing OK without touching the box reports the title.
        checkBox.setChecked(true);
        content.addView(checkBox);

        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText(R.string.dialog_text_cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancelClicked();
            }
        });
        Button ok = new Button(getContext());
        ok.setText(R.string.dialog_text_ok);
        ok.setOnClickListener(v -> {
            // A fresh list on each click, holding at most one entry: the title.
            ArrayList<String> checked = new ArrayList<>();
            if (checkBox.isChecked()) {
                checked.add(title);
            }
            dismiss();
            if (listener != null) {
                listener.okClicked(checked);
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        content.addView(buttons);
        setContentView(content);
    }
}
