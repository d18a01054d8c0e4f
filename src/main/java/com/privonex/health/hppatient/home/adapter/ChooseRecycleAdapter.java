/*
 * Binds a list of User objects to rows of adapter_choose_account, showing each user's organization
 * logo, name and terms. A tap calls chooseVP with the row position on the hosting activity, which
 * must be a ChooseAccountActivity, and that activity handles the choice. The view holder has the
 * same views as the one in ChooseNewRecycleAdapter, including methods that swap an arrow for a
 * selected mark.
 */
package com.privonex.health.hppatient.home.adapter;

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
import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.models.signup_models.User;

import java.util.List;

public class ChooseRecycleAdapter extends RecyclerView.Adapter<ChooseRecycleAdapter.PatientProfileViewHolder> {

    private List<User> dataSource;
    private BaseActivity baseActivity;


    /**
     * The list is kept by reference; baseActivity must be a ChooseAccountActivity for the click
     * cast to succeed.
     */
    public ChooseRecycleAdapter(BaseActivity baseActivity, List<User> dataSource) {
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
        // Each User needs a non-null organization, because every bound field is read through
        // getOrganization().
        patientProfileViewHolder.imageViewPatient.loadImageFromUrl(dataSource.get(position).getOrganization().getLogo(), 2);
        patientProfileViewHolder.textViewName.setText(dataSource.get(position).getOrganization().getName());
        patientProfileViewHolder.textViewInfo.setText(dataSource.get(position).getOrganization().getTerms());

        // The position is fixed when the row is bound, so rows must be rebound after the list
        // changes for chooseVP to get the current index.
        patientProfileViewHolder.patientBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChooseAccountActivity) baseActivity).chooseVP(position);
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
            // A logo that fails to load, or is still loading, shows the hospital avatar.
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
