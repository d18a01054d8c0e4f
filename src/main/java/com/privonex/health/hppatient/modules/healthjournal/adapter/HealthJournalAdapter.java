/*
 * Feeds a list view of health journal entries and draws each row with one of three layouts, chosen
 * by the entry's type: 0 is a date header, 1 a patient comment, 2 a doctor comment. getView()
 * inflates a layout only when no recycled view is given, then binds the entry through the matching
 * initialise method. That method fills text, loads the avatar and builds a horizontal strip of
 * attachment thumbnails with download links. Patient rows also get edit, delete and share buttons.
 * Delete goes through a HealthJournalActions built once in the constructor; edit starts
 * MyHealthJournalEdit for a result.
 */
package com.privonex.health.hppatient.modules.healthjournal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.dialog.CancelDialog;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.healthjournal.doaction.HealthJournalActions;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalAttachment;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalModel;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournalEdit;

import java.util.ArrayList;
import java.util.List;

public class HealthJournalAdapter extends BaseAdapter {

    /**
     * Held as given, not copied; each getView() call reads its current contents.
     */
    private List<HealthJournalModel> lstHealthJournalEntries;
    /**
     * Created once in the constructor and shared by every row's delete button.
     */
    private HealthJournalActions actions;
    private BaseActivity baseActivity;
    /**
     * Only the two comment binders read it, each right after filling it for the row being bound.
     */
    private ArrayList<AttachImageModel> attachImageModels;


    /**
     * Expects the activity's layout to already contain horizontalImageListView. If the view is
     * missing, this throws a NullPointerException; if it holds another adapter class, a
     * ClassCastException. That adapter is handed to HealthJournalActions.
     */
    public HealthJournalAdapter(BaseActivity context, List<HealthJournalModel> lstHealthJournalEntries){
        this.baseActivity = context;
        this.lstHealthJournalEntries = lstHealthJournalEntries;
        attachImageModels=new ArrayList<>();
        HorizontalListView imageListView = (HorizontalListView) baseActivity.findViewById(R.id.horizontalImageListView);
        AttachImageAdapter attachImageAdapter = (AttachImageAdapter) imageListView.getAdapter();
        actions = new HealthJournalActions( baseActivity, attachImageAdapter);
    }

    @Override
    public int getCount() {
        return lstHealthJournalEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return lstHealthJournalEntries.get(position);
    }

    /**
     * Every row reports id 0, so ids don't tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HealthJournalModel healthJournal = lstHealthJournalEntries.get(position);
        View view = convertView;

        // A recycled view always comes from a row of the same view type, since getViewTypeCount()
        // and getItemViewType() tell the list which layout each row uses. So only new views need
        // inflating.
        if(view == null){
            LayoutInflater layoutInflater = (LayoutInflater) baseActivity.getSystemService((Context.LAYOUT_INFLATER_SERVICE));

            // A type outside 0 to 2 matches no case and leaves view null; the list also requires
            // each type to be below getViewTypeCount().
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    view = layoutInflater.inflate(R.layout.adapter_health_journal_date, parent, false);
                    break;
                case 1:
                    view = layoutInflater.inflate(R.layout.adapter_health_journal_patient_comment, parent, false);
                    break;
                case 2:
                    view = layoutInflater.inflate(R.layout.adapter_health_journal_doctor_comment, parent, false);
                    break;
            }
        }

        // The same type that chose the layout picks the binder, so each binder finds its own
        // layout's ids.
        switch (healthJournal.getType()) {
            case 0:
                initialiseEntryDateView(view, healthJournal);
                break;
            case 1:
                initialisePatientCommentView(view, healthJournal);
                break;
            case 2:
                initialiseDoctorCommentView(view, healthJournal);
                break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // One type per layout in getView(); getItemViewType() must return 0, 1 or 2 to stay within
        // this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return lstHealthJournalEntries.get(position).getType();
    }

    /**
     * Date header rows show only the entry's date.
     */
    private void initialiseEntryDateView(View view, HealthJournalModel healthJournal){
        setTextView(view, R.id.txtHealthJournalEntryDate, healthJournal.getDate());
    }

