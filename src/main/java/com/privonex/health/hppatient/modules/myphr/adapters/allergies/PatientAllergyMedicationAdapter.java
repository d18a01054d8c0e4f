/*
 * Lists the medications attached to an allergy, one single-line row per
 * MedicationForHealthConditionModel, with each row's height set as a fraction of the screen
 * height. Rows are recycled through the ViewWrapre holder kept in each view's tag. For that reason
 * getView sets the height, title, separator visibility and click listener on every call, not only
 * when inflating. The title falls back from the medication string to the name and then to a
 * localized not-specified text, and the separator line is hidden under the last row.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.allergies;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationForHealthConditionModel;

import java.util.List;

public class PatientAllergyMedicationAdapter extends BaseAdapter {

    Activity activity;
    List<MedicationForHealthConditionModel> patientFilterModels;
    LayoutInflater layoutInflater;
    ListView trackerList;
    /**
     * Fraction of the display height given to each row; for example 0.08 on a 1920-pixel display
     * gives 153.6, which the int cast truncates to 153 pixels.
     */
    double SINGLE_CELL_HEIGHT;

    DisplayManager displayManager;

    public PatientAllergyMedicationAdapter(Activity activity, List<MedicationForHealthConditionModel> patientFilterModels, ListView trackerList,
                                           double SINGLE_CELL_HEIGHT) {
        this.activity = activity;
        this.patientFilterModels = patientFilterModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = trackerList;
        this.SINGLE_CELL_HEIGHT = SINGLE_CELL_HEIGHT;
        displayManager = new DisplayManager(activity);

    }

    @Override public int getCount() {
        return patientFilterModels.size();
    }

    /**
     * Returns the typed model, so callers need no cast.
     */
    @Override public MedicationForHealthConditionModel getItem(int position) {
        return patientFilterModels.get(position);
    }

    public void refreshAdapter(){
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // When the list hands back a recycled row, its tag already holds the ViewWrapre made at
        // inflation, so findViewById runs only once per inflated row.
        View view = convertView;
        ViewWrapre wrapre;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_allergy__medication, null);
            wrapre = new ViewWrapre(view);
            view.setTag(wrapre);
        } else {
            wrapre = (ViewWrapre) view.getTag();
        }

        // Set on every call because a recycled row keeps the layout params it had before.
        wrapre.getFilterOptionBase().getLayoutParams().height = (int) (displayManager.getDisplayHeight()*SINGLE_CELL_HEIGHT);

        patientFilterModels.get(position).getMedStr();
        // A null or blank medication string, such as "  ", falls back to the name. If the name is
        // also null or blank, the not-specified resource text is shown instead.
        String filterTitle = patientFilterModels.get(position).getMedStr();
        if (filterTitle == null || filterTitle.trim().isEmpty()) {
            filterTitle = patientFilterModels.get(position).getName();
            if (filterTitle == null || filterTitle.trim().isEmpty()) {
                filterTitle = activity.getString(R.string.patientAllergyMedicationAdapter_Not_Specified);
            }
        }
        wrapre.getTextViewFilterTitle().setText(filterTitle);


        // INVISIBLE keeps the separator's space, so every row keeps the same height. With 3 items
        // only position 2 hides it. The else branch matters because a recycled view may have been
        // the last row.
        if (position == patientFilterModels.size() - 1) {
            wrapre.getHealthConditionSep().setVisibility(View.INVISIBLE);
        } else {
            wrapre.getHealthConditionSep().setVisibility(View.VISIBLE);
        }
        wrapre.getFilterOptionBase().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        return view;

    }

    /**
     * Holds the three views of one row, looked up once at inflation and stored in the row's tag.
     */
    public class ViewWrapre {
        RelativeLayout filterOptionBase;
        SmallTextView textViewFilterTitle;
        View healthConditionSep;

        public ViewWrapre(View base) {
            setFilterOptionBase((RelativeLayout) base.findViewById(R.id.filterOptionBase));
            setHealthConditionSep(base.findViewById(R.id.healthConditionSep));
            setTextViewFilterTitle((SmallTextView) base.findViewById(R.id.textViewMedication));
        }

        public View getHealthConditionSep() {
            return healthConditionSep;
        }

        public void setHealthConditionSep(View healthConditionSep) {
            this.healthConditionSep = healthConditionSep;
        }

        public RelativeLayout getFilterOptionBase() {
            return filterOptionBase;
        }

        public void setFilterOptionBase(RelativeLayout filterOptionBase) {
            this.filterOptionBase = filterOptionBase;
        }

        public SmallTextView getTextViewFilterTitle() {
            return textViewFilterTitle;
        }

        public void setTextViewFilterTitle(SmallTextView textViewFilterTitle) {
            this.textViewFilterTitle = textViewFilterTitle;
        }
    }
}
