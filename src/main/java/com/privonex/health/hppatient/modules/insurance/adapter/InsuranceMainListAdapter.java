/*
 * Binds a list of insurance entries to a ListView, one row per entry, with the provider as the
 * title and the policy as the subtitle. Each row gets two handlers. A long press asks the host
 * InsuranceMainListActivity to delete the entry if the entry allows it, and otherwise shows a
 * toast. A tap hands the entry and its index to the host's detail view. The adapter keeps the
 * caller's list reference, so callers change that list and then call refreshAdapter.
 */
package com.privonex.health.hppatient.modules.insurance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.insurance.model.InsuranceModel;
import com.privonex.health.hppatient.modules.insurance.ui.InsuranceMainListActivity;

import java.util.ArrayList;

public class InsuranceMainListAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    ListView trackerList;
    Activity activity;
    ArrayList<InsuranceModel> insuranceModelArrayList;
    /**
     * The activity is also the host that the click handlers call back into, and it supplies the
     * inflater.
     */
    public InsuranceMainListAdapter(Activity activity, ArrayList<InsuranceModel> insuranceModelArrayList, ListView trackerList) {
        this.activity=activity;
        this.insuranceModelArrayList =insuranceModelArrayList;
        layoutInflater = LayoutInflater.from(this.activity);
        this.trackerList  =trackerList;

    }
    @Override
    public int getCount() {
        // The count follows the live size of the shared list, so rows added to or removed from it
        // appear after refreshAdapter.
        return insuranceModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return insuranceModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Call this after changing the list passed to the constructor, because getView reads that list
     * directly for every row.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so the listeners
        // are attached again for each bound row.
        View itemView = layoutInflater.inflate(R.layout.adapter_insurance_main_list_view, null);
        MediumTextView textViewTitle = (MediumTextView) itemView.findViewById(R.id.textViewTitle);
        SmallTextView textViewSub = (SmallTextView) itemView.findViewById(R.id.textViewSub);
        textViewTitle.setText(insuranceModelArrayList.get(position).getProvider());
        textViewSub.setText(insuranceModelArrayList.get(position).getPolicy());

        touchListener(itemView, position);
        return itemView;
    }
    /**
     * The position is captured as final, so both handlers act on the index the row had when it was
     * bound.
     */
    void touchListener(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                // The entry's delete flag is read when the long press happens, not when the row
                // was bound.
                if(insuranceModelArrayList.get(position).isCanDelete()) {
                    // Deletion is delegated only when the host is InsuranceMainListActivity; under
                    // any other host the long press does nothing.
                    if (activity instanceof InsuranceMainListActivity) {
                        ((InsuranceMainListActivity)activity).deleteItem(position);
                    }
                } else {
                    Utils.showToast(activity, activity.getResources().getString(R.string.User_cannot_delete));
                }
                // Returning true consumes the long press, so the tap handler below does not also
                // fire for the same gesture.
                return true;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InsuranceMainListActivity)activity).callDetailView(insuranceModelArrayList.get(position), position);
            }
        });
    }
}
