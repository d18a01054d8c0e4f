/*
 * Supplies the rows of the health condition list, one per HealthConditionMainListModel, showing an
 * icon, the condition title and a subtitle built from the diagnosed day, month and year. Each
 * getView call inflates a new row and binds tap and long-press handlers keyed by position. A long
 * press asks the host HealthConditionMainListActivity to delete the item when the model allows it,
 * and otherwise shows a cannot-delete toast. A tap passes the model and position to the activity's
 * callDetailView. The list is shared by reference, and refreshAdapter redraws after callers change
 * it.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.health_condition;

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
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.HealthConditionMainListModel;

import java.util.ArrayList;

public class HealthConditionMainListAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater layoutInflater;
    /**
     * Held by reference; listeners read it by position at click time, so the index must still
     * exist then.
     */
    ArrayList<HealthConditionMainListModel> healthConditionMainListModels;
    ListView trackerList;

    public HealthConditionMainListAdapter(Activity activity, ArrayList<HealthConditionMainListModel> healthConditionMainListModels, ListView trackerList){
        this.activity=activity;
        this.healthConditionMainListModels=healthConditionMainListModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
    }

    @Override public int getCount() {
        return healthConditionMainListModels.size();
    }

    @Override public Object getItem(int position) {
        return healthConditionMainListModels.get(position);
    }

    public void refreshAdapter(){
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row per call, ignoring convertView, so the listeners always match this position.
        View row = layoutInflater.inflate(R.layout.adapter_health_condition_main_list_view, null);

        ImageView imageViewIcon = (ImageView)row.findViewById(R.id.imageViewIcon);
        MediumTextView textViewTitle = (MediumTextView)row.findViewById(R.id.textViewTitle);
        SmallTextView textViewSubTitle = (SmallTextView)row.findViewById(R.id.textViewSubTitle);
        imageViewIcon.setImageResource(healthConditionMainListModels.get(position).getResorceId());
        textViewTitle.setText(healthConditionMainListModels.get(position).getText());

        // Joins the three parts with single spaces, so 12, Mar and 2020 become "12 Mar 2020".
        // String concatenation writes any null part as the text "null".
        String temp_diagnosedDate = healthConditionMainListModels.get(position).getDiagnosedDate()+" "+
                healthConditionMainListModels.get(position).getDiagnosedMonth()+" "+
                healthConditionMainListModels.get(position).getDiagnosedYear();
        textViewSubTitle.setText(temp_diagnosedDate);
        touchListener(row,position);
        return row;
    }

    void touchListener(View view, final int position){
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {

                // Deletion happens only for a deletable model under a
                // HealthConditionMainListActivity host; a deletable item under another host does
                // nothing.
                if(healthConditionMainListModels.get(position).isCanDelete()){
                    if(activity instanceof HealthConditionMainListActivity){
                        ((HealthConditionMainListActivity) activity).deleteItem(position);
                    }
                }else{
                    Utils.showToast(activity, activity.getResources().getString(R.string.User_cannot_delete));
                }
                // Consumes the long press so the tap handler does not also fire.
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((HealthConditionMainListActivity)activity).callDetailView(healthConditionMainListModels.get(position),position);
            }
        });

    }

}
