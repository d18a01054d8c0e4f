/*
 * Shows hospitalization entries in a ListView through HospitalizationListViewHolder and sends row
 * gestures back to the owning fragment. A tap passes the model to onClickingHospital. A long press
 * calls deleteEntry with the position when the model allows deletion, and otherwise shows a toast.
 * Each of these fragment calls happens only when the fragment is a HospitalizationListFragment.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.hospitalization;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.adapters.view_holder.hospitalization.HospitalizationListViewHolder;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.HospitalizationListFragment;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

import java.util.List;

public class HospitalizationListAdapter extends BaseAdapter {

    private List<HospitalizationModel> hospitals;
    private Fragment fragment;

    public HospitalizationListAdapter(Fragment fragment, List<HospitalizationModel> hospitals) {
        this.fragment = fragment;
        this.hospitals = hospitals;
    }

    @Override
    public int getCount() {
        return hospitals.size();
    }

    @Override
    public HospitalizationModel getItem(int position) {
        return hospitals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Inflating needs the fragment to be attached, because
        // getActivity supplies the inflater.
        if (convertView == null)
            convertView = fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.adapter_hospitalization_list, null);

        // A new holder is made over the row and rebound on every call. setActions then replaces
        // the row's listeners, so a recycled row acts on its current item and position.
        HospitalizationListViewHolder viewHolder = new HospitalizationListViewHolder(convertView);
        viewHolder.bindViewHolder(getItem(position));
        setActions(viewHolder, getItem(position), position);

        return convertView;
    }

    private void setActions(HospitalizationListViewHolder viewHolder, final HospitalizationModel hospital, final int position) {
        viewHolder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof HospitalizationListFragment)
                    ((HospitalizationListFragment) fragment).onClickingHospital(hospital);
            }
        });
        viewHolder.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The permission is read from the model captured when the row was bound.
                if (hospital.getCanDelete()) {
                    if (fragment instanceof HospitalizationListFragment)
                        ((HospitalizationListFragment) fragment).deleteEntry(position);

                } else {
                    Utils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.User_cannot_delete));
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }
}