    private void initialisePatientCommentView(View view, final HealthJournalModel healthJournal){
        CachedImageView imgDisplayPic = (CachedImageView) view.findViewById(R.id.imgDisplayPic);
        imgDisplayPic.setLoadingAndErrorImage(R.drawable.loading, R.drawable.neutral_user_avatar_sq_icon);
        imgDisplayPic.loadImageFromUrl(healthJournal.getProfileIcon(), 2);
        imgDisplayPic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Only the text before the first comma is shown: "X, Y" gives "X", and a value with no
        // comma shows whole.
        final String[] dateArray = healthJournal.getDateCreatedTimezone().split(",");
        setTextView(view, R.id.txtJournalEntryTime, dateArray[0]);
        setTextView(view, R.id.txtPatientComment, healthJournal.getMessageText().trim());
        // Each bind gives the row's strip a new AttachImageAdapter, so a recycled view drops the
        // thumbnails of the row it showed before.
        HorizontalListView imageListView = (HorizontalListView) view.findViewById(R.id.horizontalImageListView);
        attachImageModels = new ArrayList<>();
        final AttachImageAdapter attachImageAdapter = new AttachImageAdapter(baseActivity, imageListView, attachImageModels);
        imageListView.setAdapter(attachImageAdapter);
        // attachImageModels is replaced by a new list for each bound row and filled here, and
        // refreshChatList() runs after the fill so the new adapter shows this row's
        // attachments.
        attachImageModels.clear();
        if(healthJournal.getAttachment().isEmpty()){
            view.findViewById(R.id.Attachments).setVisibility(View.GONE);
        }
        else{
            view.findViewById(R.id.Attachments).setVisibility(View.VISIBLE);
            // The link carries the auth token and the comment id, and each attachment appends its
            // own id; comment 7 with attachment 3 ends in "&commentId=7&attachmentId=3".
            String downloadLink = ApiConstant.GET_COMMENTS_ATTACHMENT + "token=" + AppPreference.getAuthToken(baseActivity)
                    + "&commentId=" + healthJournal.getCommentID() + "&attachmentId=";

            for (HealthJournalAttachment healthJournalAttachment : healthJournal.getAttachment()){
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(healthJournalAttachment.getObjectId());
                attachImageModel.setImageFilePath(healthJournalAttachment.getAttachmentName());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setQuestionContentId(""+healthJournal.getThreadID());
                attachImageModel.setDownloadURL(downloadLink+healthJournalAttachment.getId());
                attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);

                attachImageModels.add(attachImageModel);
            }
        }
        DisplayManager displayHelper = new DisplayManager(baseActivity);
        ViewGroup.LayoutParams params = imageListView.getLayoutParams();
        // Each thumbnail is a square one tenth of the display width. A 1080-pixel display with 3
        // attachments gives height 108 and width (int)(108.0 * 3) = 324; with no attachments the
        // width is 0 and the container is hidden.
        params.width = (int) ((displayHelper.getDisplayWidth() * 0.10) * attachImageModels.size());
        params.height = (int) (displayHelper.getDisplayWidth() * 0.10);
        attachImageAdapter.refreshChatList();

