/*
 * Shows a list of ask-question records in a ListView, inflating a question row or a video row
 * depending on each record's view type. For question rows, setValues fills the avatar, names,
 * title, date and status, colours the background, and picks which of three action buttons to show
 * from the status code, with a draft check that runs last and overrides the buttons. setAction
 * wires every button to one listener that decides what to do from the label the button shows when
 * clicked, so the label chosen in setValues is what selects the action. Binding the last row asks
 * the hosting screen for the next page, and Pay and Respond are sent to the same host, either
 * AskQuestionsListMain or the dashboard's question sub-fragment. Row taps go to the
 * OnItemClickListener registered by the caller.
 */
package com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.QuestionListSubFragment;

import java.util.ArrayList;

/**
 * A list adapter showing ask-question rows with their status actions.
 */
public class AskQuestionAdapter extends BaseAdapter {

    /**
     * Built from the activity in either constructor and used by getView to inflate rows.
     */
    LayoutInflater layoutInflater = null;
    /**
     * Stored as passed rather than copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged or refreshList.
     */
    ArrayList<AskQuestionModel> askQuestionModelArray = null;

    ListView listView;
    /**
     * Source of resources and strings, starter of activities, and the host that is type-checked to
     * route paging, payment and detail requests.
     */
    Activity activity;
    /**
     * Set only by the fragment constructor; it stays null when the activity constructor is used.
     */
    Fragment fragment;
    /**
     * Both background colours are resolved once at construction, so binding a row does not look
     * them up again.
     */
    private int community_question_bgcolor;
    private int normal_question_bgcolor;

    public AskQuestionAdapter(BaseActivity actionBarActivity,
                              ListView listView,
                              ArrayList<AskQuestionModel> askQuestionModelArray) {
        this.listView = listView;
        this.activity = actionBarActivity;
        this.askQuestionModelArray = askQuestionModelArray;
        layoutInflater = LayoutInflater.from(actionBarActivity);
        community_question_bgcolor = activity.getResources().getColor(R.color.ask_question_community_question);
        normal_question_bgcolor =activity.getResources().getColor(R.color.ask_question_normal_question);
    }

    /**
     * activity comes from fragment.getActivity(), so the fragment must already be attached;
     * otherwise activity is null and the colour lookups below throw.
     */
    public AskQuestionAdapter(Fragment fragment,
                              ListView listView,
                              ArrayList<AskQuestionModel> askQuestionModelArray) {
        this.listView = listView;
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.askQuestionModelArray = askQuestionModelArray;
        layoutInflater = LayoutInflater.from(activity);
        community_question_bgcolor = activity.getResources().getColor(R.color.ask_question_community_question);
        normal_question_bgcolor =activity.getResources().getColor(R.color.ask_question_normal_question);
    }

    @Override
    public int getCount() {
        return askQuestionModelArray.size();
    }

