/*
 * Supplies the rows of the emergency contact list, one row per EmergencyContactMainListModel, each
 * showing the model's icon resource and title text. Each getView call inflates a fresh row and
 * binds tap and long-press handlers that read the model by position. A long press asks the host
 * EmergencyContactMainListActivity to delete the entry if the model allows it, and otherwise shows
 * a cannot-delete toast. A tap sends the model and its position to the activity's callDetailView.
 * The list is held by reference, so callers edit it and then call refreshAdapter.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.emergency_contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyContactMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.emergency_contact.EmergencyContactMainListModel;

import java.util.ArrayList;

public class EmergencyContactMainListAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater layoutInflater;
    /**
     * The caller's own list; both listeners index into it when clicked, so positions must stay
     * valid until the list is redrawn.
     */
    ArrayList<EmergencyContactMainListModel> emergencyContactMainListModels;
    ListView trackerList;


    Fragment fragment;
    public EmergencyContactMainListAdapter(Activity activity, ArrayList<EmergencyContactMainListModel> emergencyContactMainListModels, ListView trackerList){
        this.activity=activity;
        this.emergencyContactMainListModels=emergencyContactMainListModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
    }

    @Override public int getCount() {
        return emergencyContactMainListModels.size();
    }

    @Override public Object getItem(int position) {
        return emergencyContactMainListModels.get(position);
    }

    public void refreshAdapter(){
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0, so ids do not distinguish entries.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Built anew on each call without reusing convertView, so each row's listeners capture
        // only its own position.
        View row = layoutInflater.inflate(R.layout.adapter_emergency_contact_main_list_view, null);

        ImageView imageViewIcon = (ImageView)row.findViewById(R.id.imageViewIcon);
        MediumTextViewSecondary textViewTitle = (MediumTextViewSecondary)row.findViewById(R.id.textViewTitle);
        imageViewIcon.setImageResource(emergencyContactMainListModels.get(position).getResorceId());
        textViewTitle.setText(emergencyContactMainListModels.get(position).getText());
        touchListener(row,position);
        return row;
    }

    void touchListener(View view, final int position){
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {

                // Deletion needs a deletable model and an EmergencyContactMainListActivity host; a
                // deletable entry under another host is left alone.
                if(emergencyContactMainListModels.get(position).isCanDelete()){
                    if(activity instanceof EmergencyContactMainListActivity){
                        ((EmergencyContactMainListActivity) activity).deleteItem(position);
                    }
                }else{
                    Utils.showToast(activity, activity.getResources().getString(R.string.User_cannot_delete));
                }
                // True marks the long press as handled, so the tap handler is not run as well.
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              ((EmergencyContactMainListActivity)activity).callDetailView(emergencyContactMainListModels.get(position),position);
            }
        });

    }

}
