/*
 * Holds the single title TextView of a list row, looked up once by id so binding code can reuse
 * it.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;

public class WraperClassTwo extends RecyclerView.ViewHolder {

    View view;
    private TextView textViewTitle;

    public WraperClassTwo(View itemView) {
        super(itemView);
        this.view =itemView;
        // Uses the same textViewTitle id as the time view in WraperClass. A layout without it
        // leaves the field null.
        setTextViewTitle((TextView) itemView.findViewById(R.id.textViewTitle));
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(TextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }
}
