/*
 * Supplies a ListView with one row per vaccination model, filling each row with the disease name,
 * an icon resource and the vaccinated date passed through Utils.formatDate with the patterns "dd
 * MMM yyyy" and "dd/MM/yyyy". Row gestures go back to the hosting activity. A long-press asks it
 * to delete the row when the model allows this and otherwise shows a toast. A tap asks it to open
 * the detail view.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.vaccination;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.VaccinationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.vaccination.VaccinationMainListModel;

import java.util.ArrayList;

public class VaccinationMainListAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    /**
     * The constructor stores the caller's list reference, and getCount and getView read it live,
     * so whoever changes that list must call refreshAdapter afterwards.
     */
    ArrayList<VaccinationMainListModel> vaccinationMainListModels;
    Activity activity;
    ListView trackerList;

    public VaccinationMainListAdapter(Activity activity, ArrayList<VaccinationMainListModel> vaccinationMainListModels,ListView trackerList) {
        this.activity = activity;
        this.vaccinationMainListModels = vaccinationMainListModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
    }

    @Override
    public int getCount() {
        return vaccinationMainListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return vaccinationMainListModels.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    /**
     * Triggers the ListView to query getCount and getView again after the backing list has
     * changed.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so a fresh row is inflated on every call.
        View child = layoutInflater.inflate(R.layout.adapter_vaccination_main_list_view, null);
        ImageView imageViewIcon = (ImageView) child.findViewById(R.id.imageViewIcon);
        MediumTextView textViewTitle = (MediumTextView) child.findViewById(R.id.textViewTitle);
        textViewTitle.setText(vaccinationMainListModels.get(position).getDiseaseName());

        imageViewIcon.setImageResource(vaccinationMainListModels.get(position).getResorceId());

        SmallTextView textViewSubTitle = (SmallTextView) child.findViewById(R.id.textViewSubTitle);
        textViewSubTitle.setText(Utils.formatDate(vaccinationMainListModels.get(position).getVaccinatedDate(),"dd MMM yyyy","dd/MM/yyyy"));

        // Listeners are attached on every bind, and each captures the position of the row at that
        // moment.
        touchListener(child,position);
        return child;
    }

    void touchListener(View itemView, final int position) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // isCanDelete decides whether deletion is offered; the activity's deleteItem
                // receives only the index and does the removal itself.
                if (vaccinationMainListModels.get(position).isCanDelete()) {

                    // In any other activity type the long-press passes this check without a call,
                    // so nothing is deleted and no toast appears.
                    if(activity instanceof VaccinationMainListActivity){
                        ((VaccinationMainListActivity)activity).deleteItem(position);
                    }
                }
                else {
                    Utils.showToast(activity,activity.getResources().getString(R.string.User_cannot_delete));
                }

                // Returning true consumes the long-press, so the tap listener does not also fire
                // for the same gesture.
                return true;
            }
        });
        // A tap passes both the model and its position to the activity's callDetailView.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VaccinationMainListActivity)activity).callDetailView(vaccinationMainListModels.get(position),position);
            }
        });
    }
}
