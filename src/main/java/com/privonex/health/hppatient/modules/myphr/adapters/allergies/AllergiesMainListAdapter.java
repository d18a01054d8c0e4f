/*
 * Supplies the rows of the allergy list, one row per AllergiesMainListModel, each showing that
 * model's icon resource and title text. Each getView call inflates a fresh row and attaches tap
 * and long-press handlers that look the model up by position. A long press asks the host
 * AllergiesMainListActivity to delete the item when the model allows deletion, and otherwise shows
 * a cannot-delete toast. A tap passes the model and its position to the activity's callDetailView.
 * The list is kept by reference, so callers change it and then call refreshAdapter to redraw.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.allergies;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.allergies.AllergiesMainListModel;

import java.util.ArrayList;

public class AllergiesMainListAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater layoutInflater;
    /**
     * The caller's list, not a copy; getView and both listeners index into it by position, so it
     * must still hold that index when a row is clicked.
     */
    ArrayList<AllergiesMainListModel> allergiesMainListModels;
    ListView trackerList;

    public AllergiesMainListAdapter(Activity activity, ArrayList<AllergiesMainListModel> allergiesMainListModels, ListView trackerList){
        this.activity=activity;
        this.allergiesMainListModels=allergiesMainListModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
    }

    @Override public int getCount() {
        return allergiesMainListModels.size();
    }

    @Override public Object getItem(int position) {
        return allergiesMainListModels.get(position);
    }

    public void refreshAdapter(){
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is built on every call and convertView is ignored, so the listeners attached
        // below always match this row's position.
        View row = layoutInflater.inflate(R.layout.adapter_allergies_main_list_view, null);

        ImageView imageViewIcon = (ImageView)row.findViewById(R.id.imageViewIcon);
        MediumTextViewSecondary textViewTitle = (MediumTextViewSecondary) row.findViewById(R.id.textViewTitle);
        imageViewIcon.setImageResource(allergiesMainListModels.get(position).getResorceId());
        textViewTitle.setText(allergiesMainListModels.get(position).getText());
        touchListener(row,position);
        return row;
    }

    void touchListener(View view, final int position){
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {

                // Deletion needs both a deletable model and an AllergiesMainListActivity host; a
                // deletable item under any other host does nothing.
                if(allergiesMainListModels.get(position).isCanDelete()){
                    if(activity instanceof AllergiesMainListActivity){
                        ((AllergiesMainListActivity) activity).deleteItem(position);
                    }
                }else{
                    Utils.showToast(activity, activity.getResources().getString(R.string.User_cannot_delete));

                }
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((AllergiesMainListActivity)activity).callDetailView(allergiesMainListModels.get(position),position);
            }
        });

    }

}
