/*
 * Binds a list of doctor records to rows showing a photo, name, designation, academics and booking
 * buttons, and opens booking or question screens when a row or button is tapped. For each row,
 * getView combines the doctor's own flags with app-wide preference switches to decide which
 * buttons appear. When the host is HPListTypeList, a single button replaces the separate ones, and
 * its icon and action follow the appointment type read from Utils. Binding the last row asks the
 * host activity or fragment to load more, using the current list size as the offset. goToVideo,
 * goToClinic and goToQuestion build the intents that both the row handler and the button handlers
 * use.
 */
package com.privonex.health.hppatient.modules.hplist.adpter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.fragments.HealthNetworks.ui.health_network_activity.HealthNetworksActivity;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.hplist.ui.HpDetailsActivity;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;

import java.util.ArrayList;

public class HPListAdapter extends BaseAdapter {
    BaseActivity baseActivity;
    ArrayList<DoctorModelUpdated> myDoctorModels;
    LayoutInflater layoutInflater;
    /**
     * These strings are compared with Utils.getAppoimentsType and sent as the TYPE extra. If the
     * stored type equals none of them, the combined button keeps its previous icon, and tapping it
     * or the row in HPListTypeList does nothing.
     */
    String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    String TYPE_VIDEO="VIDEO_CONSULTATION";
    String TYPE_TEXT_CONSULTATION = "QUESTIONS";

    /**
     * Used only when the host is ContinuousCareHome, where it is cast to HpListFragment to request
     * the next page.
     */
    Fragment fragment;

    /**
     * The caller's list is kept by reference, so a caller can append to it and then call
     * refreshAdapter to show the new rows.
     */
    public HPListAdapter(BaseActivity baseActivity, ArrayList<DoctorModelUpdated> myDoctorModels, Fragment fragment) {
        this.baseActivity = baseActivity;
        this.myDoctorModels = myDoctorModels;
        layoutInflater = LayoutInflater.from(baseActivity);
        this.fragment = fragment;

    }

