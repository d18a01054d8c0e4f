/*
 * Lists medications in a ListView with the name as the title and, by default, as the subtitle.
 * When the model's dosage strength splits on commas into exactly two parts, the subtitle becomes
 * the localized form name plus the amount and a unit label. That label is looked up in the
 * R.array.dosage_Strength resource. A long press calls deleteItem on the host activity if the
 * model allows deletion, and shows a toast otherwise. A tap passes the model and position to
 * callDetailView.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.medication;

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
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

public class MedicationMainListAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<MedicationMainListModel> medicationMainListModels;
    ListView trackerList;

    public MedicationMainListAdapter(Activity activity, ArrayList<MedicationMainListModel> mainListModels,  ListView listView) {
        this.activity = activity;
        this.medicationMainListModels = mainListModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = listView;
    }

    @Override
    public int getCount() {
        return medicationMainListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return medicationMainListModels.get(position);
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

        View myMedicationMainListLayoutView = layoutInflater.inflate(R.layout.adapter_medication_main_list_view, null);
        ImageView imageViewIcon = (ImageView) myMedicationMainListLayoutView.findViewById(R.id.imageViewIcon);
        MediumTextView textViewTitle = (MediumTextView) myMedicationMainListLayoutView.findViewById(R.id.textViewTitle);

        SmallTextView textViewSubTitle = (SmallTextView) myMedicationMainListLayoutView.findViewById(R.id.textViewSubTitle);

        // The name is only a fallback subtitle; it is overwritten below only when the strength has
        // exactly two parts.
        textViewSubTitle.setText(medicationMainListModels.get(position).getName());
        textViewTitle.setText(medicationMainListModels.get(position).getName());



        if(medicationMainListModels.get(position).getDosageStrength()!=null) {
            if (medicationMainListModels.get(position).getDosageStrength().length() != 0) {
                // String.split drops trailing empty parts, so "5," gives one part and "5,x,y"
                // gives three; in both cases the name stays as the subtitle.
                String[] dosage = medicationMainListModels.get(position).getDosageStrength().split(",");
                String[] array = activity.getResources().getStringArray(R.array.dosage_Strength);
                String substance = "";
                if (dosage.length == 2) {
                    if (!dosage[0].trim().isEmpty()) {
                        String strengthType = "";
                        // Each array entry is read as "label,code" and needs at least two parts.
                        // The code is compared, ignoring case, against the untrimmed second
                        // strength part. The loop does not stop early, so the last matching entry
                        // wins.
                        for (int i = 0; i < array.length; i++) {
                            if (array[i].split(",")[1].equalsIgnoreCase(dosage[1])) {
                                strengthType = array[i].split(",")[0];

                            }
                        }
                        // For the strength "5,x" and an entry "Label,X", substance becomes the
                        // localized "5" followed by " Label". With no match it ends in a trailing
                        // space. A blank amount leaves substance empty.
                        substance = Utils.stringFromLocale(activity, dosage[0]) + " " + strengthType;
                    }

                    // The form name goes through Utils.getMedication before it is joined to the
                    // substance with a space.
                    textViewSubTitle.setText(Utils.getMedication(activity, medicationMainListModels.get(position).getDosageFormName()) + " " + substance);
                }
            }
        }
        touchListener(myMedicationMainListLayoutView, position);

        return myMedicationMainListLayoutView;
    }

    void touchListener(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The permission is read from the shared list at the time of the long press, using
                // the position bound with the row.
                if (medicationMainListModels.get(position).isCanDelete()) {
                    if (activity instanceof MedicationMainListActivity) {
                        ((MedicationMainListActivity) activity).deleteItem(position);
                    }
                } else {
                    Utils.showToast(activity, activity.getResources().getString(R.string.User_cannot_delete));
                }


                // Returning true consumes the gesture, so no click follows the long press.
                return true;
            }
        });

        // The cast is unchecked, so the host must be a MedicationMainListActivity, or a tap throws
        // ClassCastException.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MedicationMainListActivity) activity).callDetailView(medicationMainListModels.get(position), position);
            }
        });
    }
}
