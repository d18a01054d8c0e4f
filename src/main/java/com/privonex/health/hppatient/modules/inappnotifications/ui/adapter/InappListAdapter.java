/*
 * Builds the rows of an in-app notification list and turns a tap on a row into navigation plus a
 * read update on the server. getView inflates each row, fills its text, date, icon and title, sets
 * the read background, and asks InAppActivity for the next page when the last row is drawn. A tap
 * stores the notification id in notifyID and readIds. If the row has a module, parseMessage reads
 * its JSON payload, sets MODULE and ID, and calls setNavigate, which opens ContinuousCareHome and
 * then calls getInAppist when the stored read status was "0". Because notifyID, readStatus and ID
 * are shared fields, the tap handler must set them before parseMessage and getInAppist read them.
 */
package com.privonex.health.hppatient.modules.inappnotifications.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.inappnotifications.ui.InAppActivity;
import com.privonex.health.hppatient.modules.inappnotifications.ui.model.InAppListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONObject;

public class InappListAdapter extends BaseAdapter implements JSONConstant {
    BaseActivity activity;
    /**
     * Target id sent as the "ID" extra. parseMessage sets it for some modules only, and
     * setNavigate puts it back to "" after each launch, so modules that never set it send the
     * empty value.
     */
    String ID ="";
    /**
     * Name of the last navigation target parseMessage chose. setNavigate gets the target as its
     * argument and does not read this field.
     */
    String MODULE ="";
    /**
     * Id of the most recently tapped notification. getInAppist appends it to the read URL, so it
     * must be assigned before that call runs.
     */
    String notifyID;
    LayoutInflater layoutInflater;
    ArrayList<InAppListModel> inAppListModelArrayList;
    int status;
    Drawable mIconDrawable ;
    int tabIconColor ;
    /**
     * Read status of the tapped row at tap time: "1" if the row was already opened in this list,
     * otherwise the model's value. Only rows with a module assign it, and only those rows reach
     * setNavigate, which reads it.
     */
    String readStatus;
    /**
     * Ids opened while this adapter exists. It lets the row background and the read-request
     * decision treat a row as read even though its model still holds the old status. For example,
     * tapping an unread row twice sends the read request only on the first tap.
     */
    private final HashSet<String> readIds = new HashSet<>();
    /**
     * Keeps a reference to the caller's list, so rows added to it appear after refreshList or
     * refreshAdapter. status is fixed here for the adapter's lifetime.
     */
    public InappListAdapter(BaseActivity activity, ArrayList<InAppListModel> inAppListModelArrayList,int status) {
        this.activity = activity;
        this.inAppListModelArrayList = inAppListModelArrayList;
        this.layoutInflater = LayoutInflater.from(activity);
        this.status = status;
    }

