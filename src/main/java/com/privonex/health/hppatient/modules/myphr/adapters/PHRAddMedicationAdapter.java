/*
 * Fills a ListView with medication entries, each row showing its text and a delete icon that
 * removes that entry from the caller's list. Row height is a fraction of the display height, and
 * setListHeight sizes the whole ListView to that row height times the entry count so every row
 * fits without scrolling. For example, a display height of 1920 and SINGLE_CELL_HEIGHT of 0.08
 * give rows of 153 pixels (153.6 truncated) and, for three entries, a list of 460 (460.8
 * truncated). A delete calls refreshAdapter, which redraws the rows and then resizes the list.
 */
package com.privonex.health.hppatient.modules.myphr.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.models.DropDownModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PHRAddMedicationAdapter extends BaseAdapter {

    Activity activity;
    List<DropDownModel> medications;
    LayoutInflater layoutInflater;
    DisplayImageOptions options;
    DisplayManager displayManager;
    ListView listView;
    /**
     * Fraction of the display height used for one row; the same value drives row height and total
     * list height.
     */
    double SINGLE_CELL_HEIGHT;

    public PHRAddMedicationAdapter(Activity activity, List<DropDownModel> medications, ListView listView, double SINGLE_CELL_HEIGHT) {
        this.activity = activity;
        // The adapter holds the caller's list itself, so removals made here change the caller's
        // data too.
        this.medications = medications;
        this.layoutInflater = LayoutInflater.from(activity);
        this.listView = listView;
        this.SINGLE_CELL_HEIGHT = SINGLE_CELL_HEIGHT;
        displayManager = new DisplayManager(activity);
    }

    @Override
    public int getCount() {
        return medications.size();
    }

    @Override
    public Object getItem(int position) {
        return medications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are handled only by position.
        return 0;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
        // Resizing after the notify keeps the list height in step with the new entry count, for
        // example shrinking it by one row after a delete.
        setListHeight();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewWrapre viewWrapre = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; its child views are
            // found once and kept in the tag for reuse.
            convertView = layoutInflater.inflate(R.layout.adapter_phr_add_medication, null);
            viewWrapre = new ViewWrapre(convertView);
            convertView.setTag(viewWrapre);
        } else {
            viewWrapre = (ViewWrapre) convertView.getTag();
        }

        // Height is set on every call, including for recycled rows, so each row matches the
        // display-based size.
        viewWrapre.getFilterOptionBase().getLayoutParams().height = (int) (displayManager.getDisplayHeight() * SINGLE_CELL_HEIGHT);
        viewWrapre.getTextViewFilterTitle().setText(medications.get(position).getText());

        // The separator is hidden only under the last row, so it appears only between entries.
        if (position == (medications.size() - 1)) {
            viewWrapre.getHealthConditionSep().setVisibility(View.INVISIBLE);
        } else {
            viewWrapre.getHealthConditionSep().setVisibility(View.VISIBLE);
        }

        // The listener is attached again on every getView so a recycled row deletes the entry at
        // its current position, not the one it first showed.
        setAction(viewWrapre.getImageViewDelete(), position);

        return convertView;
    }

    public void setAction(View ImageViewDelete, final int position) {
        ImageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound is removed; refreshAdapter then
                // rebinds all rows so their positions are current again.
                medications.remove(position);
                refreshAdapter();
            }
        });

    }

    public void setListHeight() {
        // The product is taken before the cast to int, so the total can be one pixel more than the
        // sum of the truncated row heights: 1920 × 0.08 × 3 gives 460, while three rows of 153 add
        // up to 459.
        listView.getLayoutParams().height = (int) (new DisplayManager(activity).getDisplayHeight() * SINGLE_CELL_HEIGHT * medications.size());
    }

    /**
     * Holds the four child views of one row so getView does not search the layout each time; the
     * constructor's casts require the layout ids to have these view types.
     */
    public class ViewWrapre {

        View healthConditionSep;
        RelativeLayout filterOptionBase;
        MediumTextViewSecondary textViewFilterTitle;
        ImageView imageViewDelete;

        public ViewWrapre(final View baseView) {
            setFilterOptionBase((RelativeLayout) baseView
                    .findViewById(R.id.filterOptionBase));
            setHealthConditionSep(baseView
                    .findViewById(R.id.healthConditionSep));
            setTextViewFilterTitle((MediumTextViewSecondary) baseView
                    .findViewById(R.id.textViewMedication));
            setImageViewDelete((ImageView) baseView.findViewById(R.id.imageViewDelete));
        }

        public ImageView getImageViewDelete() {
            return imageViewDelete;
        }

        public void setImageViewDelete(ImageView imageViewDelete) {
            this.imageViewDelete = imageViewDelete;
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

        public MediumTextViewSecondary getTextViewFilterTitle() {
            return textViewFilterTitle;
        }

        public void setTextViewFilterTitle(
                MediumTextViewSecondary textViewFilterTitle) {
            this.textViewFilterTitle = textViewFilterTitle;
        }


    }

}
