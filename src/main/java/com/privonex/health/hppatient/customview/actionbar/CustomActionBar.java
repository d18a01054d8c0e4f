/*
 * Builds a custom toolbar for an AppCompat activity. The constructor installs the activity's
 * toolbar as its support action bar, inflates a custom layout into it and keeps references to that
 * layout's child views. Callers then pick which buttons show with setIcons, attach callbacks with
 * setOnActionListener, and can turn on the title dropdown, the family-account switch, the
 * notification badge or the reset label. Search mode is handled inside the class: the first press
 * of the search button reveals the text field, and a later press or the keyboard's enter/done key
 * passes the typed text to the listener. The visibility of editTextSearch is the only record of
 * whether search mode is on.
 */
package com.privonex.health.hppatient.customview.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.EditTextBase;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.customview.textview.TitleTextView;
import com.privonex.health.hppatient.dialog.FamilyAccountDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;
import com.privonex.health.hppatient.modules.inappnotifications.ui.InAppActivity;

import java.util.ArrayList;

public class CustomActionBar {

    Activity mActivity;
    ActionBar actionBar;
    RipplesButton rippleButtonBackIcon;
    RipplesButton rippleSearch;
    EditTextBase editTextSearch;
    RipplesButton rippleMenuItem;
    RelativeLayout progressViewLayout;
    RelativeLayout rippleButtonBackLayout;
    RelativeLayout rippleSearchLayout;
    public RelativeLayout rippleMenuItemLayout;
    public RelativeLayout rippleMenuLayout;
    public RelativeLayout notfy;

    RelativeLayout titleEditTextRL;
    public RelativeLayout rippleNotification;

    public RipplesButton rippleMenu;
    TextViewBase textCount;
    public RelativeLayout rippleFamily;
    RipplesButton imgFamily;
    RipplesButton imgNotify;
    OnActionBarClickListener onActionBarClickListener;
    SearchClickListener onSearchInitialClickListenet;
    TitleTextView textViewTitleInActionBar;
    DropDownView toolBarDropDown;
    TitleTextView textViewRest;

    /**
     * The icon put back on the back button when search mode closes. It is only set when setIcons
     * gets a nonzero back icon, so it stays 0 until then.
     */
    int iconBack;

    /**
     * Rebuilt on every family-switch click that does not come from the primary user. It describes
     * the primary account that the dialog offers to switch back to.
     */
    FamilyAccountModel familyAccountModel;


    public CustomActionBar(Activity activity) {
        this.mActivity = activity;
        setUpActionBar(activity);

    }

