/*
 * Feeds a horizontal list of medicine forms, where each row shows a label and an icon whose image
 * and text colour follow the model's selected flag. Rows reuse the FormOfMEdicine holder kept in
 * each view's tag. updateListViewOnTouch moves the selection: it clears the flag at the remembered
 * clickPosition, sets it at the new position, records that index and redraws every row. For a
 * single highlighted item, clickPosition must match the item that starts selected, so set it
 * through setClickPosition when that item is not index 0.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.medication.form_of_medicine_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.form_of_medicine_list.wraperclass.FormOfMEdicine;
import com.privonex.health.hppatient.modules.myphr.models.medication.FormOfMedicationModel;

import java.util.ArrayList;

public class FormOfMedicineAdapter extends BaseAdapter {

    BaseActivity baseActivity;
    LayoutInflater layoutInflater;
    DisplayManager displayManager;
    HorizontalListView imageListView;
    ArrayList<FormOfMedicationModel> formOfMedicationModels;
    int width = 0, height = 0;
    /**
     * Index whose selected flag the next updateListViewOnTouch clears; it starts at 0, so if
     * another item is selected first and this is not updated, item 0 is cleared and the real one
     * stays highlighted.
     */
    int clickPosition = 0;
    /**
     * Largest movement on either axis, in the units of the coordinates given to isAClick, that
     * still counts as a click.
     */
    int CLICK_ACTION_THRESHHOLD = 5;

    public FormOfMedicineAdapter(BaseActivity baseActivity,HorizontalListView imageListView,ArrayList<FormOfMedicationModel> formOfMedicationModels){
        this.formOfMedicationModels=formOfMedicationModels;
        this.baseActivity=baseActivity;
        this.imageListView=imageListView;
        layoutInflater= LayoutInflater.from(baseActivity);
        // Screen width and height are read once here and do not follow later display changes.
        displayManager=new DisplayManager(baseActivity);
        width=displayManager.getDisplayWidth();
        height=displayManager.getDisplayHeight();


    }
    public void refreshList(){
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return formOfMedicationModels.size();
    }

    @Override
    public Object getItem(int position) {
        return formOfMedicationModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FormOfMEdicine formOfMEdicine;
        // Inflate and build the holder only for a new view; a recycled view already carries its
        // holder in its tag, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_form_of_medicine_view, null);
            formOfMEdicine = new FormOfMEdicine(convertView);
            convertView.setTag(formOfMEdicine);
        } else
            formOfMEdicine = (FormOfMEdicine) convertView.getTag();

        formOfMEdicine.getTextViewFormLabel().setText(formOfMedicationModels.get(position).getLabel());
        // Both branches set the icon and the colour, so a recycled row never keeps the look of the
        // row it showed before.
        if (formOfMedicationModels.get(position).isSelected()){
            formOfMEdicine.getImageViewFormIcon().setImageResource(formOfMedicationModels.get(position).getImageResIdAct());
            formOfMEdicine.getTextViewFormLabel().setTextColor(baseActivity.getResources().getColor(R.color.app_label_color));
        }
        else{
            formOfMEdicine.getImageViewFormIcon().setImageResource(formOfMedicationModels.get(position).getImageResIdInAct());
            formOfMEdicine.getTextViewFormLabel().setTextColor(baseActivity.getResources().getColor(R.color.app_small_label_color));
        }

        return convertView;
    }
    /**
     * Example: clickPosition 0, tap on 3 gives item 0 false, item 3 true and clickPosition 3.
     * Tapping the current position clears and then resets the same flag, so it stays selected.
     */
    public void updateListViewOnTouch(int position){
        formOfMedicationModels.get(clickPosition).setIsSelected(false);
        formOfMedicationModels.get(position).setIsSelected(true);
        clickPosition=position;
        refreshList();
    }

    // A touch counts as a click when it moved no further than the threshold on either axis
    private boolean isAClick(float x1, float x2, float y1, float y2){
        float differenceX = Math.abs(x1 - x2);
        float differenceY = Math.abs(y1 - y2);
        Log.v("LOG", "06012016 differenceX " + differenceX);
        Log.v("LOG", "06012016 differenceY " + differenceY);
        // Both limits are inclusive: a move of 5 by 2 counts as a click, while 5.5 on either axis
        // does not.
        return !(differenceX > CLICK_ACTION_THRESHHOLD) && !(differenceY > CLICK_ACTION_THRESHHOLD);
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }
}
