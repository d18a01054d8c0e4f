/*
 * Shows a one-time notice about a new feature, chosen by an integer state. notifyUser stores the
 * state and, only on the first login and for a supported state, clears the first-login flag and
 * shows the dialog. onCreate then fills the title, description and buttons for that state through
 * setValues. Either button runs the action for the state and then closes the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;

public class NewFeatureNotificationDialog extends Dialog implements View.OnClickListener {

	/**
	 * The only state this class handles. notifyUser does not show the dialog for any other value.
	 */
	public static final int UPDATE_INFO_OMRON_HEM_9200_DNURSE = 614;

	private TextViewBase lblTitle;
	private TextViewBase lblDesc;
	private TextViewBase btnPositive;
	private TextViewBase btnNegative;

	private Context context;

	public NewFeatureNotificationDialog(Context context) {
		super(context);
		this.context = context;
	}

	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide default title bar
		setContentView(R.layout.dialog_new_feature_notification);// inflate view
		setCancelable(false);
		init();
		// setValues runs inside onCreate, which happens on the first show, so state must already
		// be set by then. notifyUser assigns it before calling show.
		setValues(state);
	}
	
	@Override
	public void onClick(View v) {
		
		
		// Dispatches on the clicked view's id. Whichever button was pressed, dismiss follows.
		switch(v.getId()){
		case R.id.btnPositive:
			onPressingPositiveButton(state);
			break;
			
		case R.id.btnNegative:
			onPressingNegativeButton(state);
			break;
		}
		
		dismiss();
		
	}
	
	/**
	 * if the device is capable of handling the new update then initiates the
	 * new screen to show the any adjust with it
	 * @param state
	 *            : update info screen
	 * 
	 * */
	public void notifyUser(int state) {
		this.state = state;
		if (AppPreference.isFirstTimeLoggingIn(context)
				&& isBasicRequirementsAvailable(state)) {
			// The flag is cleared before showing, so a later call finds it false and does not show
			// the notice again.
			AppPreference.setFirstTimeLoggingIn(context, false);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			show();
		}
	}

	/**
	 * @return description text
	 */
	private SpannableString getDescriptionFor(int state) {
		// Starts as an empty string and is replaced only for the supported state. Any other state
		// yields "", and setValues then hides the description.
		SpannableString str = new SpannableString("");

		if (state == UPDATE_INFO_OMRON_HEM_9200_DNURSE) {
			str = new SpannableString(context.getString(R.string.update_dialog_omron_hem_9200_dnurse_desc));
		}

		return str;
	}

	/** Method to initialize views */
	private void init() {

		lblTitle = (TextViewBase) findViewById(R.id.lblTitle);
		lblDesc = (TextViewBase) findViewById(R.id.lblDesc);
		btnPositive = (TextViewBase) findViewById(R.id.btnPositive);
		btnNegative = (TextViewBase) findViewById(R.id.btnNegative);
		
		
		btnPositive.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
		

	}

	/** Method to set values */
	private void setValues(int state) {
		SpannableString desc = getDescriptionFor(state);
		switch (state) {
		case UPDATE_INFO_OMRON_HEM_9200_DNURSE:

			// check for title
			
				lblTitle.setVisibility(View.VISIBLE);
				lblTitle.setText(R.string.update_dialog_omron_hem_9200_dnurse_title);
			
			
			// check for description
			if(!desc.toString().trim().isEmpty()){
				lblDesc.setVisibility(View.VISIBLE);
				lblDesc.setText(desc);
			} else {
				lblDesc.setVisibility(View.GONE);
			}
			
			btnPositive.setVisibility(View.VISIBLE);
			btnPositive.setText(R.string.update_dialog_omron_hem_9200_dnurse_button_positive);
			
			btnNegative.setVisibility(View.VISIBLE);
			btnNegative.setText(R.string.update_dialog_omron_hem_9200_dnurse_button_negative);

			
			
			break;

			

		default:
			break;
		}

	}

	private void onPressingPositiveButton(int state) {
		switch (state) {
		

		// The positive action for this state opens MyDevicesActivity from the dialog's context.
		case UPDATE_INFO_OMRON_HEM_9200_DNURSE:
			// start activity
			context.startActivity(new Intent(context,
					MyDevicesActivity.class));
			break;

		}
	}

	/**
	 * @return true if basic conditions are satisfied else returns false
	 */
	private boolean isBasicRequirementsAvailable(int state) {
		// Gate used by notifyUser. It returns true only for UPDATE_INFO_OMRON_HEM_9200_DNURSE, so
		// unknown states never show the dialog.
		switch (state) {
		case UPDATE_INFO_OMRON_HEM_9200_DNURSE:

			return true;
		}
		return false;

	}

	private void onPressingNegativeButton(int state) {
		switch (state) {

		}
	}
	
}
