/*
 * Binds a list of question-thread messages to a chat ListView, drawing each entry as one of three
 * row layouts chosen by the model's numeric type string. Type 1 uses PatientChatBubble with the
 * profile image saved in AppPreference, type 2 uses DoctorChatBubble with the model's own avatar,
 * and type 3 uses DoActionBubble, a row of two action buttons. getView recycles rows through a
 * holder kept in each view's tag, then fills text, avatar and attachment thumbnails, and for type
 * 3 sets button labels and visibility from the question status. Header wording and button rules
 * depend on the product_flavor_code string resource, where "1" selects the detailed format. Button
 * taps are routed by matching the button's current label against string resources.
 */
package com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter.wraperclass.DoActionBubble;
import com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter.wraperclass.DoctorChatBubble;
import com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter.wraperclass.PatientChatBubble;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionChatModel;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionDetailView;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;

import java.util.ArrayList;

public class AskQuestionChatAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied here, so the owning screen can add or change entries and
     * then call refreshChatList to redraw.
     */
    ArrayList<AskQuestionChatModel> askQuestionChatModels;
    /**
     * The detail screen, used as the Context for inflating rows, reading strings and the stored
     * profile image, building DisplayManager, and starting activities and dialogs.
     */
    BaseActivity askQuestionDetailView;
    LayoutInflater layoutInflater;
    ListView listViewChat;


    public AskQuestionChatAdapter(AskQuestionDetailView askQuestionDetailView, ListView listViewChat, ArrayList<AskQuestionChatModel> askQuestionChatModels) {
        this.askQuestionChatModels = askQuestionChatModels;
        this.askQuestionDetailView = askQuestionDetailView;
        this.listViewChat = listViewChat;

        // Built once from the activity, so every row inflated later uses that activity's context
        // and theme.
        layoutInflater = LayoutInflater.from(askQuestionDetailView);

    }

    @Override
    public int getCount() {
        // The count is read straight from the shared list, so the list must only change on the UI
        // thread and be followed by notifyDataSetChanged, or ListView reports that the adapter
        // content changed without notice.
        return askQuestionChatModels.size();
    }

    @Override
    public Object getItem(int position) {
        return askQuestionChatModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so an id passed to item click callbacks cannot tell rows apart;
        // use the position instead.
        return 0;
    }

    /**
     * Hook for the owning screen to redraw after it edits the shared list.
     */
    public void refreshChatList() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // The model's type string becomes the view type. A non-numeric value throws
        // NumberFormatException, and ListView needs the result to lie in 0 to 3 given
        // getViewTypeCount. For example, type "2" gives view type 2 and a DoctorChatBubble row.
        return Integer.parseInt(askQuestionChatModels.get(position).getType());
    }

    @Override
    public int getViewTypeCount() {
        // Four slots cover view types 0 to 3, while getView builds layouts only for 1, 2 and 3.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView that was inflated for the same view type, so the
        // tag cast below matches the bubble class for this position.
        View rowView = convertView;
        PatientChatBubble patientChatBubble = null;
        DoctorChatBubble doctorChatBubble = null;
        DoActionBubble doActionBubble = null;
        //below code uses viewHolder pattern which enhances performance of listView/GridView

        if (rowView != null) {
            // The int view type is turned into a string before comparing, so type 1 matches "1". A
            // recycled row reuses the holder in its tag instead of finding its child views again.
            if (("" + getItemViewType(position)).equals("1")) {
                patientChatBubble = (PatientChatBubble) rowView.getTag();
            } else if (("" + getItemViewType(position)).equals("2")) {
                doctorChatBubble = (DoctorChatBubble) rowView.getTag();
            } else if (("" + getItemViewType(position)).equals("3")) {
                doActionBubble = (DoActionBubble) rowView.getTag();
            }
        } else {
            if (("" + getItemViewType(position)).equals("1")) {
                // Inflated with a null parent, so the ListView supplies default layout params when
                // it attaches the row.
                rowView = layoutInflater.inflate(R.layout.adapter_ask_question_chat_list_row_one, null);
                patientChatBubble = new PatientChatBubble(rowView);
                rowView.setTag(patientChatBubble);
            } else if (("" + getItemViewType(position)).equals("2")) {
                rowView = layoutInflater.inflate(R.layout.adapter_ask_question_chat_list_two, null);
                doctorChatBubble = new DoctorChatBubble(rowView);
                rowView.setTag(doctorChatBubble);

            } else if (("" + getItemViewType(position)).equals("3")) {
                rowView = layoutInflater.inflate(R.layout.adapter_ask_question_chat_list_row_three, null);
                doActionBubble = new DoActionBubble(rowView);
                rowView.setTag(doActionBubble);
            }
        }

        if (("" + getItemViewType(position)).equals("1")) {


            patientChatBubble.getTextViewDesc().setText(askQuestionChatModels.get(position).getChatText());
            patientChatBubble.getImageViewProfImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_sq_icon);
            // The loading drawable shows while the image is fetched, and the neutral user icon
            // shows if loading fails.
            patientChatBubble.getImageViewProfImage().loadImageFromUrl(AppPreference.getUserProfileImage(askQuestionDetailView), 2);
            patientChatBubble.getImageViewProfImage().setScaleType(ImageView.ScaleType.CENTER_CROP);

            // postedDate stays empty when the model's timezone date is null or blank, so the
            // header then ends with no date.
            String postedDate = "";
            if (askQuestionChatModels.get(position).getDateCreatedTimezone() != null
                    && !(askQuestionChatModels.get(position).getDateCreatedTimezone()).trim().isEmpty()) {
                postedDate = askQuestionChatModels.get(position).getDateCreatedTimezone();
            }
            // Flavor code "1" builds a plain two-line header, while any other code shows only a
            // coloured " @ date" span.
            if (AppController.getAppContext().getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
                if (askQuestionChatModels.get(position).isUnassigned()) {
                    // An unassigned question reads as the askedon string, a newline, then the
                    // date.
                    patientChatBubble.getTextViewDrNameAndDetl().setText(new StringBuilder().append(askQuestionDetailView.getString(R.string.askedon)).append("\n").append(postedDate).toString());

                } else {
                    // A non-blank assigned-to name wins, otherwise the doctor name is used, and
                    // both getters must be non-null because trim is called on them. For example, a
                    // blank assignee and doctor "Dr X" give askedto + " Dr X on\n" + date.
                    patientChatBubble.getTextViewDrNameAndDetl().setText(new StringBuilder().append(askQuestionDetailView.getString(R.string.askedto))
                            .append(" ")
                            .append(askQuestionChatModels.get(position).getAssignedToName().trim().length() != 0
                                    ? askQuestionChatModels.get(position).getAssignedToName().trim()
                                    : askQuestionChatModels.get(position).getDrName().trim()).append(" on\n").append(postedDate).toString());
                }
            } else {
                patientChatBubble.getTextViewDrNameAndDetl().setText(Utils.colorSpanForText(askQuestionDetailView,
                        "", (" @ " + postedDate), R.color.app_small_label_color));
            }


            // Thumbnails appear only for a non-null, non-empty attachment list. Otherwise the
            // container is hidden, which also clears it on a recycled row that showed attachments
            // before.
            if (askQuestionChatModels.get(position).getattacedImageOrDocUrl() != null && askQuestionChatModels.get(position).getattacedImageOrDocUrl().size() > 0) {
                patientChatBubble.getAttachImageOne().setVisibility(View.VISIBLE);
                setImageOnList(askQuestionChatModels.get(position).getattacedImageOrDocUrl(), patientChatBubble.getHorizontalImageListView());
            } else {
                patientChatBubble.getAttachImageOne().setVisibility(View.GONE);
            }

        } else if (("" + getItemViewType(position)).equals("2")) {
            doctorChatBubble.getTextViewDesc().setText(askQuestionChatModels.get(position).getChatText());

            doctorChatBubble.getImageViewProfImage().setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_doc_avatar_sq_icon);
            // The avatar URL comes from the model, and the neutral doctor icon shows if loading
            // fails.
            doctorChatBubble.getImageViewProfImage().loadImageFromUrl(askQuestionChatModels.get(position).getProfImage(), 2);
            doctorChatBubble.getImageViewProfImage().setScaleType(ImageView.ScaleType.CENTER_CROP);

            String postedDate = "";
            if (askQuestionChatModels.get(position).getDateCreatedTimezone() != null
                    && !(askQuestionChatModels.get(position).getDateCreatedTimezone()).trim().isEmpty()) {
                // The date is trimmed here, unlike in the patient branch.
                postedDate = (askQuestionChatModels.get(position).getDateCreatedTimezone()).trim();
            }

            if (AppController.getAppContext().getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
                // Flavor "1" header: the postedby string directly followed by the trimmed doctor
                // name, " on", a newline and the date. getDrName must be non-null.
                doctorChatBubble.getTextViewDrNameAndDetl().setText(new StringBuilder().append(askQuestionDetailView.getString(R.string.postedby))

                        .append(askQuestionChatModels.get(position).getDrName().trim()).append(" on").append("\n").append(postedDate).toString());

            } else {
                // Other flavors show the care-team label and the monitor team name, with the date
                // on a second line in the small-label colour.
                doctorChatBubble.getTextViewDrNameAndDetl().setText(Utils.colorSpanForText(askQuestionDetailView,
                        AppController.getAppContext().getString(R.string.log_postesd_by_care_team) + " " + askQuestionChatModels.get(position).getPatientMonitorTeam(), ("\n@ " + postedDate), R.color.app_small_label_color));
            }


            if (askQuestionChatModels.get(position).getattacedImageOrDocUrl() != null && askQuestionChatModels.get(position).getattacedImageOrDocUrl().size() > 0) {
                doctorChatBubble.getAttachImageOne().setVisibility(View.VISIBLE);
                setImageOnList(askQuestionChatModels.get(position).getattacedImageOrDocUrl(), doctorChatBubble.getHorizontalImageListView());
            } else {
                doctorChatBubble.getAttachImageOne().setVisibility(View.GONE);
            }
        } else if (("" + getItemViewType(position)).equals("3")) {
            // Button one starts with the thank-doctor label. In flavor "1", setValues replaces it
            // for statuses 1 to 6, and in other flavors setValues2 hides both buttons.
            doActionBubble.getActionButtonOne().getTextView().setText(askQuestionDetailView.getResources().getString(R.string.ask_question_Thank_Doctor));
            if (AppController.getAppContext().getString(R.string.product_flavor_code).equalsIgnoreCase("1")) {
                setValues(doActionBubble, position);
            } else {
                setValues2(doActionBubble, position);
            }
        }

        return rowView;
    }

    /**
     * Used outside flavor "1". It hides both buttons and attaches no click listeners, so action
     * rows show nothing.
     */
    private void setValues2(DoActionBubble doActionBubble, int position) {
        doActionBubble.getActionButtonOne().setVisibility(View.GONE);
        doActionBubble.getActionButtonTwo().setVisibility(View.GONE);

    }

    /**
     * Sizes the horizontal strip to fit every thumbnail without scrolling, each one a square of
     * 10% of the display width. For example, a display width of 1080 and 3 images give a width of
     * (int)(3 * 108.0) = 324 px and a height of 108 px.
     */
    private void setImageOnList(ArrayList<AttachImageModel> attachImageModelArrayList, HorizontalListView listView) {
        DisplayManager displayManager = new DisplayManager(askQuestionDetailView);
        listView.getLayoutParams().width = (int) (attachImageModelArrayList.size() * (displayManager.getDisplayWidth() * 0.10));
        listView.getLayoutParams().height = (int) (displayManager.getDisplayWidth() * 0.10);

        // A new AttachImageAdapter is set on every bind, so a recycled row drops the thumbnails of
        // its previous message.
        AttachImageAdapter attachImageAdapter = new AttachImageAdapter(askQuestionDetailView, listView, attachImageModelArrayList);
        listView.setAdapter(attachImageAdapter);
    }


    /**
     * Sets the height to line count times line height, so 3 lines of 40 px give 120 px.
     * getLineCount is 0 before the TextView has a layout, which would give a height of 0.
     */
    private void setTextHeight(TextView scrollTextView) {
        int lineCount = scrollTextView.getLineCount();
        int lineHeight = scrollTextView.getLineHeight();
        int height = lineCount * lineHeight;
        scrollTextView.setHeight(height);
    }

    /**
     * Maps the question status string to button labels and visibility in flavor "1". Status 1 and
     * status 7 hide both buttons. Statuses 2 and 3 show only send-reminder, and only while
     * overdue. Statuses 4, 5 and 6 show recommend, plus thank unless the doctor was already
     * thanked. getQuestionStatus must be non-null.
     */
    private void setValues(DoActionBubble doActionBubble, int position) {
        if (askQuestionChatModels.get(position).getQuestionStatus().equalsIgnoreCase("1")) {
            doActionBubble.getActionButtonOne().getTextView().setText(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_FOLLOWUP));
            doActionBubble.getActionButtonTwo().getTextView().setText(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_PAY));
            doActionBubble.getActionButtonOne().setVisibility(View.GONE);
            doActionBubble.getActionButtonTwo().setVisibility(View.GONE);
        } else if (askQuestionChatModels.get(position).getQuestionStatus().equalsIgnoreCase("2") || askQuestionChatModels.get(position).getQuestionStatus().equalsIgnoreCase("3")) {
            doActionBubble.getActionButtonOne().getTextView().setText(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_SEND_REMINDER));
            // This VISIBLE is overridden just below, so only the overdue flag decides whether
            // send-reminder shows.
            doActionBubble.getActionButtonOne().setVisibility(View.VISIBLE);
            doActionBubble.getActionButtonTwo().setVisibility(View.GONE);
            if (askQuestionChatModels.get(position).isOverDue()) {
                doActionBubble.getActionButtonOne().setVisibility(View.VISIBLE);
            } else {
                doActionBubble.getActionButtonOne().setVisibility(View.GONE);
            }

        } else if (askQuestionChatModels.get(position).getQuestionStatus().equalsIgnoreCase("4")) {
            doActionBubble.getActionButtonOne().getTextView().setText(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND));
            doActionBubble.getActionButtonTwo().getTextView().setText(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_THANK));
            doActionBubble.getActionButtonOne().setVisibility(View.VISIBLE);
            // Once the doctor has been thanked, only the recommend button stays, and it keeps the
            // label that routes taps to RecommendDoctor.
            if (askQuestionChatModels.get(position).isThankDoctor()) {
                doActionBubble.getActionButtonTwo().setVisibility(View.GONE);
            } else {
                doActionBubble.getActionButtonTwo().setVisibility(View.VISIBLE);
            }

        } else if (askQuestionChatModels.get(position).getQuestionStatus().equalsIgnoreCase("6")) {
            doActionBubble.getActionButtonOne().getTextView().setText(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND));
            doActionBubble.getActionButtonTwo().getTextView().setText(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_THANK));

            doActionBubble.getActionButtonOne().setVisibility(View.VISIBLE);
            if (askQuestionChatModels.get(position).isThankDoctor()) {
                doActionBubble.getActionButtonTwo().setVisibility(View.GONE);
            } else {
                doActionBubble.getActionButtonTwo().setVisibility(View.VISIBLE);
            }
        } else if (askQuestionChatModels.get(position).getQuestionStatus().equalsIgnoreCase("5")) {
            doActionBubble.getActionButtonOne().getTextView().setText((askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND)));
            doActionBubble.getActionButtonTwo().getTextView().setText(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_THANK));
            doActionBubble.getActionButtonOne().setVisibility(View.VISIBLE);
            if (askQuestionChatModels.get(position).isThankDoctor()) {
                doActionBubble.getActionButtonTwo().setVisibility(View.GONE);
            } else {
                doActionBubble.getActionButtonTwo().setVisibility(View.VISIBLE);
            }
        } else if (askQuestionChatModels.get(position).getQuestionStatus().equalsIgnoreCase("7")) {
            doActionBubble.getActionButtonOne().setVisibility(View.GONE);
            doActionBubble.getActionButtonTwo().setVisibility(View.GONE);
        }

        // Listeners are attached for every status, even on hidden buttons, and capture this
        // position's model. The action is picked at tap time from the label, so the labels set
        // above decide what a tap does.
        setClickListiner(doActionBubble.getActionButtonOne(), askQuestionChatModels.get(position), position);
        setClickListiner(doActionBubble.getActionButtonTwo(), askQuestionChatModels.get(position), position);

    }


    /**
     * Matches the button's current label, case-insensitively, against string resources. Recommend
     * starts RecommendDoctor with the model under the "MODEL" extra, so the model must be
     * Serializable or Parcelable for putExtra to accept it. Send-reminder opens the reminder
     * dialog, and thank opens the thank-doctor dialog.
     */
    private void setClickListiner(final RipplesButton clickListiner, final AskQuestionChatModel askQuestionChatModel, final int position) {

        clickListiner.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListiner.getTextView().getText().toString().equalsIgnoreCase(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_RECOMMEND))) {
                    Intent recomIntent = new Intent(askQuestionDetailView, RecommendDoctor.class);
                    recomIntent.putExtra("MODEL", askQuestionChatModel);
                    askQuestionDetailView.startActivity(recomIntent);
                } else if (clickListiner.getTextView().getText().toString().equalsIgnoreCase(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_SEND_REMINDER))) {
                    new DialogActions(askQuestionDetailView).sendReminderDialog(askQuestionChatModel, new DialogActions.DialogActionsListener() {
                        @Override
                        public void onActionSuccess() {
                            // clear the overdue flag of the model captured at bind time, the
                            // one reminded, so the reminder button is hidden
                            askQuestionChatModel.setIsOverDue(false);
                            // Redraws the list so setValues reads the cleared flag and hides the
                            // reminder button on that row.
                            notifyDataSetChanged();

                        }

                        @Override
                        public void onActionFail() {

                        }
                    });
                } else if (clickListiner.getTextView().getText().toString().equalsIgnoreCase(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_THANK))) {
                    // No listener is passed here, so isThankDoctor is not changed and the thank
                    // button stays as it is until the model's thank flag changes and the list
                    // redraws.
                    new DialogActions(askQuestionDetailView).sendThankDoctorDialog(askQuestionChatModel);

                } else if (clickListiner.getTextView().getText().toString().equalsIgnoreCase(askQuestionDetailView.getResources().getString(R.string.ask_empty_buton_text_PAY))) {

                }
            }
        });
    }


}
