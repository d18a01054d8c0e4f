/*
 * Binds the prescription list rows, each showing date, doctor name, doctor image and a medicine
 * summary. It relies on PrescriptionsMainListActivity both for paging and for opening a detail
 * view on click. getView builds a fresh row each time, and binding the last row triggers the
 * activity's next-page load.
 */
package com.privonex.health.hppatient.modules.prescriptions.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.prescriptions.model.PrescriptionMainListModel;
import com.privonex.health.hppatient.modules.prescriptions.ui.PrescriptionsMainListActivity;

import java.util.ArrayList;

public class PrescriptionsMainListAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater layoutInflater;
    ArrayList<PrescriptionMainListModel> prescriptionMainListModelArrayList;
    String medication = "";

    public PrescriptionsMainListAdapter(Activity activity, ArrayList<PrescriptionMainListModel> prescriptionMainListModelArrayList) {
        this.activity = activity;
        // Holds the caller's list by reference; refreshAdapter redraws after that list grows or
        // changes.
        this.prescriptionMainListModelArrayList = prescriptionMainListModelArrayList;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return prescriptionMainListModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return prescriptionMainListModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated per call rather than reusing the recycled view.
        view = layoutInflater.inflate(R.layout.adapter_prescription_main_list_view, null);

        TextViewBase textViewDate = (TextViewBase) view.findViewById(R.id.textViewDate);
        SmallTextView textViewDrname = (SmallTextView) view.findViewById(R.id.textViewDrname);
        SmallTextView textViewMedicine = (SmallTextView) view.findViewById(R.id.textViewMedicine);
        CachedCircularImageView imageViewIcon = (CachedCircularImageView) view.findViewById(R.id.imageViewIcon);


        textViewDate.setText(prescriptionMainListModelArrayList.get(position).getPrescriptionDate());
        textViewDrname.setText(prescriptionMainListModelArrayList.get(position).getDoctorName());
        try {
            // Placeholder images are set before any load. A profile value that is null, empty or
            // the literal text "null" is passed on as an empty string instead. Any exception from
            // the image setup is swallowed, so the text fields still get filled.
            imageViewIcon.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
            if(prescriptionMainListModelArrayList.get(position).getDoctorProfile() != null && prescriptionMainListModelArrayList.get(position).getDoctorProfile().length() != 0 && !prescriptionMainListModelArrayList.get(position).getDoctorProfile().equalsIgnoreCase("null")) {
                imageViewIcon.loadImageFromUrl(prescriptionMainListModelArrayList.get(position).getDoctorProfile(), 2);
            }else{
                imageViewIcon.loadImageFromUrl("", 2);
            }
        } catch (Exception e) {
        }

        textViewMedicine.setText(prescriptionMainListModelArrayList.get(position).getFullMedcine());

        touchListener(view, position);

        // Reaching the last row asks the activity for the next page.
        if (prescriptionMainListModelArrayList.size() == position + 1) {
            // With 20 rows, binding position 19 calls loadNextIndex(20), so the current size
            // serves as the next start index; any other host activity gets no paging call.
            if (activity instanceof PrescriptionsMainListActivity) {
                ((PrescriptionsMainListActivity) activity).loadNextIndex(prescriptionMainListModelArrayList.size());
            }
        }

        return view;
    }

    /**
     * The position is captured when the row is bound. A click hands that row's model and position
     * to callDetailView, which requires the host activity to be a PrescriptionsMainListActivity.
     */
    void touchListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((PrescriptionsMainListActivity) activity).callDetailView(prescriptionMainListModelArrayList.get(position), position);
            }
        });
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }
}