    /**
     * getCount reads the shared list's size directly, so this is enough to make the list
     * re-request its rows after the list changes.
     */
    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myDoctorModels.size();
    }

    @Override
    public Object getItem(int i) {

        return myDoctorModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the doctor when
        // rows are inserted or removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowview = view;


        // A recycled row keeps whatever its previous position left behind, which is why each
        // button gets its visibility and listener assigned on every call rather than only when it
        // is inflated.
        if (rowview == null) {
            // Inflating with a null root means the layout root's params are not resolved against
            // the list parent.
            rowview = layoutInflater.inflate(R.layout.adapter_my_doctor_list_row, null);
        }

        CachedBoxImageView doctorImage = (CachedBoxImageView) rowview.findViewById(R.id.imageViewUser);
        MediumTextView nameText = rowview.findViewById(R.id.textViewTitle);
        TextViewBase designationText = rowview.findViewById(R.id.textViewDesignationOrSpecialityGroupName);
        TextViewBase qualificationsText = rowview.findViewById(R.id.textViewDrQualifications);
        final RipplesButton clinicButton = rowview.findViewById(R.id.imageViewAppointment);
        final RipplesButton videoButton = rowview.findViewById(R.id.imageViewVideoBook);
        final RipplesButton questionButton = rowview.findViewById(R.id.imageViewAskQuestion);
        final RipplesButton allButton = rowview.findViewById(R.id.imageViewAppointmentall);
        LinearLayout containerLayout = rowview.findViewById(R.id.lay);
        RelativeLayout doctorRow = rowview.findViewById(R.id.hpRel);
        // The placeholder and fallback are set before the URL check, so a row without a usable
        // logo still shows the avatar icon.
        doctorImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.intersex_doc_avatar_sq_icon);
        if (myDoctorModels.size() > 0) {

            // A logo URL that is null, or the text "null" in any letter case, leaves the avatar
            // fallback in place. Any other string, including an empty one, is handed to the image
            // loader.
            if (myDoctorModels.get(position).getLogoUrl() != null && !myDoctorModels.get(position).getLogoUrl().equalsIgnoreCase("null")) {
                doctorImage.loadImageFromUrl(myDoctorModels.get(position).getLogoUrl(), 2);
            } else {
                doctorImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.intersex_doc_avatar_sq_icon);
            }
            nameText.setText(myDoctorModels.get(position).getDrName());
            designationText.setText(myDoctorModels.get(position).getDesignation());
            qualificationsText.setText(myDoctorModels.get(position).getAcadamics());
            // In HPListTypeList each row offers one action chosen by the stored appointment type.
            // Every other host shows the container with the separate buttons.
            if (baseActivity instanceof HPListTypeList) {
                allButton.setVisibility(View.VISIBLE);
                // Example: if getAppoimentsType returns "QUESTIONS", the button shows the
                // text-consultation icon and a tap calls goToQuestion(position).
                if (Utils.getAppoimentsType(baseActivity).equals(TYPE_TEXT_CONSULTATION)) {
                    allButton.setRippleImage(R.drawable.rn_text_consultation_icon);
                } else if (Utils.getAppoimentsType(baseActivity).equals(TYPE_CLINIC)) {
                    allButton.setRippleImage(R.drawable.rn_book_clinic_consultation_icon);
                } else if (Utils.getAppoimentsType(baseActivity).equals(TYPE_VIDEO)) {
                    allButton.setRippleImage(R.drawable.rn_book_video_consultation_icon);
                }
                allButton.setOnClickListener(new RipplesButton.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type is read again at tap time rather than captured at bind time, so
                        // a type changed after the row was drawn decides the action.
                        if (Utils.getAppoimentsType(baseActivity).equals(TYPE_TEXT_CONSULTATION)) {
                            goToQuestion(position);
                        } else if (Utils.getAppoimentsType(baseActivity).equals(TYPE_CLINIC)) {
                            goToClinic(position);
                        } else if (Utils.getAppoimentsType(baseActivity).equals(TYPE_VIDEO)) {
                            goToVideo(position);
                        }
                    }
                });

            } else {
                containerLayout.setVisibility(View.VISIBLE);
            }

            // Each button needs both the doctor's flag and the matching app preference. A doctor
            // with hasVideoOnMobile true still loses the video button when
            // AppPreference.isVideoStatus returns false.
            if (myDoctorModels.get(position).isHasQAndA() && AppPreference.isQuestionstatus(baseActivity)) {
                Utils.setAppoimentsEnable(TYPE_TEXT_CONSULTATION, baseActivity, questionButton);
            } else {
                questionButton.setVisibility(View.GONE);
            }
            if (myDoctorModels.get(position).isAppointments() && AppPreference.isClinicstatus(baseActivity)) {
                Utils.setAppoimentsEnable(TYPE_CLINIC, baseActivity, clinicButton);
            } else {
                clinicButton.setVisibility(View.GONE);
            }
            if (myDoctorModels.get(position).isHasVideoOnMobile() && AppPreference.isVideoStatus(baseActivity)) {
                Utils.setAppoimentsEnable(TYPE_VIDEO, baseActivity, videoButton);
            } else {
                videoButton.setVisibility(View.GONE);
            }
            // Last row reached: ask the host to load the next page
            if (myDoctorModels.size() == position + 1) {
                // The current size becomes the next offset: with 20 rows, binding position 19
                // calls loadNextIndex(20). This runs each time the last row is bound, not just the
                // first time.
                if (baseActivity instanceof HealthNetworksActivity) {
                    Log.v("08012019", "1111111");
                    ((HealthNetworksActivity) baseActivity).loadNextIndex(myDoctorModels.size());
                } else if (baseActivity instanceof ContinuousCareHome) {
                    Log.v("08012019", "2222222");
                    // If the fragment is not an HpListFragment, the cast exception is caught and
                    // printed, and no page is requested.
                    try {
                        ((HpListFragment) fragment).loadNextIndex(myDoctorModels.size());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(baseActivity instanceof HPListTypeList){
                    Log.v("555555555","2222222");
                    // For HPListTypeList the activity's own fragment field is used. The instanceof
                    // test skips the request when that field is null or of another type.
                    if(((HPListTypeList)baseActivity).fragment!=null && ((HPListTypeList)baseActivity).fragment instanceof HpListFragment){
                        ((HpListFragment)((HPListTypeList)baseActivity).fragment) .loadNextIndex(myDoctorModels.size());
                    }
                }
            }
            // In HPListTypeList a row tap acts like the combined button. Elsewhere it opens
            // HpDetailsActivity with the doctor's UUID, department name and the whole model, which
            // putExtra accepts only if the model is Serializable or Parcelable. Any exception is
            // discarded, so a failed launch leaves the screen as it was.
            doctorRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (baseActivity instanceof HPListTypeList) {
                            if (Utils.getAppoimentsType(baseActivity).equals(TYPE_TEXT_CONSULTATION)) {
                                goToQuestion(position);
                            } else if (Utils.getAppoimentsType(baseActivity).equals(TYPE_CLINIC)) {
                                goToClinic(position);
                            } else if (Utils.getAppoimentsType(baseActivity).equals(TYPE_VIDEO)) {
                                goToVideo(position);
                            }
                        }else {
                            Intent intent = new Intent(baseActivity, HpDetailsActivity.class);
                            intent.putExtra("UUID", myDoctorModels.get(position).getUuid());
                            intent.putExtra("DeptName", myDoctorModels.get(position).getDeptName());
                            intent.putExtra("myDoctorModels", myDoctorModels.get(position));
                            baseActivity.startActivity(intent);
                        }
                    }catch (Exception e){

                    }

                }
            });
            videoButton.setOnClickListener(new RipplesButton.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Of the three buttons, only the video button logs an event here. Question
                    // taps are logged inside goToQuestion, and clinic taps log nothing.
                    baseActivity.trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                            .put(AnalyticsProperties.PROPERTY_FROM, "my doctors")
                            .put(AnalyticsProperties.PROPERTY_TYPE,"video")
                            .track();
                    goToVideo(position);
                }
            });
            clinicButton.setOnClickListener(new RipplesButton.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToClinic(position);
                }
            });

            questionButton.setOnClickListener(new RipplesButton.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToQuestion(position);
                }
            });


        }
        return rowview;
    }


    /**
     * Opens BookNewAppointmentUpdated for a video consult, with empty strings for
     * practiceLocation, serviceId and locationID. Request code 1983 is shared with goToQuestion,
     * so the host's onActivityResult cannot tell these two flows apart by code alone. Any
     * exception, such as a position past the end of the list, is swallowed.
     */
    public void goToVideo(final int position) {
        try {
            Intent i = new Intent(baseActivity, BookNewAppointmentUpdated.class);
            i.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(baseActivity));
            i.putExtra("LOGOURL", myDoctorModels.get(position).getLogoUrl());
            i.putExtra("TYPE", TYPE_VIDEO);
            i.putExtra("DOCTOR_UUID", myDoctorModels.get(position).getUuid());
            i.putExtra("practiceLocation", "");
            i.putExtra("serviceId", "");
            i.putExtra("locationID", "");
            i.putExtra("FROM", "DoctorListRNClass");
            baseActivity.startActivityForResult(i, 1983);
        } catch (Exception e) {
        }
    }

    /**
     * Same extras as goToVideo except TYPE_CLINIC, and it uses request code 1985, so its result
     * can be told apart from the video and question flows.
     */
    public void goToClinic(final int position) {
        try {
            Intent i = new Intent(baseActivity, BookNewAppointmentUpdated.class);
            i.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(baseActivity));
            i.putExtra("LOGOURL", myDoctorModels.get(position).getLogoUrl());
            i.putExtra("TYPE", TYPE_CLINIC);
            i.putExtra("DOCTOR_UUID", myDoctorModels.get(position).getUuid());
            i.putExtra("FROM", "DoctorListRNClass");
            i.putExtra("serviceId", "");
            i.putExtra("locationID", "");
            i.putExtra("practiceLocation", "");
            baseActivity.startActivityForResult(i, 1985);
        } catch (Exception e) {
        }
    }

    /**
     * The ask-question event is logged before the intent is built, so it is recorded even if the
     * launch then fails. The doctor's UUID goes out under DOCTOR_ID, not the DOCTOR_UUID key that
     * the booking intents use.
     */
    public void goToQuestion(final int position) {
        try {


            baseActivity.trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
                    .put(AnalyticsProperties.PROPERTY_FROM, "my doctors")
                    .track();

            Intent i = new Intent(baseActivity, AskNewQuestion.class);
            i.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(baseActivity));
            i.putExtra("DOCTOR_ID", myDoctorModels.get(position).getUuid());
            i.putExtra("FROM", "DoctorListRNClass");
            baseActivity.startActivityForResult(i, 1983);
        } catch (Exception e) {

        }
    }

}
