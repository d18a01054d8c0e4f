/*
 * Holds the two action buttons of an inflated view, which the constructor finds once by id so that
 * callers can then reach them through the getters.
 */
package com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter.wraperclass;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;

public class DoActionBubble {

    RipplesButton actionButtonOne, actionButtonTwo;

    /**
     * A view without one of the ids leaves that field null, and a view of another class makes its
     * cast throw ClassCastException.
     */
    public DoActionBubble(View view) {
        setActionButtonOne((RipplesButton) view.findViewById(R.id.actionButtonOne));
        setActionButtonTwo((RipplesButton) view.findViewById(R.id.actionButtonTwo));


    }

    public RipplesButton getActionButtonOne() {
        return actionButtonOne;
    }

    public void setActionButtonOne(RipplesButton actionButtonOne) {
        this.actionButtonOne = actionButtonOne;
    }

    public RipplesButton getActionButtonTwo() {
        return actionButtonTwo;
    }

    public void setActionButtonTwo(RipplesButton actionButtonTwo) {
        this.actionButtonTwo = actionButtonTwo;
    }
}
