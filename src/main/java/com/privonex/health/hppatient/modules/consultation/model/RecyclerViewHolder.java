package com.privonex.health.hppatient.modules.consultation.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the consultation log's row holders (date header and encounter row), so one
 * adapter can hold both.
 */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
