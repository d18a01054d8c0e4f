/*
 * Feeds a ListView of doctors in two row layouts, chosen by each model's view type: type 1 rows
 * show a doctor with profile, appointment, question and video actions, and type 2 rows show an
 * invited doctor with a reminder that re-sends the invite through DoAction. getView reuses rows
 * through holder objects kept in view tags, then binds them through one of two setValues
 * overloads. The model list is held by reference, so callers change it and then call refreshlist.
 * With pagination on, binding the last row asks the host activity for the next page.
 */
package com.privonex.health.hppatient.modules.mydoctor.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.layout.RippleViewLayout3;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorsProfile;
import com.privonex.health.hppatient.modules.mydoctor.doaction.DoAction;
import com.privonex.health.hppatient.modules.mydoctor.ui.SearchDoctorList;
import com.privonex.health.hppatient.modules.selectdoctor.ui.SelectDoctorMainList;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class MyDoctorListAdapter extends BaseAdapter {

    /**
     * Only setIsPagination changes it; while true, every bind of the last position repeats the
     * callNextPage request.
     */
    boolean isPagination = false;
    /**
     * Passed as the TYPE extra when opening the appointment list (TYPE_CLINIC) or the video
     * consultation list (TYPE_VIDEO).
     */
    String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    String TYPE_VIDEO = "VIDEO_CONSULTATION";
    String TYPE_TEXT_CONSULTATION = "QUESTIONS";
    LayoutInflater layoutInflater;
    /**
     * Same list object the caller passed in; getCount, getItem and the click handlers all read it,
     * and the handlers look models up by position at click time, not at bind time.
     */
    ArrayList<DoctorModelUpdated> myDoctorModels;
    ListView listView;
    BaseActivity baseActivity;
    /**
     * Optional; the row-body click in setValues checks it for null before forwarding.
     */
    OnItemClickListener onItemClickListener;

    /**
     * The logging and instanceof checks here only record which host created the adapter; behaviour
     * that depends on the host is decided later, in getView and the click handlers.
     */
    public MyDoctorListAdapter(BaseActivity baseActivity, ListView listView, ArrayList<DoctorModelUpdated> myDoctorModels) {
        this.listView = listView;
        this.baseActivity = baseActivity;
        this.myDoctorModels = myDoctorModels;
        this.layoutInflater = LayoutInflater.from(baseActivity);
        Log.v("LOG", "11Jan2015 MyDoctorListAdapter");
        if (baseActivity instanceof SearchDoctorList) {
            Log.v("LOG", "11Jan2015 from SearchDoctorList ");
        }
        if (baseActivity instanceof ContinuousCareHome) {
            Log.v("LOG", "11Jan2015 from ContinuousCareHome ");
        }
    }


    /**
     * Re-binds visible rows from the current contents of myDoctorModels; call it after adding,
     * removing or editing models, since the adapter keeps no copy.
     */
    public void refreshlist() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myDoctorModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the DoctorModelUpdated at that position, so callers cast the Object back to that
        // type.
        return myDoctorModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 17;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the model, which lets one list mix doctor rows and invited
        // rows.
        return myDoctorModels.get(position).getViewType();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Only the holder matching this row's type gets set; the other stays null.
        ListItemWraper listItemWraper = null;
        ListItemWraperTwo listItemWraperTwo = null;
        // view type 1: doctor row, view type 2: invited doctor row
        if (view == null) {
            // A fresh row gets its layout and a holder that looks up its child views once; the
            // holder rides in the view's tag.
            if (getItemViewType(i) == 1) {
                view = layoutInflater.inflate(R.layout.adapter_my_doctor_list_row, null);
                listItemWraper = new ListItemWraper(view);
                view.setTag(listItemWraper);
            } else if (getItemViewType(i) == 2) {
                view = layoutInflater.inflate(R.layout.adapter_my_doctor_list_row_invite_dotor, null);
                listItemWraperTwo = new ListItemWraperTwo(view);
                view.setTag(listItemWraperTwo);
            }
        } else {
            // ListView hands back only a recycled view that was inflated for the same view type,
            // so the tag can be cast to the matching holder.
            if (getItemViewType(i) == 1) {
                listItemWraper = (ListItemWraper) view.getTag();
            } else if (getItemViewType(i) == 2) {
                listItemWraperTwo = (ListItemWraperTwo) view.getTag();
            }
        }
        // Any exception while binding, such as a date string that does not parse as a number, is
        // printed here. The row is still returned with whatever was bound before the failure; an
        // invited row hides its reminder before anything else is bound.
        try {
            if (getItemViewType(i) == 1) {
                setValues(listItemWraper, i, view);
            } else if (getItemViewType(i) == 2) {
                setValues(listItemWraperTwo, i, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fires while binding the last position and passes the current size as the offset: with 20
        // models, binding position 19 calls callNextPage(20). Hosts other than these two are never
        // asked.
        if (isPagination() && myDoctorModels.size() == i + 1) {
            if (baseActivity instanceof SelectDoctorMainList) {
                ((SelectDoctorMainList) baseActivity).callNextPage(myDoctorModels.size());
            } else if (baseActivity instanceof SearchDoctorList) {
                ((SearchDoctorList) baseActivity).callNextPage(myDoctorModels.size());
            }

        }


        return view;
    }

    public boolean isPagination() {
        return isPagination;
    }

    public void setIsPagination(boolean isPagination) {
        this.isPagination = isPagination;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Binds an invited-doctor row: avatar, name, and a reminder that shows only once the last
     * invite is old enough, with a click that re-sends the invite.
     */
    private void setValues(ListItemWraperTwo listItemWraper, final int i, final View v) {
        // Hidden first so a recycled row never keeps a reminder shown for another doctor,
        // including when the date parse below throws.
        listItemWraper.getDoctorSendReminder().setVisibility(View.INVISIBLE);
        listItemWraper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.intersex_doc_avatar_sq_icon);
        listItemWraper.getImageViewUser().loadImageFromUrl("", 2);


        listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraper.getTextViewNameText().setText(myDoctorModels.get(i).getDrName());
        Utils.isEmptyOrNullInvisibleView(myDoctorModels.get(i).getDrName(), listItemWraper.getTextViewNameText());

        // x is the same whole-day count as diffDays below and feeds only the log line; both parse
        // numeric millisecond strings, and a non-numeric one throws NumberFormatException out to
        // getView's catch.
        long diff=Long.parseLong(Utils.getCurrentDateInMilis()) - Long.parseLong(Utils.getMiliSecondsFromGivenDateString(myDoctorModels.get(i).getLastInviteSendOn(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
        long x=diff/86400000L;
        Log.v("LOG", "05Apr2015 " + x);

        // days since the last invite was sent (86400000 ms per day)
        long diffDays = (Long.parseLong(Utils.getCurrentDateInMilis()) - Long.parseLong(Utils.getMiliSecondsFromGivenDateString(myDoctorModels.get(i).getLastInviteSendOn(), "yyyy-MM-dd'T'HH:mm:ss'Z'"))) / 86400000L;




        // Integer division truncates, so the reminder needs at least two full days. After 3 days 5
        // hours the difference is 277,200,000 ms, giving 3, and the reminder shows; after 1 day 23
        // hours it gives 1 and stays hidden. A future-dated invite gives a negative count and also
        // stays hidden.
        if(diffDays>1) {
            listItemWraper.getDoctorSendReminder().setVisibility(View.VISIBLE);
        }
        else
        {
            listItemWraper.getDoctorSendReminder().setVisibility(View.INVISIBLE);

        }




        // The handler captures the position, not the model, and looks the model up when clicked.
        listItemWraper.getDoctorSendReminder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callInvite(v,myDoctorModels.get(i));

            }
        });
    }


    /**
     * Re-sends the invite for one model and, on success, hides the clicked reminder and stamps the
     * model so later binds agree.
     */
    private void callInvite(final View v,final DoctorModelUpdated myDoctorModel)
    {
        // Name, email, phone and the saved auth token are passed positionally, so DoAction
        // receives them in this order.
        String data[] = new String[4];
        data[0] = myDoctorModel.getDrName();
        data[1] = myDoctorModel.getDoctorEmail();
        data[2] =myDoctorModel.getDoctorPhone();
        data[3] = AppPreference.getAuthToken(baseActivity);

        new DoAction().callInviteDr(baseActivity,data, "LIST", new DoAction.InviteListener() {

            @Override
            public void inviteValidationError(JSONArray errorsArray) {
                // A null or empty error array counts as success; any listed error goes to
                // inviteFail, which leaves the reminder as it is.
                if (errorsArray==null || errorsArray.length()==0) {
                    inviteSuccess();
                } else {

                        inviteFail();


                }

            }

            @Override
            public void inviteSuccess()
            {
                // GONE collapses the view at once. The new timestamp below makes the next bind
                // compute 0 days, so setValues then keeps the reminder hidden as INVISIBLE.
                v.setVisibility(View.GONE);
                // Formatted with the same pattern that setValues hands to
                // getMiliSecondsFromGivenDateString when it reads the date back.
                myDoctorModel.setLastInviteSendOn(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            }

            @Override
            public void inviteFail() {

            }
        });
    }

    /**
     * Binds a full doctor row; every listener is set again on each bind, so a recycled row's
     * handlers refer to the current position.
     */
    private void setValues(ListItemWraper listItemWraper, final int i, final View v) {
        Log.v("LOG", " 06Aug2015  Count " + i);
        listItemWraper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.intersex_doc_avatar_sq_icon);
        // A logo URL that is null or the text "null" in any letter case, such as "NULL", is
        // treated as missing, and the empty URL is loaded instead.
        if (myDoctorModels.get(i).getLogoUrl() != null && !myDoctorModels.get(i).getLogoUrl().equalsIgnoreCase("null"))
        {
            listItemWraper.getImageViewUser().loadImageFromUrl(myDoctorModels.get(i).getLogoUrl(), 2);
        } else {
            listItemWraper.getImageViewUser().loadImageFromUrl("", 2);
        }


        // Tapping the avatar and tapping the row base below open the same profile screen with the
        // same three extras and log the same analytics entry.
        listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, DoctorsProfile.class);
                intent.putExtra("ORGANIZATIONID", (myDoctorModels.get(i).getOrganizationId()));
                intent.putExtra("DOCTORMODEL_ID", (myDoctorModels.get(i).getId()));
                // The whole model travels as an extra next to its id and organization id, so
                // DoctorModelUpdated must be storable in an Intent.
                intent.putExtra("DOCTORMODEL", (myDoctorModels.get(i)));
                baseActivity.startActivity(intent);

                String[][] dataToSet = {
                        {"type", baseActivity.getString(R.string.Clicked_HP_profile_from_My_Doctors)},
                };
                baseActivity.setMixPanelEntry(dataToSet);
            }
        });


        listItemWraper.getMyDocBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(baseActivity, DoctorsProfile.class);
                intent.putExtra("DOCTORMODEL_ID", (myDoctorModels.get(i).getId()));
                intent.putExtra("ORGANIZATIONID", (myDoctorModels.get(i).getOrganizationId()));
                intent.putExtra("DOCTORMODEL", (myDoctorModels.get(i)));
                baseActivity.startActivity(intent);

                String[][] dataToSet = {
                        {"type", baseActivity.getString(R.string.Clicked_HP_profile_from_My_Doctors)},
                };
                baseActivity.setMixPanelEntry(dataToSet);
            }
        });


        listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraper.getTextViewNameText().setText(myDoctorModels.get(i).getDrName());
        Utils.isEmptyOrNullInvisibleView(myDoctorModels.get(i).getDrName(), listItemWraper.getTextViewNameText());


        // These two lines are always hidden in this layout, whatever the model holds.
        listItemWraper.getTextViewTitle2().setVisibility(View.GONE);
        listItemWraper.getTextViewDrQualifications().setVisibility(View.GONE);
        Utils.isEmptyOrNullInvisibleView(myDoctorModels.get(i).getDesignation(), listItemWraper.getTextViewDesignationOrSpecialityGroupName());
        listItemWraper.getTextViewDesignationOrSpecialityGroupName().setText(myDoctorModels.get(i).getDesignation());
        // Whatever the helper call above did, this decides the final state: a blank or
        // whitespace-only designation such as "  " is GONE, any other is VISIBLE.
        if (myDoctorModels.get(i).getDesignation() != null && !myDoctorModels.get(i).getDesignation().trim().isEmpty()) {
            listItemWraper.getTextViewDesignationOrSpecialityGroupName().setVisibility(View.VISIBLE);
        } else {
            listItemWraper.getTextViewDesignationOrSpecialityGroupName().setVisibility(View.GONE);
        }


        // Each action button shows only when the doctor offers it. Appointment and video also need
        // the matching app-wide preference, read fresh on every bind, so a preference change takes
        // effect after the next refresh.
        if (myDoctorModels.get(i).isHasQAndA()) {
            listItemWraper.getImageViewAskQuestion().setVisibility(View.VISIBLE);
        } else {
            listItemWraper.getImageViewAskQuestion().setVisibility(View.GONE);
        }

        if (myDoctorModels.get(i).isAppointments() && AppPreference.isClinicstatus(AppController.getInstance().getApplicationContext())) {
            listItemWraper.getImageViewAppointment().setVisibility(View.VISIBLE);
        } else {
            listItemWraper.getImageViewAppointment().setVisibility(View.GONE);
        }


        if (myDoctorModels.get(i).isHasVideoOnMobile()&& AppPreference.isVideoStatus(AppController.getInstance().getApplicationContext())) {
            listItemWraper.getImageViewVideoBook().setVisibility(View.VISIBLE);
        } else {
            listItemWraper.getImageViewVideoBook().setVisibility(View.GONE);
        }


        // The analytics event is sent before navigating. The second analytics entry depends on the
        // host, and hosts other than ContinuousCareHome and SearchDoctorList send none.
        listItemWraper.getImageViewAppointment().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                baseActivity.trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_FROM, "my doctors")
                        .put(AnalyticsProperties.PROPERTY_TYPE, "clinic")
                        .track();
                Intent intent = new Intent(baseActivity, AppointmentsListMain.class);
                intent.putExtra("ORGANIZATIONID", (myDoctorModels.get(i).getOrganizationId()));
                intent.putExtra("LOGOURL", (myDoctorModels.get(i).getLogoUrl()));
                intent.putExtra("TYPE", TYPE_CLINIC);
                intent.putExtra("ASK_CLICK_FROM", "my doctors");
                intent.putExtra("FROM", "MyDoctorsListAdapter");
                // The appointment and video screens receive the doctor's UUID, while the question
                // screen below receives its id.
                intent.putExtra("DOCTOR_UUID", (myDoctorModels.get(i).getUuid()));
                Utils.startActivityWithDelay(baseActivity, intent);


                if (baseActivity instanceof ContinuousCareHome) {
                    String[][] dataToSet = {
                            {"type", baseActivity.getString(R.string.Clicked_appointment_from_My_Doctors)},
                    };
                    baseActivity.setMixPanelEntry(dataToSet);
                } else if (baseActivity instanceof SearchDoctorList) {
                    String[][] dataToSet = {
                            {"type", baseActivity.getString(R.string.Clicked_Book_Appointment_Icon_from_Search_Results)},
                    };
                    baseActivity.setMixPanelEntry(dataToSet);
                }
            }
        });


        // Opens the question list for this doctor; unlike the appointment button, it sends no
        // trackWithProperties event, only the host-specific entry.
        listItemWraper.getImageViewAskQuestion().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.util.Log.e("doctorlist id", myDoctorModels.get(i).getId());
                Intent intent = new Intent(baseActivity, AskQuestionsListMain.class);
                intent.putExtra("DOCTOR_ID", (myDoctorModels.get(i).getId()));
                intent.putExtra("ASK_CLICK_FROM", "my doctors");
                Utils.startActivityWithDelay(baseActivity, intent);


                if (baseActivity instanceof ContinuousCareHome) {
                    String[][] dataToSet = {
                            {"type", baseActivity.getString(R.string.Clicked_Q_A_from_My_Doctors)},
                    };
                    baseActivity.setMixPanelEntry(dataToSet);
                } else if (baseActivity instanceof SearchDoctorList) {
                    String[][] dataToSet = {
                            {"type", baseActivity.getString(R.string.Clicked_Q_A_Icon_Clicked_from_Search_Results)},
                    };
                    baseActivity.setMixPanelEntry(dataToSet);
                }
            }
        });


        // Mirrors the appointment button, but with TYPE_VIDEO and the video consultation screen,
        // and also without a trackWithProperties event.
        listItemWraper.getImageViewVideoBook().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, VideoConsultationListActivity.class);
                intent.putExtra("ORGANIZATIONID", (myDoctorModels.get(i).getOrganizationId()));
                intent.putExtra("LOGOURL", (myDoctorModels.get(i).getLogoUrl()));
                intent.putExtra("TYPE", TYPE_VIDEO);
                intent.putExtra("ASK_CLICK_FROM", "my doctors");
                intent.putExtra("FROM", "MyDoctorsListAdapter");
                intent.putExtra("DOCTOR_UUID", (myDoctorModels.get(i).getUuid()));
                Utils.startActivityWithDelay(baseActivity, intent);

                if (baseActivity instanceof ContinuousCareHome) {
                    String[][] dataToSet = {
                            {"type", baseActivity.getString(R.string.Clicked_Book_Video_from_My_Doctors)},
                    };
                    baseActivity.setMixPanelEntry(dataToSet);
                } else if (baseActivity instanceof SearchDoctorList) {
                    String[][] dataToSet = {
                            {"type", baseActivity.getString(R.string.Clicked_Video_Appointment_Icon_from_Search_Results)},
                    };
                    baseActivity.setMixPanelEntry(dataToSet);
                }
            }
        });


        // The row body is the only part that reaches onItemClickListener, passing the clicked view
        // and the bound position; with no listener set, the tap does nothing here.
        listItemWraper.getPaperButtonAskQuestionRowBAse().setOnClickListener(new RippleViewLayout3.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClickListener(v, i);
                }
            }
        });


    }

    /**
     * Implemented by the host to handle taps on a doctor row's body; position indexes the
     * adapter's model list.
     */
    public interface OnItemClickListener {
        void itemClickListener(View view, int position);
    }

    /**
     * Holds the child views of a doctor row, found once when the row is inflated, so rebinding a
     * recycled row does no lookups.
     */
    class ListItemWraper {
        RelativeLayout myDocBase;
        CachedImageView imageViewUser;
        RippleViewLayout3 paperButtonAskQuestionRowBAse;
        MediumTextView textViewNameText;
        MediumTextViewSecondary textViewTitle2;
        MediumTextViewSecondary textViewDesignationOrSpecialityGroupName;
        SmallTextView textViewDrQualifications;
        RipplesButton imageViewAppointment;
        RipplesButton imageViewVideoBook;
        RipplesButton imageViewAskQuestion;


        public ListItemWraper(View view) {
            setImageViewUser((CachedImageView) view.findViewById(R.id.imageViewUser));
            setPaperButtonAskQuestionRowBAse((RippleViewLayout3) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            // The name goes into the view with id textViewTitle; textViewTitle2 is a separate line
            // that setValues always hides.
            setTextViewNameText((MediumTextView) view.findViewById(R.id.textViewTitle));
            setTextViewDesignationOrSpecialityGroupName((MediumTextViewSecondary) view.findViewById(R.id.textViewDesignationOrSpecialityGroupName));
            setTextViewDrQualifications((SmallTextView) view.findViewById(R.id.textViewDrQualifications));
            setImageViewAppointment((RipplesButton) view.findViewById(R.id.imageViewAppointment));
            setImageViewVideoBook((RipplesButton) view.findViewById(R.id.imageViewVideoBook));
            setImageViewAskQuestion((RipplesButton) view.findViewById(R.id.imageViewAskQuestion));
            setMyDocBase((RelativeLayout) view.findViewById(R.id.myDocBase));
            setTextViewTitle2((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2));
        }

        public MediumTextViewSecondary getTextViewTitle2() {
            return textViewTitle2;
        }

        public void setTextViewTitle2(MediumTextViewSecondary textViewTitle2) {
            this.textViewTitle2 = textViewTitle2;
        }

        public RelativeLayout getMyDocBase() {
            return myDocBase;
        }

        public void setMyDocBase(RelativeLayout myDocBase) {
            this.myDocBase = myDocBase;
        }

        public RipplesButton getImageViewAppointment() {
            return imageViewAppointment;
        }

        public void setImageViewAppointment(RipplesButton imageViewAppointment) {
            this.imageViewAppointment = imageViewAppointment;
        }

        public RipplesButton getImageViewVideoBook() {
            return imageViewVideoBook;
        }

        public void setImageViewVideoBook(RipplesButton imageViewVideoBook) {
            this.imageViewVideoBook = imageViewVideoBook;
        }

        public RipplesButton getImageViewAskQuestion() {
            return imageViewAskQuestion;
        }

        public void setImageViewAskQuestion(RipplesButton imageViewAskQuestion) {
            this.imageViewAskQuestion = imageViewAskQuestion;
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


    /**
     * Holds the child views of an invited-doctor row. Its name, email and phone views use their
     * own ids, while the avatar, row base and ripple container share ids with the doctor row.
     */
    class ListItemWraperTwo {
        RelativeLayout myDocBase;
        CachedImageView imageViewUser;
        MediumTextView doctorSendReminder;
        RippleViewLayout3 paperButtonAskQuestionRowBAse;
        MediumTextView textViewNameText;
        SmallTextView doctorEmail;
        MediumTextViewSecondary doctorPhone;




        public ListItemWraperTwo(View view) {
            setImageViewUser((CachedImageView) view.findViewById(R.id.imageViewUser));
            setPaperButtonAskQuestionRowBAse((RippleViewLayout3) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            setTextViewNameText((MediumTextView) view.findViewById(R.id.doctorName));
            setTextViewDoctorEmail((SmallTextView) view.findViewById(R.id.doctorEmail));
            setTextViewDoctorPhone((MediumTextViewSecondary) view.findViewById(R.id.doctorPhone));
            // The reminder view also serves as the button that re-sends the invite.
            setDoctorSendReminder((MediumTextView) view.findViewById(R.id.doctorSendReminder));
            setMyDocBase((RelativeLayout) view.findViewById(R.id.myDocBase));
        }

        public MediumTextView getDoctorSendReminder() {
            return doctorSendReminder;
        }

        public void setDoctorSendReminder(MediumTextView doctorSendReminder) {
            this.doctorSendReminder = doctorSendReminder;
        }

        public RelativeLayout getMyDocBase() {
            return myDocBase;
        }

        public void setMyDocBase(RelativeLayout myDocBase) {
            this.myDocBase = myDocBase;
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

        public SmallTextView getTextViewDoctorEmail() {
            return doctorEmail;
        }

        public void setTextViewDoctorEmail(SmallTextView doctorEmail) {
            this.doctorEmail = doctorEmail;
        }

        public MediumTextViewSecondary getTextViewDoctorPhone() {
            return doctorPhone;
        }

        public void setTextViewDoctorPhone(MediumTextViewSecondary doctorPhone) {
            this.doctorPhone = doctorPhone;
        }





    }
}
