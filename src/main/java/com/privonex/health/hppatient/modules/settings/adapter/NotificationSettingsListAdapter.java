/*
 * Fills a settings list with two kinds of rows chosen by each model's type: type 1 shows an icon
 * and a title, type 2 shows a title with push, email and SMS checkboxes. Checkbox state comes from
 * the model's tri-state values, and a click writes 1 or 0 back into the same model, so the caller
 * gets the edited settings through getSettingsListModels. Each row keeps its view lookups in a
 * wrapper stored as the view tag and reused when the row is recycled.
 */
package com.privonex.health.hppatient.modules.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.modules.settings.models.NotificationSettingsListModel;

import java.util.ArrayList;

public class NotificationSettingsListAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    BaseActivity baseActivity;
    /**
     * Shared by reference with the caller; the checkbox listeners change these models in place.
     */
    ArrayList<NotificationSettingsListModel> notificationSettingsListModels;

    public NotificationSettingsListAdapter(BaseActivity baseActivity, ArrayList<NotificationSettingsListModel> notificationSettingsListModelsIn) {
        this.notificationSettingsListModels = notificationSettingsListModelsIn;
        this.baseActivity = baseActivity;
        this.layoutInflater = LayoutInflater.from(this.baseActivity);
    }

    @Override
    public int getCount() {
        return this.notificationSettingsListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.notificationSettingsListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void refreshAdapter() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Three slots allow type values 0 to 2, which covers the values 1 and 2 handled in
        // getView.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return this.notificationSettingsListModels.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Only the wrapper that matches this row's type gets set; the other stays null.
        WraperCalssOne wraperOne = null;
        WraperCalssTwo wraperTow = null;

        Log.v("LOG", "30Sep2015  position " + position);

        // The list recycles rows per view type, so in the else branch the tag cast matches the
        // wrapper class that this type created.
        if (convertView == null) {
            if (getItemViewType(position) == 1) {
                vi = this.layoutInflater.inflate(
                        R.layout.adapter_notification_list_row_one, null);
                wraperOne = new WraperCalssOne(vi);
                vi.setTag(wraperOne);
            } else if (getItemViewType(position) == 2) {
                vi = this.layoutInflater.inflate(
                        R.layout.adapter_notification_list_row_two, null);
                wraperTow = new WraperCalssTwo(vi);
                vi.setTag(wraperTow);
            }
        } else {
            if (getItemViewType(position) == 1) {
                wraperOne = (WraperCalssOne) vi.getTag();
            } else if (getItemViewType(position) == 2) {
                wraperTow = (WraperCalssTwo) vi.getTag();
            }
        }

        if (getItemViewType(position) == 1) {
            setValueInViewOne(this.notificationSettingsListModels.get(position),
                    wraperOne, position);
        } else if (getItemViewType(position) == 2) {
            setValueInViewTwo(this.notificationSettingsListModels.get(position),
                    wraperTow, position);
        }

        return vi;
    }

    /**
     * Type 1 rows are display only, and no listener is set on them.
     */
    private void setValueInViewOne(NotificationSettingsListModel notificationSettingsListModel,
                                   WraperCalssOne wraperOne, int position) {
        wraperOne.getImageViewIconSettingsNot().loadImageFromUrl(notificationSettingsListModel.getImageResorce(),
                3);
        wraperOne.getImageViewIconSettingsNot().removeBorder();
        wraperOne.getTextViewSettingsNote().setText(notificationSettingsListModel.getTitle());
    }

    /**
     * Returns the same list the adapter edits, so it holds every checkbox change made through
     * these rows.
     */
    public ArrayList<NotificationSettingsListModel> getSettingsListModels() {
        return notificationSettingsListModels;
    }

    // Setting values: 1 = on, 0 = off, -1 = not available (disabled)
    private void setValueInViewTwo(NotificationSettingsListModel notificationSettingsListModel,
                                   WraperCalssTwo wraperTwo, final int position) {
        wraperTwo.getTextViewLabel().setText(notificationSettingsListModel.getTitle());



        // All three channels follow the same rule; for example, sms -1 gives an unchecked,
        // disabled box. A value outside -1, 0 and 1 matches no branch and leaves the box as the
        // recycled row last set it.
        if (notificationSettingsListModel.getSms() == 0) {
            wraperTwo.getCheckBoxSms().setChecked(false);
            wraperTwo.getCheckBoxSms().setEnabled(true);
        } else if (notificationSettingsListModel.getSms() == 1) {
            wraperTwo.getCheckBoxSms().setChecked(true);
            wraperTwo.getCheckBoxSms().setEnabled(true);
        } else if (notificationSettingsListModel.getSms() == -1) {
            wraperTwo.getCheckBoxSms().setChecked(false);
            wraperTwo.getCheckBoxSms().setEnabled(false);
        }

        if (notificationSettingsListModel.getEmail() == 0) {
            wraperTwo.getCheckBoxEmail().setChecked(false);
            wraperTwo.getCheckBoxEmail().setEnabled(true);
        } else if (notificationSettingsListModel.getEmail() == 1) {
            wraperTwo.getCheckBoxEmail().setChecked(true);
            wraperTwo.getCheckBoxEmail().setEnabled(true);
        } else if (notificationSettingsListModel.getEmail() == -1) {
            // The disabled case here calls setEnabled before setChecked, unlike the other
            // channels, but ends in the same state.
            wraperTwo.getCheckBoxEmail().setEnabled(false);
            wraperTwo.getCheckBoxEmail().setChecked(false);
        }


        if (notificationSettingsListModel.getPush() == 0) {
            wraperTwo.getCheckBoxPush().setChecked(false);
            wraperTwo.getCheckBoxPush().setEnabled(true);
        } else if (notificationSettingsListModel.getPush() == 1) {
            wraperTwo.getCheckBoxPush().setChecked(true);
            wraperTwo.getCheckBoxPush().setEnabled(true);
        } else if (notificationSettingsListModel.getPush() == -1) {
            wraperTwo.getCheckBoxPush().setChecked(false);
            wraperTwo.getCheckBoxPush().setEnabled(false);
        }

        // Listeners are replaced on each bind and capture this position, so a recycled row writes
        // into the model it now shows. The box's state after the click decides the value: checked
        // stores 1, unchecked stores 0.
        wraperTwo.getCheckBoxPush().setOnClickListener(new CompoundCheckBox.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (((CompoundCheckBox) v).isChecked()) {
                    Log.v("LOG", "06Oct2015  isChecked true");
                    // The push value is logged before and after the write.
                    Log.v("LOG", "06Oct2015  PUSH " + notificationSettingsListModels.get(position).getPush());
                    notificationSettingsListModels.get(position).setPush(1);
                    Log.v("LOG", "06Oct2015  PUSH " + notificationSettingsListModels.get(position).getPush());
                } else {
                    Log.v("LOG", "06Oct2015  isChecked false");
                    Log.v("LOG", "06Oct2015  PUSH " + notificationSettingsListModels.get(position).getPush());
                    notificationSettingsListModels.get(position).setPush(0);
                    Log.v("LOG", "06Oct2015  PUSH " + notificationSettingsListModels.get(position).getPush());
                }
            }

        });

        // SMS follows the same rule: 1 when checked, 0 when not. These listeners never write -1
        // back.
        wraperTwo.getCheckBoxSms().setOnClickListener(new CompoundCheckBox.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (((CompoundCheckBox) v).isChecked()) {
                    notificationSettingsListModels.get(position).setSms(1);
                } else {
                    notificationSettingsListModels.get(position).setSms(0);
                }

            }

        });

        // Email follows the same 1 or 0 rule as push and SMS.
        wraperTwo.getCheckBoxEmail().setOnClickListener(new CompoundCheckBox.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (((CompoundCheckBox) v).isChecked()) {
                    notificationSettingsListModels.get(position).setEmail(1);
                } else {
                    notificationSettingsListModels.get(position).setEmail(0);
                }
            }

        });

    }

    /**
     * Views of an icon-and-title row, found once when the row is inflated.
     */
    public class WraperCalssOne {
        CachedImageView imageViewIconSettingsNot;
        SmallTextView textViewSettingsNote;

        public WraperCalssOne(View vi) {
            setImageViewIconSettingsNot((CachedImageView) vi
                    .findViewById(R.id.imageViewIconSettingsNot));
            setTextViewSettingsNote((SmallTextView)vi.findViewById(R.id.textViewSettingsNote));

        }

        public CachedImageView getImageViewIconSettingsNot() {
            return imageViewIconSettingsNot;
        }

        public void setImageViewIconSettingsNot(
                CachedImageView imageViewIconSettingsNot) {
            this.imageViewIconSettingsNot = imageViewIconSettingsNot;
        }

        public SmallTextView getTextViewSettingsNote() {
            return textViewSettingsNote;
        }

        public void setTextViewSettingsNote(SmallTextView textViewSettingsNote) {
            this.textViewSettingsNote = textViewSettingsNote;
        }

    }

    /**
     * Views of a checkbox row, found once when the row is inflated and reached through the getters
     * in setValueInViewTwo.
     */
    public class WraperCalssTwo {
        SmallTextView textViewLabel;
        CompoundCheckBox checkBoxPush, checkBoxEmail, checkBoxSms;

        public WraperCalssTwo(View vi) {
            setTextViewLabel((SmallTextView)vi.findViewById(R.id.textViewLabelMedicineTakenFor));
            setCheckBoxPush((CompoundCheckBox)vi.findViewById(R.id.checkBoxPush));
            setCheckBoxEmail((CompoundCheckBox)vi.findViewById(R.id.checkBoxEmail));
            setCheckBoxSms((CompoundCheckBox)vi.findViewById(R.id.checkBoxSms));
        }

        public SmallTextView getTextViewLabel() {
            return textViewLabel;
        }

        public void setTextViewLabel(SmallTextView textViewLabel) {
            this.textViewLabel = textViewLabel;
        }

        public CompoundCheckBox getCheckBoxPush() {
            return checkBoxPush;
        }

        public void setCheckBoxPush(CompoundCheckBox checkBoxPush) {
            this.checkBoxPush = checkBoxPush;
        }

        public CompoundCheckBox getCheckBoxEmail() {
            return checkBoxEmail;
        }

        public void setCheckBoxEmail(CompoundCheckBox checkBoxEmail) {
            this.checkBoxEmail = checkBoxEmail;
        }

        public CompoundCheckBox getCheckBoxSms() {
            return checkBoxSms;
        }

        public void setCheckBoxSms(CompoundCheckBox checkBoxSms) {
            this.checkBoxSms = checkBoxSms;
        }

    }

}