    /**
     * The try ignores a missing toolbar view or a failed cast, so an activity without R.id.toolbar
     * keeps any support action bar it already has. The cast on the next statement is outside the
     * try, so the activity must be an AppCompatActivity.
     */
    private void setUpActionBar(Activity activity) {
        try {
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        } catch (Exception e) {
            //ignore
        }

        actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        // With no action bar the views are never bound and every view field stays null. The other
        // methods therefore need an action bar to have been found here.
        if (actionBar == null)
            return;
        // Turns off the home icon and the built-in title so that only the inflated custom view
        // shows.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        View v = activity.getLayoutInflater().inflate(R.layout.custom_action_bar_view, null);
        actionBar.setCustomView(v);
        setViews(v);
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    private void setViews(View v) {
        rippleButtonBackLayout = (RelativeLayout) v.findViewById(R.id.rippleButtonBackLayout);
        rippleSearchLayout = (RelativeLayout) v.findViewById(R.id.rippleSearchLayout);
        progressViewLayout = (RelativeLayout) v.findViewById(R.id.progressViewLayout);
        rippleMenuItemLayout = (RelativeLayout) v.findViewById(R.id.rippleMenuItemLayout);
        rippleMenuLayout = (RelativeLayout) v.findViewById(R.id.rippleMenuLayout);
        notfy = (RelativeLayout) v.findViewById(R.id.notfy);
        titleEditTextRL = (RelativeLayout) v.findViewById(R.id.titleEditTextRL);
        rippleNotification = (RelativeLayout) v.findViewById(R.id.rippleNotification);
        textCount = (TextViewBase) v.findViewById(R.id.textCount);
        imgNotify = (RipplesButton) v.findViewById(R.id.imgNotify);
        // Starts hidden. Callers show it through getProgressBar.
        progressViewLayout.setVisibility(View.GONE);
        textViewTitleInActionBar = (TitleTextView) v.findViewById(R.id.textViewTitleInActionBar);
        toolBarDropDown = (DropDownView) v.findViewById(R.id.toolBarDropDown);
        editTextSearch = (EditTextBase) v.findViewById(R.id.editTextSearch);
        editTextSearch.setTextColor(Color.WHITE);
        editTextSearch.setTextSize(16);
        // Hidden until doSearch enters search mode. The back handler and doSearch read this
        // visibility to decide which branch to take.
        editTextSearch.setVisibility(View.GONE);
        rippleButtonBackIcon = (RipplesButton) v.findViewById(R.id.rippleButtonBackIcon);
        rippleSearch = (RipplesButton) v.findViewById(R.id.rippleSearch);
        rippleMenuItem = (RipplesButton) v.findViewById(R.id.rippleMenuItem);
        rippleMenu = (RipplesButton) v.findViewById(R.id.rippleMenu);
        textViewRest = (TitleTextView) v.findViewById(R.id.textViewRest);
        rippleFamily = (RelativeLayout) v.findViewById(R.id.rippleFamily);
        imgFamily = (RipplesButton) v.findViewById(R.id.imgFamily);
        // Hidden until setOnToolBarDropDownActionListener is called.
        toolBarDropDown.setVisibility(View.GONE);
    }


    /**
     * Unlike setActionBarTitleText, this changes only the text. It leaves the title and dropdown
     * visibility as they are, so a hidden title stays hidden.
     */
    public void setActionBarTitle(int resourceID) {
        textViewTitleInActionBar.setText(mActivity.getResources().getString(resourceID));
    }

    public TitleTextView getActionBarTitleText(){
        return textViewTitleInActionBar;
    }

    /**
     * Hides the dropdown and shows the title, so the two never show together after this call.
     */
    public void setActionBarTitleText(String name) {
        toolBarDropDown.setVisibility(View.GONE);
        textViewTitleInActionBar.setVisibility(View.VISIBLE);
        textViewTitleInActionBar.setText(name);
    }

    public void setOnSearchClickListenet(SearchClickListener onSearchInitialClickListenet) {
        this.onSearchInitialClickListenet = onSearchInitialClickListenet;
    }


    /**
     * Shows the dropdown and casts the activity to BaseActivity, so the activity must be one. The
     * given listener is called before the dropdown text changes to the chosen item, and it must
     * not be null.
     */
    public void setOnToolBarDropDownActionListener(final ArrayList<DropDownModel> dropDownModels, final ToolBarDropDownActionListener toolBarDropDownActionListener) {
        toolBarDropDown.setVisibility(View.VISIBLE);
        toolBarDropDown.setOnItemSelectedListener((BaseActivity) mActivity, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                toolBarDropDownActionListener.onDropDownItemSelected(dropDownModel);
                toolBarDropDown.setText(dropDownModel.getText());
            }
        });
    }

    /**
     * Clears the dropdown's models and listener but leaves its visibility unchanged.
     */
    public void setNullInDropdown() {
        toolBarDropDown.setOnItemSelectedListener((BaseActivity) mActivity, null, null);
    }

    public DropDownView getDropDown() {
        return toolBarDropDown;
    }

    public RipplesButton getRippleSearchView() {
        return rippleSearch;
    }

    public View getProgressBar() {
        return progressViewLayout;
    }

    /**
     * Each call replaces every click handler. The anonymous handlers use the final parameter,
     * while doSearch reads the field; both hold the same listener.
     */
    public void setOnActionListener(final OnActionBarClickListener onActionBarClickListener) {
        this.onActionBarClickListener = onActionBarClickListener;
        rippleButtonBackIcon.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(mActivity);
                // In search mode, back closes search, puts back iconBack and reports
                // searchBackClicked. It does not report onBackButtonCLick. Outside search mode it
                // only reports the back press.
                if (editTextSearch.getVisibility() == View.VISIBLE) {
                    editTextSearch.setVisibility(View.GONE);
                    textViewTitleInActionBar.setVisibility(View.VISIBLE);
                    rippleButtonBackIcon.setRippleImage(iconBack);
                    if (onSearchInitialClickListenet != null)
                        onSearchInitialClickListenet.searchBackClicked();
                } else if (onActionBarClickListener != null)
                    onActionBarClickListener.onBackButtonCLick();
            }
        });
        rippleSearch.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Since && binds tighter than ||, this runs on a non-null ENTER key event or on
                // the DONE action. Returning false lets the editor's default handling still run.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
                    doSearch();
                }
                return false;
            }

        });

        rippleMenuItem.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionBarClickListener != null)
                    onActionBarClickListener.onMenuItemButtnCalick();
            }
        });

        rippleMenu.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionBarClickListener != null)
                    onActionBarClickListener.onMenuMainButtonClick();
            }
        });
    }

    /**
     * When the field is visible with text, such as "flu", it reports onSearchButtonClick("flu"),
     * clears the field and hides the keyboard, but stays in search mode. Empty text does nothing.
     * When the field is hidden, it notifies searchInitialClicked and then enters search mode.
     */
    private void doSearch() {
        if (editTextSearch.getVisibility() == View.VISIBLE ) {
            if (editTextSearch.getText().toString().length() > 0) {
                if (onActionBarClickListener != null)
                    onActionBarClickListener.onSearchButtonClick(editTextSearch.getText().toString());
                editTextSearch.setText("");
                Utils.hideSoftKeyboard(mActivity);
            }
        } else {
            if (onSearchInitialClickListenet != null)
                onSearchInitialClickListenet.searchInitialClicked();
            editTextSearch.setVisibility(View.VISIBLE);
            textViewTitleInActionBar.setVisibility(View.GONE);
            // Uses the remove icon while searching. The back handler swaps iconBack back in.
            rippleButtonBackIcon.setRippleImage(R.drawable.ic_action_remove);
            editTextSearch.requestFocus();
            Utils.showSoftKey(mActivity);
        }
    }

    /**
     * A 0 argument hides that button's whole layout. For example, setIcons(back, 0, 0, 0) shows
     * only the back button. Passing 0 for the back icon leaves iconBack at its old value.
     */
    public void setIcons(int searchBackIcon, int searchIcon, int menuItemIcon, int menuIcon) {
        if (searchBackIcon == 0) {
            rippleButtonBackLayout.setVisibility(View.GONE);
        } else {
            this.iconBack = searchBackIcon;
            rippleButtonBackIcon.setRippleImage(iconBack);
            rippleButtonBackLayout.setVisibility(View.VISIBLE);
        }

        if (searchIcon == 0) {
            rippleSearchLayout.setVisibility(View.GONE);
        } else {
            rippleSearch.setRippleImage(searchIcon);
            rippleSearchLayout.setVisibility(View.VISIBLE);
        }

        if (menuItemIcon == 0) {
            rippleMenuItemLayout.setVisibility(View.GONE);
        } else {
            rippleMenuItem.setRippleImage(menuItemIcon);
            rippleMenuItemLayout.setVisibility(View.VISIBLE);
        }

        if (menuIcon == 0) {
            rippleMenuLayout.setVisibility(View.GONE);
        } else {
            rippleMenu.setRippleImage(menuIcon);
            rippleMenuLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setFamilyAccount() {
        rippleFamily.setVisibility(View.VISIBLE);
        // Picks the switch icon by checking whether the current auth token equals the primary
        // token. getAuthToken must return a non-null value for equals to run.
        if (AppPreference.getAuthToken(mActivity).equals(AppPreference.getPRIMARY_TOKEN(mActivity)))
            imgFamily.setRippleImage(R.drawable.switch_pua);
        else
            imgFamily.setRippleImage(R.drawable.switch_fua);
        imgFamily.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the primary patient id matches the current user id, the primary user opens
                // the family account screen. Otherwise the dialog offers a switch back to the
                // primary account, built from the stored primary name, token and id, with the
                // literal 3 passed to the dialog.
                if (AppPreference.getPRIMARY_PID(mActivity).equals(AppPreference.getUserUUId(mActivity))) {
                    Intent intent = new Intent(mActivity, FamilyAccountActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    familyAccountModel = new FamilyAccountModel();
                    familyAccountModel.setPatientName(AppPreference.getPrimaryUserFullName(mActivity));
                    familyAccountModel.setToken(AppPreference.getPRIMARY_TOKEN(mActivity));
                    familyAccountModel.setRelatedPatientId(AppPreference.getPRIMARY_PID(mActivity));
                    FamilyAccountDialog dialog = new FamilyAccountDialog(mActivity, familyAccountModel, 3, mActivity.getResources().getString(R.string.fa_switchPrimary_alert));
                    // A transparent window background lets the dialog's own layout draw its shape.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialog.show();
                    // The full-width, wrap-height size is applied after show() to the window now
                    // on screen.
                    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }

    /**
     * A count of exactly "0" hides the badge. Any other string is shown as it is, and the string
     * must not be null. The same handler is set on the container, the icon and the count, so a tap
     * on any of them opens InAppActivity through the passed activity.
     */
    public void setNotification(String notification, final BaseActivity activity) {
        rippleNotification.setVisibility(View.VISIBLE);
        if (!notification.equals("0")) {
            textCount.setVisibility(View.VISIBLE);
            textCount.setText("" + notification);
        } else
            textCount.setVisibility(View.GONE);
        rippleNotification.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, InAppActivity.class);
                activity.startActivity(intent);

            }
        });
        imgNotify.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, InAppActivity.class);
                activity.startActivity(intent);

            }
        });
        textCount.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, InAppActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Shows the reset label and returns it so the caller can attach its own click handling.
     * Nothing here hides it again.
     */
    public View setReset() {
        textViewRest.setVisibility(View.VISIBLE);
        return textViewRest;
    }

    /**
     * Callbacks for the toolbar buttons. onSearchButtonClick gets only non-empty text, and
     * onBackButtonCLick fires only outside search mode.
     */
    public interface OnActionBarClickListener {
        void onBackButtonCLick();

        void onMenuItemButtnCalick();

        void onMenuMainButtonClick();

        void onSearchButtonClick(String text);
    }

    /**
     * Tells the caller when search mode opens, through the search button, and when it closes,
     * through the back button.
     */
    public interface SearchClickListener {
        void searchInitialClicked();

        void searchBackClicked();
    }

    public interface ToolBarDropDownActionListener {
        void onDropDownItemSelected(DropDownModel dropDownModel);
    }
}
