/*
 * Shows surgeries and procedures as rows with an icon resource and a title. A tap opens the item's
 * detail view through SurgeriesProceduresMainListActivity. A long press deletes it through that
 * activity when the model allows deletion, and shows a toast when it does not. Rows are inflated
 * again on each bind, and listeners keep their bind-time position, so refreshAdapter must follow
 * any change to the list.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.surgeries_procedures;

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
import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures.SurgeriesProceduresMainListModel;

import java.util.ArrayList;

public class SurgeriesProceduresMainListAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<SurgeriesProceduresMainListModel> surgeriesProceduresMainListModels;
    LayoutInflater layoutInflater;
    ListView trackerList;
    public SurgeriesProceduresMainListAdapter(Activity activity, ArrayList<SurgeriesProceduresMainListModel> surgeriesProceduresMainListModels, ListView trackerList) {
        this.activity=activity;
        this.surgeriesProceduresMainListModels = surgeriesProceduresMainListModels;
        layoutInflater=LayoutInflater.from(activity);
        this.trackerList = trackerList;
    }

    @Override
    public int getCount() {
        return surgeriesProceduresMainListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return surgeriesProceduresMainListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void refreshAdapter(){
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated each time, so no state carries over
        // from another row.
        convertView= layoutInflater.inflate(R.layout.adapter_surgeries_procedures_main_list_view, null);
        ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
        MediumTextViewSecondary textViewTitle = (MediumTextViewSecondary) convertView.findViewById(R.id.textViewTitle);
        imageViewIcon.setImageResource(surgeriesProceduresMainListModels.get(position).getResorceId());
        textViewTitle.setText(surgeriesProceduresMainListModels.get(position).getText());
        touchListener(convertView,position);
        return convertView;
    }

    /**
     * Both listeners keep the position from bind time; after an item is removed, the list must be
     * redrawn or later taps reach the wrong index.
     */
    void touchListener(final View view, final int position){
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A deletable item is removed only when the activity is a
                // SurgeriesProceduresMainListActivity; with any other activity the long press does
                // nothing.
                if (surgeriesProceduresMainListModels.get(position).isCanDelete()) {
                    if (activity instanceof SurgeriesProceduresMainListActivity)
                        ((SurgeriesProceduresMainListActivity) activity).deleteItem(position);
                } else
                    Utils.showToast(activity, activity.getResources().getString(R.string.User_cannot_delete));
                // Returning true consumes the long press, so the click listener below does not
                // also fire and open the detail view.
                return true;
            }
        });
        // Unlike the long-press path, this cast has no type check, so a tap requires the activity
        // to be a SurgeriesProceduresMainListActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SurgeriesProceduresMainListActivity)activity).callDetailView(surgeriesProceduresMainListModels.get(position), position);
            }
        });
    }
}
