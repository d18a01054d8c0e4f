/*
 * Builds a title-less card in code holding scrollable HTML text and an OK button that only
 * dismisses; no callback reports the closing.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Shows a welcome or guideline note (HTML allowed) with a button that closes it.
 */
public class WelcomeMsgDialog extends android.app.Dialog {
    private final String message;

    public WelcomeMsgDialog(Activity activity, String message) {
        super(activity);
        // Null becomes "", so the replace in onCreate always has a string to work on.
        this.message = message == null ? "" : message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = Utils.whiteCard(getContext());

        ScrollView scrollView = new ScrollView(getContext());
        TextView textView = new TextView(getContext());
        textView.setTextColor(Utils.getColor(getContext(), R.color.app_label_color));
        // Newlines become <br> because HTML rendering folds plain line breaks into spaces; e.g.
        // "Hi\nThere" shows on two lines.
        Utils.setHtmlTextToTextView(textView, message.replace("\n", "<br>"));
        scrollView.addView(textView);
        // Zero height with weight 1 gives the scroll view the height left in the card, instead of
        // the text's full height.
        content.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button ok = new Button(getContext());
        ok.setText(R.string.dialog_text_ok);
        ok.setOnClickListener(v -> dismiss());
        content.addView(ok);
        setContentView(content);
    }
}