    @Override
    public Object getItem(int arg0) {
        return askQuestionModelArray.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model. ListView expects values from 0 to getViewTypeCount()
        // - 1, so each model's view type must stay between 0 and 3.
        return askQuestionModelArray.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(final int i, View convertedView, ViewGroup viewGroup) {

        // A recycled view is only reused for a row of the same view type, so a type 1 row always
        // gets a question-row layout to bind into.
        if (convertedView == null) {

            // Type 1 uses the question row layout and type 2 the video layout.
            if(getItemViewType(i) == 1){
                convertedView = layoutInflater.inflate(R.layout.adapter_ask_question_list_row, null);
            }else if(getItemViewType(i) == 2){
                convertedView = layoutInflater.inflate(R.layout.adapter_video_list_view_three, null);
            }

        }

        Log.v("LOG", "30Jun2015 i " + i+ " askQuestionModelArray.size() " + askQuestionModelArray.size() );
        // Reaching the last row requests the next page
        if(askQuestionModelArray.size() == (i+1)) {
            // The offset passed is the current size: with 20 rows loaded, binding index 19 calls
            // loadNextIndex(20). The check runs on every bind of the last row, so scrolling back
            // to it or a refresh can send the same offset again.
            if (activity instanceof AskQuestionsListMain) {
                ((AskQuestionsListMain) activity).loadNextIndex(askQuestionModelArray.size());
            }else if(activity instanceof NewRemoteMonitoringOnDashboard){
                // Each cast in this chain can fail if the dashboard's fragment or sub-fragment is
                // missing or of another type; the exception is printed and the row is still
                // returned.
                try {
                    ((QuestionListSubFragment)((NewRemoteMonitoringOnDashboard)activity).getFragment().getQuestionListSubFragment()).loadNextIndex(askQuestionModelArray.size());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Only type 1 rows are filled with data. The wrapper looks up the child views by id on
        // every bind.
        if(getItemViewType(i) == 1){
            final ListItemWraper listItemWrapper = new ListItemWraper(convertedView);
            setValues(listItemWrapper, i);
        }else if(getItemViewType(i) == 2){}

        return convertedView;
    }

    /**
     * Steps run in a fixed order: the status text is set before the status 6 branch replaces it,
     * and the draft check comes after the status branches so that it wins.
     */
    private void setValues(ListItemWraper listItemWrapper, final int i) {


        // With flavor code "1" the avatar is loaded from the logo URL, with loading and error
        // images; otherwise a fixed icon is shown without a border.
        if (activity.getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
            listItemWrapper.getImageViewUser().setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_doc_avatar_sq_icon);
            listItemWrapper.getImageViewUser().loadImageFromUrl(askQuestionModelArray.get(i).getLogoUrl(), 2);
        }else{
            listItemWrapper.getImageViewUser().loadImageFromRes(R.drawable.monitoring_questions_adapter_icon);
            listItemWrapper.getImageViewUser().removeBorder();
        }

        listItemWrapper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (activity.getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {

            // A non-blank assigned name is preferred; a name of only spaces trims to length 0 and
            // falls back to the doctor name. getAssignedToName must not return null.
            listItemWrapper.getTextViewDrName().setText(askQuestionModelArray.get(i).getAssignedToName().trim().length() != 0 ? askQuestionModelArray.get(i).getAssignedToName() : askQuestionModelArray.get(i).getDrName());
        } else {
            listItemWrapper.getTextViewDrName().setText(activity.getString(R.string.ask_question_Asked_to) + " " + askQuestionModelArray.get(i).getPatientMonitorTeamName());
        }
        listItemWrapper.getTextViewTitle().setText(askQuestionModelArray.get(i).getTitle());
        listItemWrapper.getTextViewDate().setText("@ " + askQuestionModelArray.get(i).getDateCreatedTimezone());

        // The label comes from the patient-display status and is upper-cased. The colour is worked
        // out separately from the status name and the overdue flag.
        listItemWrapper.getTextViewDrStatusString().setText(Utils.getQuestionStatus(activity, askQuestionModelArray.get(i).getQuestionStatusPatientDisplay()).toUpperCase());

        listItemWrapper.getTextViewDrStatusString().setTextColor(Utils.getQuestionStatusColor((BaseActivity)activity, askQuestionModelArray.get(i).getQuestionStatusName(),askQuestionModelArray.get(i).isOverDue()));

        // Both branches set a background because rows are recycled. An unassigned community
        // question replaces the name set above with a fixed string.
        if (askQuestionModelArray.get(i).isCommunityQuestion()) {
            if(askQuestionModelArray.get(i).isUnassigned()) {
                listItemWrapper.getTextViewDrName().setText(activity.getResources().getString(R.string.question_community_question_doc_name));
            }

            listItemWrapper.getBaseLayout().setBackgroundColor(community_question_bgcolor);
        }else{
            listItemWrapper.getBaseLayout().setBackgroundColor(normal_question_bgcolor);
        }

        // Every status branch sets both text and visibility on all three buttons, because a
        // recycled row keeps the previous row's state. A status outside 1 to 7 changes neither, so
        // the buttons keep whatever the recycled row showed.
        if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("1")){
            // Status 1 shows only Pay; the Cancel label is set but kept hidden.
            listItemWrapper.getTextViewThree().setText(activity.getResources().getString(R.string.ask_empty_buton_text_CANCEL));
            listItemWrapper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_PAY));
            listItemWrapper.getTextViewOne().setText("");

            listItemWrapper.getTextViewThree().setVisibility(View.GONE);
            listItemWrapper.getTextViewTwo().setVisibility(View.VISIBLE);
            listItemWrapper.getTextViewOne().setVisibility(View.GONE);

        }else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("2")
                || askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("3")){
            listItemWrapper.getTextViewThree().setText("");
            listItemWrapper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_SEND_REMINDER));
            listItemWrapper.getTextViewOne().setText("");