    @Override
    public int getCount() {
        // The count follows the shared list directly, so the list must be non-null when the
        // adapter is attached.
        return inAppListModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return inAppListModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Both refresh methods only call notifyDataSetChanged, so callers may use either one.
     */
    public void refreshList()
    {
        notifyDataSetChanged();
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated on every call and convertView is ignored. The holder is therefore
        // built fresh each time, and the click listener below captures this row's own views.
        View containerRL = layoutInflater.inflate(R.layout.adapter_inapp_notifiction, null);

        viewHolder = new ViewHolder();
        viewHolder.chatContent =(TextViewBase) containerRL.findViewById(R.id.textContent);
        viewHolder.sentOn =(TextViewBase) containerRL.findViewById(R.id.textViewTitle);
        viewHolder.sentDate =(TextViewBase) containerRL.findViewById(R.id.textViewDate2);
        viewHolder.mainRl =(RelativeLayout) containerRL.findViewById(R.id.mainRl);
        viewHolder.imageViewArROw =(ImageView) containerRL.findViewById(R.id.imgArrow1);
        viewHolder.imageViewIcon =(ImageView) containerRL.findViewById(R.id.imageViewProfieImage);
        viewHolder.chatContent.setText(inAppListModelArrayList.get(position).getContent());

        try {
            // createdTs is parsed as epoch milliseconds. If it is not numeric, or any formatting
            // step throws, the empty catch leaves the date view with its layout default.
            Date date = Utils.getDateFromMili(Long.parseLong(inAppListModelArrayList.get(position).getCreatedTs()));
            String GivenDate = Utils.convertDateObjectToDateString(date, "d MMM yyyy");
            String currentDate = Utils.getCurrentDate();

            // Today is detected by comparing date strings, so a match depends on
            // Utils.getCurrentDate producing text in the same "d MMM yyyy" pattern. Today's items
            // show only the time, such as "9:05 AM"; older items show day, short month and year.
            if (currentDate.equals(GivenDate)) {
                viewHolder.sentDate.setText(Utils.convertDateObjectToDateString(date, "h:mm a"));
            } else {
                viewHolder.sentDate.setText(Utils.convertDateObjectToDateString(date, "d MMM yyyy"));
            }
        }
        catch (Exception e)
        {
        }
        containerRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // The id is stored in the shared field before any branch, because getInAppist,
                // reached directly or through setNavigate, builds its URL from notifyID.
                notifyID = inAppListModelArrayList.get(position).getId();
                // An id already in readIds counts as "1". A second tap in the same list therefore
                // sends no new read request, even though the model still says "0".
                String currentRead = readIds.contains(notifyID) ? "1" : inAppListModelArrayList.get(position).getReadStatus();
                readIds.add(notifyID);
                // Whitening the background right away shows the row as read without waiting for
                // the server or a list refresh.
                viewHolder.mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));
                // An empty module means there is no payload target, so the row only sends the read
                // update, and only if it is unread. For a non-empty module whose payload matches
                // no target, setNavigate is never reached and no read update is sent.
                if(!inAppListModelArrayList.get(position).getModule().equals("")) {
                    // readStatus must be set before parseMessage, because setNavigate checks it
                    // after starting the activity.
                    readStatus = currentRead;
                    parseMessage(inAppListModelArrayList.get(position).getParseMessage());
                }else {
                   if(currentRead.equals("0")){
                       getInAppist();
                   }
                }
            }
        });
        // Read rows, rows opened in this list, or every row when status is 1, get a white
        // background. Other rows keep the background from the layout.
        if (inAppListModelArrayList.get(position).getReadStatus().equals("1") || readIds.contains(inAppListModelArrayList.get(position).getId()))
        {
            viewHolder.mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        if(status==1) {
            viewHolder.mainRl.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        // The icon and title come from the list model's module. Navigation in parseMessage instead
        // uses the module found inside the payload.
        setIcon(inAppListModelArrayList.get(position).getModule(),viewHolder.imageViewIcon,viewHolder.sentOn,viewHolder.imageViewArROw,inAppListModelArrayList.get(position).getParseMessage());
        Log.v("LOG","30Jun2015 i "+position+" inAppListModelArrayList.size() "+inAppListModelArrayList.size());
        // When the last row is drawn, the current size is passed as the next offset. With 20 rows,
        // drawing position 19 calls loadNextIndex(20). This happens only when the hosting activity
        // is an InAppActivity.
        if (inAppListModelArrayList.size() == position + 1 )
            if(activity instanceof InAppActivity){
                ((InAppActivity)activity).loadNextIndex(inAppListModelArrayList.size());
            }
        return containerRL;
    }

    /**
     * Picks the icon and title by a case-insensitive match on the module name. Any other value,
     * including the empty string, gets the generic notification icon and title, and its arrow is
     * hidden because such rows have no destination. The arrow is never set back to visible here;
     * that works only because rows are inflated fresh each time.
     */
    public void setIcon(String ICON,ImageView imageViewIcon,TextViewBase textViewTitle,ImageView imageViewArROw,String parseMess){
        if (ICON.equalsIgnoreCase("appointment")) {
            imageViewIcon.setBackgroundResource(R.drawable.calendar_icon);
            textViewTitle.setText(activity.getResources().getString(R.string.home_consultations));
            // An appointment row starts with the calendar icon and the consultations title.
            // Payload appointmentType "1" switches it to physical and "2" to video. Any other
            // type, or a payload that fails to parse, keeps the default.
            try {
                JSONObject parseMessage = new JSONObject(parseMess);
                String appointmentType = "";
                if (Utils.checkHasOrNull(parseMessage, "appointmentType")) {
                    appointmentType = parseMessage.optString("appointmentType");
                }

                if (appointmentType.equalsIgnoreCase("1")) {
                    imageViewIcon.setBackgroundResource(R.drawable.calendar_icon);
                    textViewTitle.setText(Utils.getConsultaion(activity,"PHYSICAL_CONSULTATION"));
                } else if (appointmentType.equalsIgnoreCase("2")) {
                    imageViewIcon.setBackgroundResource(R.drawable.rn_book_video_consultation_icon);
                    textViewTitle.setText(Utils.getConsultaion(activity,"VIDEO_CONSULTATION"));
                }

            } catch (Exception e) {
            }

        } else if (ICON.equalsIgnoreCase("question")) {
            imageViewIcon.setBackgroundResource(R.drawable.rn_text_consultation_icon);
            textViewTitle.setText(activity.getResources().getString(R.string.ask_question_ask_a_doctor));

        } else if (ICON.equalsIgnoreCase("tracker")) {
            imageViewIcon.setBackgroundResource(R.drawable.health_trackers_graph_icon_settings);
            textViewTitle.setText(activity.getResources().getString(R.string.Health_Trackers));

        }else if (ICON.equalsIgnoreCase("medicalreport")) {
            imageViewIcon.setBackgroundResource(R.drawable.phr_medical_reports);
            textViewTitle.setText(activity.getResources().getString(R.string.Medical_Report));

        }else if (ICON.equalsIgnoreCase("carepackage")) {
            imageViewIcon.setBackgroundResource(R.drawable.notify_care_pack);
            textViewTitle.setText(activity.getResources().getString(R.string.carepackage));

        }else if (ICON.equalsIgnoreCase("remoteMonitoring")) {
            imageViewIcon.setBackgroundResource(R.drawable.notify_rm);
            textViewTitle.setText(activity.getResources().getString(R.string.Monitoring));

        }else if (ICON.equalsIgnoreCase("credit")) {
            imageViewIcon.setBackgroundResource(R.drawable.notify_payment_credits);
            textViewTitle.setText(activity.getResources().getString(R.string.my_payment));

        }else if (ICON.equalsIgnoreCase("Blog")) {
            imageViewIcon.setBackgroundResource(R.drawable.sliding_my_health_network_blue);
            textViewTitle.setText(activity.getResources().getString(R.string.Blog));

        }else if (ICON.equalsIgnoreCase("logconsultation")) {
            imageViewIcon.setBackgroundResource(R.drawable.phr_consultation_notes);
            textViewTitle.setText(activity.getResources().getString(R.string.Log_Consultations_detais));

        }else if (ICON.equalsIgnoreCase("healthjournal")){
            imageViewIcon.setBackgroundResource(R.drawable.health_journal);
            textViewTitle.setText(activity.getResources().getString(R.string.Health_Journal));
        }else {
            imageViewIcon.setBackgroundResource(R.drawable.settings_notification_icon);
            textViewTitle.setText(activity.getResources().getString(R.string.notifications));
            imageViewArROw.setVisibility(View.GONE);
        }

    }
    /**
     * Navigation is decided by the "module" and "action" keys inside the payload string. A payload
     * without "module" does nothing. Any exception not caught in a branch reaches the outer catch,
     * which prints it and skips navigation and the read update.
     */
    private void parseMessage(String message) {
        Log.v("messagePush",message);
        try {
            GCMModel model = new GCMModel();
            JSONObject parseMessage = new JSONObject(message);

            String module = "";
            String action = "";

            if (Utils.checkHasOrNull(parseMessage, "module")) {
                if (Utils.checkHasOrNull(parseMessage, "module")) {
                    module = parseMessage.optString("module");
                }
                if (Utils.checkHasOrNull(parseMessage, "action")) {
                    action = parseMessage.optString("action");
                }
                // An appointment navigates only when action is "viewappointment" and
                // appointmentType is "1" (MY_APPOINTMENTS) or "2" (VIDEO_CONSULTATION). In both
                // cases appointmentId becomes the ID extra.
                if (module.equalsIgnoreCase("appointment")) {
                    if (action.equalsIgnoreCase("viewappointment")) {
                        //consultation module
                        String appointmentId = "";
                        if (Utils.checkHasOrNull(parseMessage, "appointmentId")) {
                            appointmentId = parseMessage.optString("appointmentId");
                        }
                        String appointmentType = "";
                        if (Utils.checkHasOrNull(parseMessage, "appointmentType")) {
                            appointmentType = parseMessage.optString("appointmentType");
                        }

                        if (appointmentType.equalsIgnoreCase("1")) {
                            MODULE="MY_APPOINTMENTS";
                            ID = appointmentId;
                            setNavigate("MY_APPOINTMENTS", model);
                        } else if (appointmentType.equalsIgnoreCase("2")) {
                            MODULE="VIDEO_CONSULTATION";
                            ID = appointmentId;
                            setNavigate("VIDEO_CONSULTATION", model);
                        }
                    }
                } else if (module.equalsIgnoreCase("question")) {
                    // A question navigates only for action "viewquestion". The model carries the
                    // question id, action and package id. Types "1" and "5" both open
                    // HEALTH_QUESTIONS with the question id as ID; other types do not navigate.
                    if (action.equalsIgnoreCase("viewquestion")) {
                        Log.v("LOG", "20Dce2017  linkToContext " + parseMessage.toString());
                        String questionType = "";
                        if (Utils.checkHasOrNull(parseMessage, "questionId")) {
                            String questionId = parseMessage.optString("questionId");
                            Log.v("LOG", "20Dce2017  questionId " + questionId);
                            model.setQuestionId(questionId);
                        }

                        if (Utils.checkHasOrNull(parseMessage, "questionType")) {
                            questionType = parseMessage.optString("questionType");
                        }
                        if (Utils.checkHasOrNull(parseMessage, "action")) {
                            model.setAction(parseMessage.optString("action"));
                        }

                        if (Utils.checkHasOrNull(parseMessage, "packageId")) {
                            model.setPackageId(parseMessage.optString("packageId"));
                        }

                        if (questionType.equalsIgnoreCase("1")) {
                            MODULE="HEALTH_QUESTIONS";
                            ID = model.getQuestionId();
                            setNavigate(MODULE, model);
                        }
                        else if (questionType.equalsIgnoreCase("5")) {
                            MODULE="HEALTH_QUESTIONS";
                            ID = model.getQuestionId();
                            setNavigate(MODULE, model);
                        }
                    }
                } else if (module.equalsIgnoreCase("z")) {
                    // Only action "viewitem" passes this check. A fresh GCMModel carries item
                    // type, profile id and item URL, and itemId is sent as ID.
                    if (action.equalsIgnoreCase("viewitem") && (action.equalsIgnoreCase("item") || action.equalsIgnoreCase("viewitem") )) {
                        String itemId = "";
                        if (Utils.checkHasOrNull(parseMessage, "itemId")) {
                            itemId = parseMessage.optString("itemId");
                        }
                        String profileId = "";
                        if (Utils.checkHasOrNull(parseMessage, "profileId")) {
                            profileId = parseMessage.optString("profileId");
                        }
                        String itemType = "";
                        if (Utils.checkHasOrNull(parseMessage, "itemType")) {
                            itemType = parseMessage.optString("itemType");
                        }
                        String itemUrl = "";
                        if (Utils.checkHasOrNull(parseMessage, "itemUrl")) {
                            itemUrl = parseMessage.optString("itemUrl");
                        }
                        GCMModel healthNetworkModel = new GCMModel();
                        healthNetworkModel.setItemType(itemType);
                        healthNetworkModel.setProfileId(profileId);
                        healthNetworkModel.setItemUrl(itemUrl);
                        MODULE="HEALTH_NETWORK";
                        ID = itemId;
                        setNavigate("HEALTH_NETWORK", healthNetworkModel);
                    }
                } else if (module.equalsIgnoreCase("tracker")) {
                    // The tracker, medical report, care package, monitoring and credit branches
                    // map the whole payload onto GCMModel with the shared object mapper and set no
                    // ID, so "" is sent. An IOException from mapping is printed and skips
                    // navigation.
                    GCMModel trackerModel = new GCMModel();
                    try {
                        Log.v("LOG", "20Dce2017  linkToContext " + parseMessage.toString());
                        trackerModel = AppController.getObjectMapper().readValue(parseMessage.toString(), GCMModel.class);
                        Log.v("LOG", "20Dce2017  TrackerEntryId " + trackerModel.getTrackerEntryId());
                        MODULE="TRACKER";
                        setNavigate("TRACKER", trackerModel);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (module.equalsIgnoreCase("medicalreport")) {
                    try {
                        model = AppController.getObjectMapper().readValue(parseMessage.toString(), GCMModel.class);
                        Log.v("LOG", "20Dce2017  reportId " + model.getReportId());
                        MODULE="MEDICAL_REPORT";
                        setNavigate("MEDICAL_REPORT", model);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (module.equalsIgnoreCase("carepackage")) {
                    GCMModel carePackageModel = new GCMModel();
                    try {
                        Log.v("LOG", "20Dce2017  linkToContext " + parseMessage.toString());
                        carePackageModel = AppController.getObjectMapper().readValue(parseMessage.toString(), GCMModel.class);
                        MODULE="ADHERENCEREMINDER";
                        setNavigate("ADHERENCEREMINDER", carePackageModel);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (module.equalsIgnoreCase("remoteMonitoring")) {
                    GCMModel monitoringModel = new GCMModel();
                    try {
                        Log.v("LOG", "20Dce2017  linkToContext " + parseMessage.toString());
                        monitoringModel = AppController.getObjectMapper().readValue(parseMessage.toString(), GCMModel.class);
                        MODULE="MONITORING";
                        setNavigate("MONITORING", monitoringModel);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if (module.equalsIgnoreCase("credit")) {
                    GCMModel creditModel = new GCMModel();
                    try {
                        Log.v("LOG", "20Dce2017  linkToContext " + parseMessage.toString());
                        creditModel = AppController.getObjectMapper().readValue(parseMessage.toString(), GCMModel.class);
                        MODULE="CREDIT";
                        setNavigate("CREDIT", creditModel);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else if (module.equalsIgnoreCase("blog")) {
                    GCMModel blogModel = new GCMModel();
                    // For blog, health journal and log consultation, a mapping failure is not
                    // caught locally. It falls through to the outer catch, with the same result of
                    // no navigation. Blog alone takes its ID from "blogId".
                    blogModel = AppController.getObjectMapper().readValue(parseMessage.toString(), GCMModel.class);
                    if (Utils.checkHasOrNull(parseMessage, "blogId")) {
                        ID = parseMessage.optString("blogId");
                    }
                    MODULE="BLOG";
                    setNavigate("BLOG", blogModel);
                }
                else if (module.equalsIgnoreCase("healthjournal")) {
                    GCMModel journalModel = new GCMModel();
                    journalModel = AppController.getObjectMapper().readValue(parseMessage.toString(), GCMModel.class);
                    if (Utils.checkHasOrNull(parseMessage, "creatorId")) {
                        String creatorId = parseMessage.optString("creatorId");
                    }
                    MODULE="HEALTHJOURNAL";
                    setNavigate(MODULE, journalModel);
                }
                else if (module.equalsIgnoreCase("logconsultation")) {
                    GCMModel consultationModel = new GCMModel();
                    consultationModel = AppController.getObjectMapper().readValue(parseMessage.toString(), GCMModel.class);
                    MODULE="LOGCONSULTATION";
                    setNavigate(MODULE, consultationModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the ContinuousCareHome intent with the notification flag, the target name, the
     * current ID, the mapped model and an empty patientUUID. FLAG_ACTIVITY_CLEAR_TOP makes an
     * existing instance in the task come forward and closes the activities above it.
     */
    private void setNavigate(String module, GCMModel notificationModel) {
        Log.v(ID," 6Jan2019");
        Intent i = null;
        i = new Intent(activity, ContinuousCareHome.class);
        i.putExtra("IS_NOTIFICATION", true);
        i.putExtra("MODULE", module);
        i.putExtra("ID", ID);
        i.putExtra("MODEL", notificationModel);
        i.putExtra("patientUUID","");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        // ID is reset after the launch, so a later target that sets no ID does not carry this one.
        ID ="";
        // The read request is sent only after navigating, and only when the row was unread at tap
        // time.
        if (readStatus.equals("0")) {
            getInAppist();
        }
    }

    /**
     * Holds the row's views. Since rows are never recycled, it is used only inside one getView
     * call and the click listener that call creates.
     */
    private static class ViewHolder {
        TextViewBase sentDate;
        TextViewBase sentOn;
        TextViewBase chatContent;
        RelativeLayout mainRl;
        ImageView imageViewArROw;
        ImageView imageViewIcon;
    }
    /**
     * Sends a PUT to INAPPREAD followed by notifyID, with the stored user UUID and userType
     * "CUSTOMER". The responses are only logged, and neither the list model nor readIds changes
     * here. Any exception while building the request is silently ignored.
     */
    public void getInAppist(){
        try {

            String[] name = {"userId", "userType"};
            Object[] value = {AppPreference.getUserUUId(activity), "CUSTOMER"};
            String url = ApiConstant.INAPPREAD+notifyID;
            Log.v("LOG", "url" + url);

            for (int i = 0; i < name.length; i++) {
                Log.v("LOG", "name" + name);
                Log.v("LOG", "value" + value);
            }

        new InternetManager(url, false,null).getResponsePUTUpdated(activity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                Log.v("LOG", "successResponse" + successResponse);
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
                Log.v("LOG", "failureResponse" + failureResponse);
            } });

        } catch (Exception e) {
        }
    }
}
