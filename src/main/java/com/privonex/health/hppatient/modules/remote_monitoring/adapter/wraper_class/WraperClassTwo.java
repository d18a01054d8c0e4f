/*
 * Holds the row view and the single title TextView found in it by id, so an adapter can set the
 * title without looking it up again.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class;

import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;

public class WraperClassTwo {
    private TextView textViewTitle;
    View view;

    /**
     * Fails with ClassCastException if the layout's textViewTitle is not a TextView.
     */
    public WraperClassTwo(View view) {
        this.view=view;
        setTextViewTitle((TextView) view.findViewById(R.id.textViewTitle));

    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(TextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }
}
