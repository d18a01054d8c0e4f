/*
 * Binds a list of prescription items to detail rows, each showing medicine name, dosage, duration,
 * quantity and intake note. getView builds every row fresh from the list the caller passed in, and
 * refreshAdapter asks the list view to redraw after that list changes.
 */
package com.privonex.health.hppatient.modules.prescriptions.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.prescriptions.model.PrescriptionItemsModel;

import java.util.ArrayList;

public class PrescriptionsDetailAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater layoutInflater;
    ListView trackerList;
    ArrayList<PrescriptionItemsModel> prescriptionItemsModelArrayList;

    public PrescriptionsDetailAdapter(Activity activity, ArrayList<PrescriptionItemsModel> prescriptionItemsModelArrayList) {
        this.activity = activity;
        // The caller's list is stored by reference, so later changes to it appear once
        // refreshAdapter is called.
        this.prescriptionItemsModelArrayList = prescriptionItemsModelArrayList;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return prescriptionItemsModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return prescriptionItemsModelArrayList.get(position);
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
        // A new row is inflated on every call and the recycled view is ignored, so no text from an
        // earlier row can linger.
        view = layoutInflater.inflate(R.layout.adapter_prescription_detail_view, null);

        TextViewBase textViewMedication = (TextViewBase) view.findViewById(R.id.textMedication);
        SmallTextView textViewDosage = (SmallTextView) view.findViewById(R.id.txtDosage);
        SmallTextView textViewDuration = (SmallTextView) view.findViewById(R.id.txtDuration);
        SmallTextView textViewPrescribedFor = (SmallTextView) view.findViewById(R.id.txtPrescribedfor);
        SmallTextView textViewPrescribedQty = (SmallTextView) view.findViewById(R.id.txtPrescribedQuty);
        SmallTextView textViewSideeffect = (SmallTextView) view.findViewById(R.id.txtSideeffect);
        SmallTextView textViewNote = (SmallTextView) view.findViewById(R.id.txtNote);

        // Each field follows the same pattern: text is set only when Utils.checkEmptyOrNull
        // returns true for the value, and Utils.checkNull is then called with the same value and
        // view.
        if (Utils.checkEmptyOrNull(prescriptionItemsModelArrayList.get(position).getMedicineName())) {
            textViewMedication.setText(prescriptionItemsModelArrayList.get(position).getMedicineName());
        }
        Utils.checkNull(prescriptionItemsModelArrayList.get(position).getMedicineName(), textViewMedication);

        //How Taken is Note on API Data

        if (Utils.checkEmptyOrNull(prescriptionItemsModelArrayList.get(position).getDosage())) {
            // Dosage passes through Utils.removeHtml before it is shown after its label and " : ".
            textViewDosage.setText(activity.getResources().getString(R.string.medication_dosage) + " : "
                    + Utils.removeHtml(prescriptionItemsModelArrayList.get(position).getDosage()));
        }
        Utils.checkNull(prescriptionItemsModelArrayList.get(position).getDosage(), textViewDosage);

        // The duration line starts with the start date; the long-term branch below appends to
        // whatever text it already holds.
        if (Utils.checkEmptyOrNull(prescriptionItemsModelArrayList.get(position).getStartDate())) {
            textViewDuration.setText(activity.getResources().getString(R.string.medication_duration)
                    + " : " + prescriptionItemsModelArrayList.get(position).getStartDate());
        }
        Utils.checkNull(prescriptionItemsModelArrayList.get(position).getStartDate(), textViewDuration);


        if (Utils.checkEmptyOrNull(prescriptionItemsModelArrayList.get(position).getQuantity())) {
            // Quantity uses a single space after its label instead of " : ".
            textViewPrescribedQty.setText(activity.getResources().getString(R.string.consultation_add_label_prescription_prescribed_quantity_label)
                    + " " + prescriptionItemsModelArrayList.get(position).getQuantity());
        }
        Utils.checkNull(prescriptionItemsModelArrayList.get(position).getQuantity(), textViewPrescribedQty);

        if (Utils.checkEmptyOrNull(prescriptionItemsModelArrayList.get(position).getHowTaken())) {
            Utils.checkNull(prescriptionItemsModelArrayList.get(position).getHowTaken(), textViewNote);
        }
        // This runs whatever the check above returned, so the note view always shows the label, "
        // : " and the value of getHowTaken().
        textViewNote.setText(activity.getResources().getString(R.string.medication_intake_note_label) + " : " + prescriptionItemsModelArrayList.get(position).getHowTaken());

        // A long-term value of "1" appends " - " and the long-term label, giving "<duration label>
        // : <start> - <long-term label>". Otherwise the end date is appended when it passes the
        // check, and checkNull then sees the combined text.
        if (prescriptionItemsModelArrayList.get(position).getLongTerm().equals("1")) {
            textViewDuration.setText(textViewDuration.getText().toString() + " - " + activity.getResources().getString(R.string.add_medication_long_term));
        } else {
            if (Utils.checkEmptyOrNull(prescriptionItemsModelArrayList.get(position).getEndDate())) {
                textViewDuration.setText(textViewDuration.getText().toString() + " - " + prescriptionItemsModelArrayList.get(position).getEndDate());
            }
            Utils.checkNull(textViewDuration.getText().toString(), textViewDuration);
        }
        return view;
    }
}
