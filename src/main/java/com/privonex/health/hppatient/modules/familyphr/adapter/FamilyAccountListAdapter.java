/*
 * Backs a list of a user's family accounts with rows built from FamilyAccountModel entries,
 * holding the caller's own list reference, so refreshList must be called after that list changes.
 * Each row shows the name, a line joining relation, gender, age and DOB, and an avatar whose
 * placeholder depends on gender. Tapping a row starts EditAccountActivity for a result with the
 * tapped model. Tapping the switch area of an ACTIVE account saves a preference and calls
 * switchAccount, which needs the host activity to be a FamilyAccountActivity.
 */
package com.privonex.health.hppatient.modules.familyphr.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;
import com.privonex.health.hppatient.modules.familyphr.ui.EditAccountActivity;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;

import java.util.ArrayList;

public class FamilyAccountListAdapter extends BaseAdapter {

    BaseActivity baseActivity;
    ArrayList< FamilyAccountModel > familyAccountModelArrayList;
    LayoutInflater layoutInflater;
    /**
     * Scratch values overwritten on every getView call, so they hold only the last row built.
     */
    String relation;
    String gender = "";
    int REQUEST_CODE = 1988;

    public FamilyAccountListAdapter(BaseActivity baseActivity, ArrayList< FamilyAccountModel > familyAccountModelArrayList) {
        this.baseActivity = baseActivity;
        this.familyAccountModelArrayList = familyAccountModelArrayList;

        layoutInflater = LayoutInflater.from(baseActivity);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return familyAccountModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return familyAccountModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call and the recycled view passed in is ignored, so no
        // state leaks between rows.
        view = layoutInflater.inflate(R.layout.activity_family_accpunr_list_adapter, null);

        MediumTextView textViewTitle = (MediumTextView) view.findViewById(R.id.textViewTitle);
        MediumTextViewSecondary textViewRelation = (MediumTextViewSecondary) view.findViewById(R.id.textViewRelation);
        MediumTextViewSecondary textViewTitle2 = (MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2);
        MediumTextViewSecondary textView = (MediumTextViewSecondary) view.findViewById(R.id.textView);
        textViewTitle.setText(familyAccountModelArrayList.get(i).getPatientName());

        ImageView editImageView = (ImageView) view.findViewById(R.id.btnEdit);

        // Age and DOB text; with relation R, gender text G, age A and DOB D the row reads "R, G, A
        // ( D )", or "R, A ( D )" when gender is "NA".
        String data = familyAccountModelArrayList.get(i).getAge() + " ( " + familyAccountModelArrayList.get(i).getDOB() + " )";

        // For "OTHER" the free-text note is shown instead of a looked-up relation; relation name,
        // gender and status must be non-null here, since equals is called on them.
        if(familyAccountModelArrayList.get(i).getRelationName().equals("OTHER")){
            relation = familyAccountModelArrayList.get(i).getNote();
        } else {
            relation = Utils.geRelationFUA(baseActivity, familyAccountModelArrayList.get(i).getRelationName());
        }

        if (!familyAccountModelArrayList.get(i).getGender().equals("NA")) {
            gender = ", "+Utils.getGenderCodeFUA(baseActivity, familyAccountModelArrayList.get(i).getGender());
        } else {
            gender = "";
        }

        data = relation+gender+", "+data;

        textViewRelation.setText(data);


        CachedBoxImageView boxImageViewTemp = (CachedBoxImageView) view.findViewById(R.id.imageViewUser);
        final LinearLayout layoutSwitch = (LinearLayout) view.findViewById(R.id.laySwitch);


        // Only "FEMALE" and "MALE" get gendered placeholders; any other value, including "NA",
        // uses the neutral one, while the image URL load is the same in each branch.
        if(familyAccountModelArrayList.get(i).getGender().equals("FEMALE")) {
            boxImageViewTemp.setLoadingAndErrorImage(R.drawable.female_user_avatar_sq_icon, R.drawable.female_user_avatar_sq_icon);
            boxImageViewTemp.loadImageFromUrl(familyAccountModelArrayList.get(i).getImage(), 2);
        } else if(familyAccountModelArrayList.get(i).getGender().equals("MALE")) {
            boxImageViewTemp.setLoadingAndErrorImage(R.drawable.male_user_avatar_sq_icon, R.drawable.male_user_avatar_sq_icon);
            boxImageViewTemp.loadImageFromUrl(familyAccountModelArrayList.get(i).getImage(), 2);
        } else {
            boxImageViewTemp.setLoadingAndErrorImage(R.drawable.default_gen_neutral_doc_icon_square1, R.drawable.default_gen_neutral_doc_icon_square1);
            boxImageViewTemp.loadImageFromUrl(familyAccountModelArrayList.get(i).getImage(), 2);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseActivity, EditAccountActivity.class);
                // The captured final position i picks the model passed to the edit screen under
                // the "model" key.
                intent.putExtra("model", familyAccountModelArrayList.get(i));
                baseActivity.startActivityForResult(intent, REQUEST_CODE);
            }
        });

        // Inactive accounts lose the switch and edit controls, but the row click set above still
        // opens the edit screen.
        if (!familyAccountModelArrayList.get(i).getStatus().equals("ACTIVE")) {
            layoutSwitch.setVisibility(View.GONE);
            editImageView.setVisibility(View.GONE);

        }

        layoutSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is saved before switchAccount runs; the cast fails with
                // ClassCastException if the adapter was built with any other BaseActivity.
                AppPreference.saveBackground(baseActivity, "1");
                ((FamilyAccountActivity) baseActivity).switchAccount(familyAccountModelArrayList.get(i));
            }
        });

        return view;

    }
}
