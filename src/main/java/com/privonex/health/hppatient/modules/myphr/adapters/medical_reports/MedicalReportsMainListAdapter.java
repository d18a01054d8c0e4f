/*
 * Lists medical reports in a ListView; each row shows an icon resource, the title text and the
 * test date passed through Utils.formatDate. Gestures go to the host activity. A long press calls
 * deleteEntry with the row position if the model allows deletion, and shows a toast otherwise. A
 * tap passes the model and position to callDetailView. The list is shared by reference, so callers
 * change it and then call refreshAdapter to redraw.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.medical_reports;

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
import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportsMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;

import java.util.ArrayList;

public class MedicalReportsMainListAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<MedicalReportsMainListModel> medicalReportsMainListModels;
    ListView trackerList;

    public MedicalReportsMainListAdapter(Activity activity, ArrayList<MedicalReportsMainListModel> medicalReportsMainListModels, ListView listView) {
        this.activity = activity;
        this.medicalReportsMainListModels = medicalReportsMainListModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = listView;
    }

    @Override
    public int getCount() {
        return medicalReportsMainListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return medicalReportsMainListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Call this after changing the shared list so the ListView rebuilds its rows.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row instead of reading convertView, so the listeners set below
        // never carry over from another position.
        View myMedicationMainListLayoutView = layoutInflater.inflate(R.layout.adapter_medical_report_main_list_view, null);
        ImageView imageViewIcon = (ImageView) myMedicationMainListLayoutView.findViewById(R.id.imageViewIcon);
        MediumTextView textViewTitle = (MediumTextView) myMedicationMainListLayoutView.findViewById(R.id.textViewTitle);

        SmallTextView textViewDate = (SmallTextView) myMedicationMainListLayoutView.findViewById(R.id.textViewSubTitle);

        imageViewIcon.setImageResource(medicalReportsMainListModels.get(position).getResorceId());
        textViewTitle.setText(medicalReportsMainListModels.get(position).getText());

        // The stored test date is handed to Utils.formatDate together with the patterns "dd MMM
        // yyyy" and "dd/MM/yyyy", and its result becomes the subtitle text.
        textViewDate.setText(Utils.formatDate(medicalReportsMainListModels.get(position).getTestTakenDate(),"dd MMM yyyy", "dd/MM/yyyy"));

        touchListener(myMedicationMainListLayoutView, position);

        return myMedicationMainListLayoutView;
    }

    /**
     * Both listeners capture the bound position. When fired, they look the model up again in the
     * shared list, so they see the list as it is at gesture time.
     */
    void touchListener(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (medicalReportsMainListModels.get(position).isCanDelete()) {
                    if (activity instanceof MedicalReportsMainListActivity) {
                        ((MedicalReportsMainListActivity) activity).deleteEntry(position);
                    }
                } else {
                    // The toast text is a string resource read through the activity, so it follows
                    // the app's current locale.
                    Utils.showToast(activity, activity.getResources().getString(R.string.User_cannot_delete));
                }
                return true;
            }
        });

        // This path casts without a check, so the host must be a MedicalReportsMainListActivity,
        // or a tap throws ClassCastException.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MedicalReportsMainListActivity) activity).callDetailView(medicalReportsMainListModels.get(position), position);
            }
        });
    }
}
