/*
 * Explains why the app needs a runtime permission, showing an icon and a message chosen from the
 * Manifest permission name, with OK and cancel buttons. The constructor stores the activity, the
 * permission and the callback. onCreate inflates the layout, and init finds the views, wires the
 * buttons and fills in the explanation. Each button reports to the callback first and then
 * dismisses the dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

public class UserPermissionDialog extends Dialog {

    TextViewBase buttonCancel, buttonOk;
    OnBttonClickListener onBttonClickListener;
    ImageView imageViewInfoPermission;
    TextView viewTextSubjt;
    Activity activity;
    /**
     * A permission name, compared against Manifest.permission constants in setInfoText.
     */
    String permission;

    public UserPermissionDialog(Activity activit, String permission,OnBttonClickListener onBttonClickListener)
    {
        super(activit);

        this.onBttonClickListener = onBttonClickListener;
        this.activity = activit;
        this.permission = permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_permition_dialog);
        // The back key and outside taps do not close it, so the user leaves through one of the two
        // buttons.
        setCancelable(false);
        // load components
        init();
    }

    private void init() {
        imageViewInfoPermission =  findViewById(R.id.imageViewInfoPermission);
        viewTextSubjt =  findViewById(R.id.viewTextSubjt);
        buttonCancel =  findViewById(R.id.buttonCancel);
        buttonOk =  findViewById(R.id.buttonOk);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so the constructor must be given a
                // listener.
                onBttonClickListener.negativeClicked();
                dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBttonClickListener.positiveClicked();
                dismiss();
            }
        });

        // Runs last, after the views it fills have been found.
        setInfoText(permission);
    }

    /**
     * Switching on a String throws NullPointerException when the permission is null. A name with
     * no case, such as ACCESS_FINE_LOCATION, leaves the icon and message as the layout defines
     * them.
     */
    private void setInfoText(String permission)
    {
        switch (permission)
        {
            // Location
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                imageViewInfoPermission.setImageResource(R.drawable.location_permissions_icon);
                viewTextSubjt.setText(getContext().getString(R.string.dialog_location_permission));
                break;
            // Contacts
            case Manifest.permission.READ_CONTACTS:
                imageViewInfoPermission.setImageResource(R.drawable.contacts_permissions_icon);
                viewTextSubjt.setText(getContext().getString(R.string.dialog_contact_permission));
                break;
            // Phone
            case Manifest.permission.READ_PHONE_STATE:
                imageViewInfoPermission.setImageResource(R.drawable.phone_permissions_icon);
                viewTextSubjt.setText(getContext().getString(R.string.dialog_phone_permission));
                break;
            // Storage
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                imageViewInfoPermission.setImageResource(R.drawable.storage_permissions_icon);
                viewTextSubjt.setText(getContext().getString(R.string.dialog_storage_permission));
                break;
            // Camera
            case Manifest.permission.CAMERA:
                imageViewInfoPermission.setImageResource(R.drawable.camera_permissions_icon);
                viewTextSubjt.setText(getContext().getString(R.string.dialog_camera_permission));
                break;
           // Microphone
            case Manifest.permission.RECORD_AUDIO:
                imageViewInfoPermission.setImageResource(R.drawable.microphone_permissions_icon);
                viewTextSubjt.setText(getContext().getString(R.string.dialog_microphone_permission));
                break;
        }
    }

    /**
     * positiveClicked comes from OK and negativeClicked from cancel, each before the dialog is
     * dismissed.
     */
    public interface OnBttonClickListener {
        public void positiveClicked();

        public void negativeClicked();
    }
}
