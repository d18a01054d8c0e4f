/*
 * Binds a list of doctor models to rows that show photo, name, organization, qualifications and
 * designation, plus an action icon picked from the FROM string given at construction. getView
 * reuses recycled rows through a ListItemWraper kept in the view tag, then setValues fills that
 * wrapper from the model at the position. With pagination on through setIsPagination, binding the
 * last loaded row asks the hosting activity for the next page. A tap on a row's button goes to the
 * registered OnItemClickListener with that row's position.
 */
package com.privonex.health.hppatient.modules.selectdoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.layout.RippleViewLayout3;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.selectdoctor.ui.SelectDoctorMainList;

import java.util.ArrayList;

public class SelectDoctorListAdapter extends BaseAdapter {

    ListView listView;
    LayoutInflater layoutInflater;
    BaseActivity baseActivity;
    /**
     * Held by reference, not copied, so the caller can change this list and then call refreshlist
     * to redraw.
     */
    ArrayList<DoctorModelUpdated> selectDoctorModels;
    /**
     * Null until setOnItemClickListener is called; row taps are dropped while it is null.
     */
    OnItemClickListener onItemClickListener;
    /**
     * Compared case-insensitively in setValues to choose the action icon; it must not be null,
     * because equalsIgnoreCase is called on it for each bound row.
     */
    String FROM;
    /**
     * Off by default, so no next-page request is made until setIsPagination(true) is called.
     */
    boolean isPagination = false;

    public SelectDoctorListAdapter(BaseActivity activity, ListView listView, ArrayList<DoctorModelUpdated> selectDoctorModelsIn,String FromIn) {
        this.listView = listView;
        this.baseActivity = activity;
        this.selectDoctorModels = selectDoctorModelsIn;
        this.layoutInflater = LayoutInflater.from(this.baseActivity);
        FROM = FromIn;
    }

    /**
     * Only triggers a redraw; rows read the shared list again on their next getView.
     */
    public void refreshlist(){
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.selectDoctorModels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.selectDoctorModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemWraper listItemWraper;
        View vi = convertView;
        // A new row is inflated and its child lookups cached once; a recycled row takes the
        // wrapper from its tag instead.
        if (convertView == null) {
            vi = this.layoutInflater.inflate(R.layout.adapter_select_doctor_list_row, null);
            listItemWraper = new ListItemWraper(vi);
            vi.setTag(listItemWraper);
        } else {
            listItemWraper = (ListItemWraper) vi.getTag();
        }

        // Request the next page once the last loaded row is shown
        if (isPagination() && this.selectDoctorModels.size() == position + 1) {
            // The offset passed is the current size. For example, with 20 rows loaded, binding
            // position 19 calls callNextPage(20). The call repeats each time that last row is
            // bound, and only these two activity types receive it; any other host gets no request.
            if (baseActivity instanceof SelectDoctorMainList)
                ((SelectDoctorMainList) baseActivity).callNextPage(this.selectDoctorModels.size());
            else if (baseActivity instanceof com.privonex.health.hppatient.modules.mydoctor.ui.SearchDoctorList)
                ((com.privonex.health.hppatient.modules.mydoctor.ui.SearchDoctorList) baseActivity).callNextPage(this.selectDoctorModels.size());
        }

        // Any exception during binding is printed and logged, and the row is still returned with
        // whatever was set before the failure.
        try {
            setValues(listItemWraper,position,vi);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("printStackTrace", e.getMessage());
        }


        return vi;
    }



    public boolean isPagination() {
        return isPagination;
    }

    public void setIsPagination(boolean isPagination) {
        this.isPagination = isPagination;
    }

    public interface OnItemClickListener
    {
        void itemClickListener(View paramView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reads each field from the model at position and writes it into the cached views, so a
     * recycled row does not keep its previous doctor's text or photo.
     */
    private void setValues(ListItemWraper itemWraper, final int position, View vi) {

        // Loading and error images are set before the load starts.
        itemWraper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading,R.drawable.default_doctor_icon_on_error_2);

        // A null URL and the literal text "null" in any case both count as no logo, and an empty
        // URL is passed instead.
        if (selectDoctorModels.get(position).getLogoUrl() != null && !selectDoctorModels.get(position).getLogoUrl().equalsIgnoreCase("null")) {
            itemWraper.getImageViewUser().loadImageFromUrl(
                    selectDoctorModels.get(position).getLogoUrl(), 2);
        } else {
            itemWraper.getImageViewUser().loadImageFromUrl("", 2);
        }

        itemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);

        itemWraper.getTextViewNameText().setText(selectDoctorModels.get(position).getDrName());
        // The name is written first, then the helper sets the view's visibility from the same
        // value.
        Utils.isEmptyOrNullInvisibleView(selectDoctorModels.get(position).getDrName(), itemWraper.getTextViewNameText());

