/*
 * Renders a medication's dosage entries in a ListView, all text going through Utils locale
 * helpers. Each row shows an icon, a title built from the quantity input, the drop and an optional
 * frequency, and a subtitle for when the dose is taken. The edit and delete icons pass the row
 * position to editDosage or deleteDosage when the host is an AddMedicationSingleNew; with any
 * other host they do nothing. Every row's height is set to 9% of the display height, which is
 * measured once in the constructor.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.medication;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationSingleNew;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationDosageModel;

import java.util.ArrayList;

public class MedicationDosageAdapter extends BaseAdapter {
    /**
     * The display height is read once at construction, and every row built later uses this value.
     */
    int height = 0;
    DisplayManager displayManager;
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<MedicationDosageModel> medicationDosageModels;
    ListView trackerList;
    /**
     * True hides both the edit and the delete icon; it is set from the isEdit constructor
     * argument.
     */
    boolean hideEditDeleteButton = false;

    public MedicationDosageAdapter(Activity activity, ArrayList<MedicationDosageModel> medicationDosageModels, ListView listView, boolean isEdit) {
        this.activity = activity;
        this.medicationDosageModels = medicationDosageModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = listView;
        displayManager = new DisplayManager(activity);
        height = displayManager.getDisplayHeight();
        hideEditDeleteButton = isEdit;
    }

    @Override
    public int getCount() {
        return medicationDosageModels.size();
    }

    @Override
    public Object getItem(int position) {
        return medicationDosageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View myMedicationMainListLayoutView = layoutInflater.inflate(R.layout.adapter_medication_dosage_list_view, null);


        ImageView imageViewImage = (ImageView) myMedicationMainListLayoutView.findViewById(R.id.imageViewDelete);
        ImageView imageViewIcon = (ImageView) myMedicationMainListLayoutView.findViewById(R.id.imageViewIcon);
        ImageView imageViewEdit = (ImageView) myMedicationMainListLayoutView.findViewById(R.id.imageViewEdit);

        // INVISIBLE rather than GONE keeps the icons' space, so the rows are laid out the same in
        // either mode.
        if (hideEditDeleteButton) {
            imageViewEdit.setVisibility(View.INVISIBLE);
            imageViewImage.setVisibility(View.INVISIBLE);
        } else {
            imageViewEdit.setVisibility(View.VISIBLE);
            imageViewImage.setVisibility(View.VISIBLE);
        }


        MediumTextView textViewTitle = (MediumTextView) myMedicationMainListLayoutView.findViewById(R.id.textViewTitle);
        SmallTextView textViewSubTitle = (SmallTextView) myMedicationMainListLayoutView.findViewById(R.id.textViewSubTitle);
        imageViewIcon.setImageResource(medicationDosageModels.get(position).getImageResId());
        String dropasNeededFrequency = "";
        // The frequency must be non-null. When it is the empty string no " - " suffix is added, so
        // the title reads "<input> <drop>" rather than "<input> <drop> - <frequency>".
        if (!medicationDosageModels.get(position).getDosageQuantityFrequency().equals("")) {
            dropasNeededFrequency = " - " + Utils.medicationLocale(activity, medicationDosageModels.get(position).getDosageQuantityFrequency());
        }
        textViewTitle.setText(Utils.stringFromLocale(activity, medicationDosageModels.get(position).getDosageQuantityInput()) + " " + medicationDosageModels.get(position).getDosageQuantityDrop() + dropasNeededFrequency);

        textViewSubTitle.setText(Utils.medicationwhenLocale(activity, medicationDosageModels.get(position).getDosageQuantityTaken()));

        RelativeLayout baseRel = (RelativeLayout) myMedicationMainListLayoutView.findViewById(R.id.baseRel);

        // The height is truncated to an int: a display height of 1920 gives 1920 * 0.09 = 172.8,
        // so 172. Setting it on the layout params gives every row the same fixed height.
        baseRel.getLayoutParams().height = (int) (height * .09);

        // Both listeners capture the bound position, and the host uses it to pick the dosage to
        // edit or delete.
        imageViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof AddMedicationSingleNew) {
                    ((AddMedicationSingleNew) activity).editDosage(position);
                }


            }
        });
        imageViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof AddMedicationSingleNew) {
                    ((AddMedicationSingleNew) activity).deleteDosage(position);
                }

            }
        });
        return myMedicationMainListLayoutView;
    }
}
