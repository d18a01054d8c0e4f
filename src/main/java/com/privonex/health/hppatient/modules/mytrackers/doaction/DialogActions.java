/*
 * Shows two read-only dialogs over the given activity: an image viewer for an attachment URL and a
 * viewer for a log entry's doctor note. Both fill a four-slot text array and a matching four-slot
 * color array by index, give the dialog a transparent window background, and pass button callbacks
 * that do nothing.
 */
package com.privonex.health.hppatient.modules.mytrackers.doaction;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class DialogActions {

    Activity activity;

    public DialogActions(Activity activity){
        this.activity = activity;
    }


    public void showImageDialog(String imageURL){

        // Slots are title, body, third slot and button text. Here the body and the third slot are
        // left as empty strings.
        String[] texts = new String[4];
        texts[0] = activity.getResources().getString(R.string.ask_question_view_image_attachments);
        texts[1] = "";
        texts[2] = "";
        texts[3] = activity.getResources().getString(R.string.ask_question_view_image_ok);

        int colorTextArray[] = {activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)};

        ShowImageDialog imageDialog = new ShowImageDialog(activity, texts, colorTextArray, imageURL, new ShowImageDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {}

            @Override
            public void negativeClicked() {}
        });
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        imageDialog.show();
    }

    /**
     * Shows the model's doctor note as the dialog body. The note is passed on without a null or
     * blank check, unlike the row binding, which hides a blank note.
     */
    public void showComment(IndividualTrackerLogModel model){

        String[] texts = new String[4];
        texts[0] = activity.getResources().getString(R.string.tracker_show_note);
        texts[1] = model.getDataNoteCommentFromDr();
        texts[2] = "";
        texts[3] = activity.getResources().getString(R.string.tracker_show_note_dialog_ok_button_text);

        int colorTextArray[] = {activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)};

        // Both callbacks are empty, so the note dialog only displays the text and changes no
        // state.
        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(activity, texts, colorTextArray, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {}
            @Override
            public void negativeClicked() {}
        });
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fourViewCustomDialog.show();
    }

}
