package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

/**
 * Holder of the row shown in place of a graph that has no entries. The row only shows its layout,
 * so nothing is bound.
 */
public class WraperForGraphEmptyCase {

    private final View view;

    public WraperForGraphEmptyCase(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