            listItemWrapper.getTextViewThree().setVisibility(View.GONE);
            listItemWrapper.getTextViewOne().setVisibility(View.GONE);


            // For statuses 2 and 3, Send Reminder appears only while the question is overdue. A
            // successful reminder clears the flag, which hides the button on the next bind.
            if(askQuestionModelArray.get(i).isOverDue()) {
                listItemWrapper.getTextViewTwo().setVisibility(View.VISIBLE);
            }else{
                listItemWrapper.getTextViewTwo().setVisibility(View.GONE);
            }

        }else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("4")){
            // Status 4 shows Thank and Recommend.
            listItemWrapper.getTextViewThree().setText("");
            listItemWrapper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_THANK));
            listItemWrapper.getTextViewOne().setText(activity.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND));

            listItemWrapper.getTextViewThree().setVisibility(View.GONE);
            listItemWrapper.getTextViewTwo().setVisibility(View.VISIBLE);
            listItemWrapper.getTextViewOne().setVisibility(View.VISIBLE);


        }else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("6")){
            listItemWrapper.getTextViewThree().setText("");
            listItemWrapper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_RESPOND));
            listItemWrapper.getTextViewOne().setText("");

            listItemWrapper.getTextViewThree().setVisibility(View.GONE);
            listItemWrapper.getTextViewTwo().setVisibility(View.VISIBLE);
            listItemWrapper.getTextViewOne().setVisibility(View.GONE);

            // Status 6 replaces the status label set earlier with the response-pending text.
            listItemWrapper.getTextViewDrStatusString().setText(activity.getResources().getString(R.string.ask_Answered_Your_response_pending));
        }else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("5")){
            listItemWrapper.getTextViewThree().setText("");
            // Status 5 shows Recommend, and shows Thank only until the doctor has been thanked.
            listItemWrapper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_THANK));
            listItemWrapper.getTextViewOne().setText(activity.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND));

            listItemWrapper.getTextViewThree().setVisibility(View.GONE);
            listItemWrapper.getTextViewOne().setVisibility(View.VISIBLE);

            if(askQuestionModelArray.get(i).isThankDoctor()) {
                listItemWrapper.getTextViewTwo().setVisibility(View.GONE);
            }else{
                listItemWrapper.getTextViewTwo().setVisibility(View.VISIBLE);
            }
        }else if(askQuestionModelArray.get(i).getStatus().equalsIgnoreCase("7")){
            // Status 7 clears and hides all three buttons.
            listItemWrapper.getTextViewThree().setText("");
            listItemWrapper.getTextViewTwo().setText("");
            listItemWrapper.getTextViewOne().setText("");

            listItemWrapper.getTextViewThree().setVisibility(View.GONE);
            listItemWrapper.getTextViewTwo().setVisibility(View.GONE);
            listItemWrapper.getTextViewOne().setVisibility(View.GONE);

        }

        // The draft check runs after the status branches, so a draft row always shows Cancel and
        // Pay whatever its status code, for example a draft with status 2.
        if(askQuestionModelArray.get(i).getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")) {
            listItemWrapper.getTextViewThree().setText(activity.getResources().getString(R.string.ask_empty_buton_text_CANCEL));
            listItemWrapper.getTextViewTwo().setText(activity.getResources().getString(R.string.ask_empty_buton_text_PAY));
            listItemWrapper.getTextViewOne().setText("");

            listItemWrapper.getTextViewThree().setVisibility(View.VISIBLE);
            listItemWrapper.getTextViewTwo().setVisibility(View.VISIBLE);
            listItemWrapper.getTextViewOne().setVisibility(View.GONE);
        }

        // Listeners are attached to all three buttons, even hidden ones. What a click does is
        // decided from the button's label at click time.
        setAction(listItemWrapper.getTextViewOne(), askQuestionModelArray.get(i), i);
        setAction(listItemWrapper.getTextViewTwo(), askQuestionModelArray.get(i), i);
        setAction(listItemWrapper.getTextViewThree(), askQuestionModelArray.get(i), i);

        // A tap on the row forwards the bound position. Nothing happens if no listener has been
        // set.
        listItemWrapper.getPaperButtonAskQuestionRowBAse().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(onItemClickListener != null){
                    onItemClickListener.itemClickListener(v, i);
                }

            }
        });

    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void itemClickListener(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Set actions in the view, chosen by the text the view shows
     */
    private void setAction(TextView textView, final AskQuestionModel askQuestionModel, final int i) {

        // The label is compared case-insensitively against the string resources, in this order:
        // Recommend, Send Reminder, Thank, Pay, Cancel, Respond. The first match wins, and an
        // empty or unmatched label does nothing.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView clickedButton = ((TextView) v);
                if (clickedButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND))) {
                    Intent intent = new Intent(activity, RecommendDoctor.class);
                    // The model is passed under the key "MODEL" for RecommendDoctor to read.
                    intent.putExtra("MODEL", askQuestionModel);
                    activity.startActivity(intent);
                } else if (clickedButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_SEND_REMINDER))) {
                    new DialogActions(activity)
                            .sendReminderDialog(askQuestionModel, new DialogActions.DialogActionsListener() {
                                @Override
                                public void onActionSuccess() {
                                    // Clearing the overdue flag and refreshing hides Send
                                    // Reminder, which is shown only while overdue. It also
                                    // recomputes the status colour for this row. The model
                                    // captured at bind time is the one that was reminded.
                                    askQuestionModel.setIsOverDue(false);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onActionFail() {

                                }
                            });
                } else if (clickedButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_THANK))) {

                    // No callback is given here, so the row is not refreshed after thanking from
                    // this adapter.
                    new DialogActions(activity).sendThankDoctorDialog(askQuestionModel);

                } else if (clickedButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_PAY))) {
                    if(askQuestionModel.getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")) {}

                    // Payment goes to the same host as paging, with the same cast chain and
                    // printed exception on failure.
                    if (activity instanceof AskQuestionsListMain) {
                        ((AskQuestionsListMain) activity).callPaymentActivity(askQuestionModel);
                    }else if(activity instanceof NewRemoteMonitoringOnDashboard){
                        try {
                            ((QuestionListSubFragment)((NewRemoteMonitoringOnDashboard)activity).getFragment().getQuestionListSubFragment()).callPaymentActivity(askQuestionModel);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                } else if (clickedButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_CANCEL))) {
                    // Cancel acts only on drafts; on a non-draft row the Cancel label does
                    // nothing.
                    if(askQuestionModel.getQuestionStatusPatientDisplay().equalsIgnoreCase("DRAFT")) {
                        new DialogActions(activity).cancelDraftDialog();
                    }
                } else if (clickedButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.ask_empty_buton_text_RESPOND))) {
                    // Respond opens the detail view by question id through the host screen.
                    if (activity instanceof AskQuestionsListMain) {
                        ((AskQuestionsListMain) activity).callDetailView(askQuestionModel.getId());
                    }else if(activity instanceof NewRemoteMonitoringOnDashboard){
                        try {
                            ((QuestionListSubFragment)((NewRemoteMonitoringOnDashboard)activity).getFragment().getQuestionListSubFragment()).callDetailView(askQuestionModel.getId());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Refresh list
     */
    public void refreshList() {
        // Has the same effect as notifyDataSetChanged, for callers that have changed the backing
        // list.
        notifyDataSetChanged();
    }


    /**
     * Holds the child views of a question row, found by id, so setValues can reach them through
     * getters.
     */
    class ListItemWraper {
        CachedImageView imageViewUser;
        MediumTextViewSecondary textViewDrName;
        MediumTextViewSecondary textViewTitle;
        RelativeLayout baseLayout;
        SmallTextView textViewDate;
        DialogOkCancelTextView textViewThree;
        DialogOkCancelTextView textViewTwo;
        DialogOkCancelTextView textViewOne;
        SmallTextView textViewDrStatusString;
        RelativeLayout paperButtonAskQuestionRowBAse;

        /**
         * The casts assume the question row layout holds these ids with these view types. A
         * missing id leaves the field null, which fails later in setValues.
         */
        public ListItemWraper(View convertedView) {

            setTextViewDrName((MediumTextViewSecondary) convertedView.findViewById(R.id.textViewTitle2));
            setImageViewUser((CachedImageView) convertedView.findViewById(R.id.imageView));
            setTextViewTitle(((MediumTextViewSecondary) convertedView.findViewById(R.id.textViewTitle)));
            setTextViewThree(((DialogOkCancelTextView) convertedView.findViewById(R.id.textViewThree)));
            setTextViewTwo(((DialogOkCancelTextView) convertedView.findViewById(R.id.textViewTwo)));
            setTextViewOne(((DialogOkCancelTextView) convertedView.findViewById(R.id.textViewOne)));
            setTextViewDrStatusString((SmallTextView) convertedView.findViewById(R.id.textViewDrStatusString));
            setPaperButtonAskQuestionRowBAse((RelativeLayout)convertedView.findViewById(R.id.paperButtonAskQuestionRowBAse));
            setBaseLayout((RelativeLayout)convertedView.findViewById(R.id.baseLayout));
            setTextViewDate((SmallTextView)convertedView.findViewById(R.id.textViewDate));

        }

        public SmallTextView getTextViewDate() {
            return textViewDate;
        }

        public void setTextViewDate(SmallTextView textViewDate) {
            this.textViewDate = textViewDate;
        }

        public RelativeLayout getPaperButtonAskQuestionRowBAse() {
            return paperButtonAskQuestionRowBAse;
        }

        public void setPaperButtonAskQuestionRowBAse(RelativeLayout paperButtonAskQuestionRowBAse) {
            this.paperButtonAskQuestionRowBAse = paperButtonAskQuestionRowBAse;
        }

        public SmallTextView getTextViewDrStatusString() {
            return textViewDrStatusString;
        }

        public void setTextViewDrStatusString(SmallTextView textViewDrStatusString) {
            this.textViewDrStatusString = textViewDrStatusString;
        }

        public DialogOkCancelTextView getTextViewThree() {
            return textViewThree;
        }

        public void setTextViewThree(DialogOkCancelTextView textViewThree) {
            this.textViewThree = textViewThree;
        }

        public DialogOkCancelTextView getTextViewOne() {
            return textViewOne;
        }

        public void setTextViewOne(DialogOkCancelTextView textViewOne) {
            this.textViewOne = textViewOne;
        }

        public DialogOkCancelTextView getTextViewTwo() {
            return textViewTwo;
        }

        public void setTextViewTwo(DialogOkCancelTextView textViewTwo) {
            this.textViewTwo = textViewTwo;
        }


        public CachedImageView getImageViewUser() {
            return imageViewUser;
        }

        public void setImageViewUser(CachedImageView imageViewUser) {
            this.imageViewUser = imageViewUser;
        }


        public MediumTextViewSecondary getTextViewDrName() {
            return textViewDrName;
        }

        public void setTextViewDrName(MediumTextViewSecondary textViewDrName) {
            this.textViewDrName = textViewDrName;
        }

        public MediumTextViewSecondary getTextViewTitle() {
            return textViewTitle;
        }

        public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
            this.textViewTitle = textViewTitle;
        }

        public RelativeLayout getBaseLayout() {
            return baseLayout;
        }

        public void setBaseLayout(RelativeLayout baseLayout) {
            this.baseLayout = baseLayout;
        }
    }
}