        // The organization name is written without a visibility check.
        itemWraper.getTextViewTitle2().setText(selectDoctorModels.get(position).getOrganizationName());

        Utils.isEmptyOrNullInvisibleView(selectDoctorModels.get(position).getQualifications(), itemWraper.getTextViewDrQualifications());
        itemWraper.getTextViewDrQualifications().setText(selectDoctorModels.get(position).getQualifications());

        Utils.isEmptyOrNullInvisibleView(selectDoctorModels.get(position).getDesignation(), itemWraper.getTextViewDesignationOrSpecialityGroupName());
        itemWraper.getTextViewDesignationOrSpecialityGroupName().setText(selectDoctorModels.get(position).getDesignation());

        // A new listener is set on each bind, so a recycled row reports the position it shows now,
        // not the one it was inflated for.
        itemWraper.getPaperButtonAskQuestionRowBAse().setOnClickListener(new RippleViewLayout3.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClickListener(view, position);
                }
            }
        });

        // Any other FROM value sets no icon, so the view keeps whatever image it had before this
        // bind.
        if (FROM.equalsIgnoreCase("PHYSICAL_CONSULTATION")){
            itemWraper.getImageViewType().setImageResource(R.drawable.book_appointment_trigger);
        }else if (FROM.equalsIgnoreCase("QUESTIONS")){
            itemWraper.getImageViewType().setImageResource(R.drawable.ask_question_trigger);
        }else if (FROM.equalsIgnoreCase("VIDEO_CONSULTATION")){
            itemWraper.getImageViewType().setImageResource(R.drawable.video_consultation_trigger);
        }

    }

    /**
     * Holds the row's child views, found once by id, so getView skips repeated findViewById calls
     * on recycled rows.
     */
    class ListItemWraper{
        CachedImageView imageViewUser;
        MediumTextView textViewNameText;
        MediumTextViewSecondary textViewDesignationOrSpecialityGroupName,textViewTitle2;
        SmallTextView textViewDrQualifications;
        RippleViewLayout3 paperButtonAskQuestionRowBAse;
        ImageView imageViewType;

        public ListItemWraper(View vi) {

            setImageViewUser((CachedImageView)vi.findViewById(R.id.imageView));
            setPaperButtonAskQuestionRowBAse((RippleViewLayout3) vi.findViewById(R.id.paperButtonAskQuestionRowBAse));

            setTextViewNameText((MediumTextView)vi.findViewById(R.id.textViewTitle));
            setTextViewDesignationOrSpecialityGroupName((MediumTextViewSecondary) vi.findViewById(R.id.textViewDesignationOrSpecialityGroupName));
            setTextViewDrQualifications((SmallTextView) vi.findViewById(R.id.textViewDrQualifications));
            setImageViewType((ImageView) vi.findViewById(R.id.imageViewType));
            setTextViewTitle2((MediumTextViewSecondary) vi.findViewById(R.id.textViewTitle2));
        }

        public MediumTextViewSecondary getTextViewTitle2() {
            return textViewTitle2;
        }

        public void setTextViewTitle2(MediumTextViewSecondary textViewTitle2) {
            this.textViewTitle2 = textViewTitle2;
        }

        public ImageView getImageViewType() {
            return imageViewType;
        }

        public void setImageViewType(ImageView imageViewType) {
            this.imageViewType = imageViewType;
        }

        public RippleViewLayout3 getPaperButtonAskQuestionRowBAse() {
            return paperButtonAskQuestionRowBAse;
        }

        public void setPaperButtonAskQuestionRowBAse(RippleViewLayout3 paperButtonAskQuestionRowBAse) {
            this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
        }

        public CachedImageView getImageViewUser() {
            return imageViewUser;
        }

        public void setImageViewUser(CachedImageView imageViewUser) {
            this.imageViewUser = imageViewUser;
        }

        public MediumTextView getTextViewNameText() {
            return textViewNameText;
        }

        public void setTextViewNameText(MediumTextView textViewNameText) {
            this.textViewNameText = textViewNameText;
        }

        public MediumTextViewSecondary getTextViewDesignationOrSpecialityGroupName() {
            return textViewDesignationOrSpecialityGroupName;
        }

        public void setTextViewDesignationOrSpecialityGroupName(MediumTextViewSecondary textViewDesignationOrSpecialityGroupName) {
            this.textViewDesignationOrSpecialityGroupName = textViewDesignationOrSpecialityGroupName;
        }

        public SmallTextView getTextViewDrQualifications() {
            return textViewDrQualifications;
        }

        public void setTextViewDrQualifications(SmallTextView textViewDrQualifications) {
            this.textViewDrQualifications = textViewDrQualifications;
        }
    }
}