        // Icons and both listeners are set in each branch because views are recycled. Without
        // clearing them, a non-editable row could keep the edit and delete actions of an editable
        // row the same view showed earlier.
        if(healthJournal.isEditable()) {
            ((ImageView) view.findViewById(R.id.imgJournalEdit)).setImageResource(R.drawable.journal_edit_icon_enabled);
            ((ImageView) view.findViewById(R.id.imgJournalDelete)).setImageResource(R.drawable.journal_delete_icon_enabled);
            view.findViewById(R.id.icnJournalDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only after the dialog confirms; saveClicked passes the entry's
                    // thread id to deleteComment().
                    CancelDialog cancel = new CancelDialog(
                            baseActivity,
                            baseActivity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_journal),
                            new CancelDialog.OnSaveListener() {
                                @Override
                                public void saveClicked(String text) {
                                    actions.deleteComment(healthJournal.getThreadID());
                                }
                            });
                    cancel.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cancel.show();
                }
            });

            view.findViewById(R.id.icnJournalEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseActivity.getApplicationContext(), MyHealthJournalEdit.class);
                    // The entry goes into the intent whole, so HealthJournalModel must be
                    // Parcelable or Serializable. The result arrives in the activity's
                    // onActivityResult() with request code 1985.
                    intent.putExtra("HealthJournal", healthJournal);
                    baseActivity.startActivityForResult(intent,1985);
                }
            });
        }
        else {
            ((ImageView) view.findViewById(R.id.imgJournalEdit)).setImageResource(R.drawable.journal_edit_icon_disabled);
            ((ImageView) view.findViewById(R.id.imgJournalDelete)).setImageResource(R.drawable.journal_delete_icon_disabled);
            view.findViewById(R.id.icnJournalDelete).setOnClickListener(null);
            view.findViewById(R.id.icnJournalEdit).setOnClickListener(null);
        }

        // Sharing is wired on every patient row, editable or not.
        view.findViewById(R.id.icnJournalShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject=  baseActivity.getResources().getString(R.string.Health_journal_from_Continuous_Care)+" "+ baseActivity.getResources().getString(R.string.app_name_cc);

                String time=healthJournal.getDate();

                // The body appends the date and time to the full, untrimmed message: "Felt dizzy"
                // with date D and time T gives "Felt dizzy\nOn D at T".
                String messageText = healthJournal.getMessageText() + "\nOn " + time + " at " + healthJournal.getTime();
                Utils.shareData( baseActivity, subject, messageText, null);
            }
        });

    }

    /**
     * Doctor rows get no edit, delete or share wiring. Their entry time shows the whole trimmed
     * value rather than the part before a comma.
     */
    private void initialiseDoctorCommentView(View view, HealthJournalModel healthJournal){
        CachedImageView imgDoctorDisplayPicture = (CachedImageView) view.findViewById(R.id.imgDocDisplayPicture);
        imgDoctorDisplayPicture.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
        imgDoctorDisplayPicture.loadImageFromUrl(healthJournal.getProfileIcon(), 2);
        imgDoctorDisplayPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Bold name, then ", designation" only when the designation is not blank; e.g. name "A"
        // and designation "MD" give "<b>A</b>, MD".
        StringBuilder builder = new StringBuilder()
                .append("<b>")
                .append(healthJournal.getName().trim())
                .append("</b>")
                .append(healthJournal.getDesignation().trim().isEmpty() ? "" : ", "+healthJournal.getDesignation())
                ;
        // Html.fromHtml turns the tags into bold styling; the designation is appended untrimmed
        // after the blank check.
        Spanned text = Html.fromHtml(builder.toString());
        setTextView(view, R.id.lblDocName, text);
        setTextView(view, R.id.lblDocComment, healthJournal.getMessageText().trim());
        setTextView(view, R.id.lblDocEntryTime, healthJournal.getDateCreatedTimezone().trim());
        HorizontalListView imageListView = (HorizontalListView) view.findViewById(R.id.horizontalImageListView);
        attachImageModels = new ArrayList<>();
        final AttachImageAdapter attachImageAdapter = new AttachImageAdapter(baseActivity, imageListView, attachImageModels);
        imageListView.setAdapter(attachImageAdapter);
        attachImageModels.clear();
        // Sizing and the refresh run only when there are attachments; with none, the container is
        // hidden and the new adapter keeps its empty list.
        if(healthJournal.getAttachment().isEmpty()){
            view.findViewById(R.id.Attachments).setVisibility(View.GONE);
        }
        else{
            view.findViewById(R.id.Attachments).setVisibility(View.VISIBLE);
            String downloadLink = ApiConstant.GET_COMMENTS_ATTACHMENT + "token=" + AppPreference.getAuthToken(baseActivity)
                    + "&commentId=" + healthJournal.getCommentID() + "&attachmentId=";

            for (HealthJournalAttachment healthJournalAttachment : healthJournal.getAttachment()){
                AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(healthJournalAttachment.getObjectId());
                attachImageModel.setImageFilePath(healthJournalAttachment.getAttachmentName());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setQuestionContentId(""+healthJournal.getThreadID());
                attachImageModel.setDownloadURL(downloadLink+healthJournalAttachment.getId());
                attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);

                attachImageModels.add(attachImageModel);
            }
            DisplayManager displayHelper = new DisplayManager(baseActivity);
            ViewGroup.LayoutParams params2 = imageListView.getLayoutParams();
            params2.width = (int) ((displayHelper.getDisplayWidth() * 0.10) * attachImageModels.size());
            params2.height = (int) (displayHelper.getDisplayWidth() * 0.10);
            attachImageAdapter.refreshChatList();
        }
    }

    /**
     * Looks up the child by id within the row's view; an id missing from that layout makes setText
     * throw a NullPointerException.
     */
    private void setTextView(View parentView, int viewId, CharSequence comment){
        TextView textView = (TextView) parentView.findViewById(viewId);
        textView.setText(comment);
    }
}
