/*
 * Binds a list of Organization objects to rows of adapter_choose_account, each showing a logo and
 * a name. Tapping a row opens ContinuousCareSignUpMoreField with the organization id as the "id"
 * extra. The id travels through a hidden text view: onBindViewHolder writes it into textViewInfo
 * and hides that view, and the click listener reads the text back. The list is kept by reference,
 * so a caller that changes it must notify the adapter.
 */
package com.privonex.health.hppatient.home.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.home.login_flow.models.Organization;

import java.util.List;

public class ChooseNewRecycleAdapter extends RecyclerView.Adapter<ChooseNewRecycleAdapter.PatientProfileViewHolder> {

    private List<Organization> dataSource;
    private BaseActivity baseActivity;


    /**
     * Keeps the list by reference; baseActivity is used to launch the next screen.
     */
    public  ChooseNewRecycleAdapter(BaseActivity baseActivity, List<Organization> dataSource) {
        this.baseActivity = baseActivity;
        this.dataSource = dataSource;
    }

    @Override
    public PatientProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_choose_account, null);

        return new PatientProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PatientProfileViewHolder patientProfileViewHolder, final int position) {
        // Passes the logo URL and the mode argument 2 to CachedImageView; the holder's placeholder
        // covers loading and failure.
        patientProfileViewHolder.imageViewPatient.loadImageFromUrl(dataSource.get(position).getLogo(), 2);
        patientProfileViewHolder.textViewName.setText(dataSource.get(position).getName());
        // The id is stored as this view's text and hidden on the next line, because the click
        // listener reads it back from here.
        patientProfileViewHolder.textViewInfo.setText(dataSource.get(position).getId());

        patientProfileViewHolder.textViewInfo.setVisibility(View.GONE);

        patientProfileViewHolder.patientBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, ContinuousCareSignUpMoreField.class);
                // Reads the id from the bound view instead of from the list, so it matches
                // whatever row the holder shows at the moment of the tap.
                intent.putExtra("id", patientProfileViewHolder.textViewInfo.getText().toString());
                baseActivity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return dataSource.size();
    }

    /**
     * Holds one row's views; viewSelected and viewDeselected swap between the arrow and the
     * selected mark.
     */
    public class PatientProfileViewHolder extends RecyclerView.ViewHolder {

        protected MediumTextViewSecondary textViewName;
        protected SmallTextView textViewInfo;
        protected CachedImageView imageViewPatient;
        protected ImageView arrowRight;
        protected ImageView imgSelected;
        RelativeLayout patientBase;

        public PatientProfileViewHolder(View itemView) {
            super(itemView);

            imageViewPatient = (CachedImageView) itemView.findViewById(R.id.imageViewPatient);
            // The same drawable is used while loading and on error, so a logo that fails to load
            // shows the hospital avatar.
            imageViewPatient.setLoadingAndErrorImage( R.drawable.vp_hospital_avatar_icon, R.drawable.vp_hospital_avatar_icon);
            textViewName = (MediumTextViewSecondary) itemView.findViewById(R.id.textViewName);

            textViewInfo = (SmallTextView) itemView.findViewById(R.id.textViewInfo);
            patientBase = (RelativeLayout)itemView.findViewById(R.id.patientBase);

            arrowRight = (ImageView)itemView.findViewById(R.id.arrowRight);
            imgSelected = (ImageView)itemView.findViewById(R.id.imgSelected);
        }


        public void viewSelected(boolean shouldAnimate){
            // Hides the arrow and shows the selected mark.
            arrowRight.setVisibility(View.GONE);
            imgSelected.setVisibility(View.VISIBLE);
        }

        public void viewDeselected(boolean shouldAnimate){
            // Restores the arrow and hides the selected mark.
            imgSelected.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
        }
    }
}
