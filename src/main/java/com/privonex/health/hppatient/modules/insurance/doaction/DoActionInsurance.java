/*
 * Deletes one insurance entry after the user confirms, and reports the outcome through a callback.
 * deleteItem stores the listener and opens a four-label confirmation dialog. Only the dialog's
 * positive button leads to deleteItemCall, which sends the request for the entry's id with the
 * stored auth token. Cached and live responses go through the same status parser, while a live
 * error goes straight to onActionFail. The listener is one shared field, so a later deleteItem on
 * the same instance replaces the listener used by responses still pending.
 */
package com.privonex.health.hppatient.modules.insurance.doaction;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DoActionInsurance implements JSONConstant{
    BaseActivity baseActivity;
    /**
     * The listener is set by deleteItem and read by every response callback, so deleteItemCall
     * relies on deleteItem having run first on this instance.
     */
    DoActionListener doActionListener;

    public DoActionInsurance(
            BaseActivity baseActivity) {

        this.baseActivity = baseActivity;

    }

    public void deleteItem(final String journalIdString, final DoActionListener doActionListener) {
        this.doActionListener = doActionListener;

        showDialogDelete(journalIdString);
    }

    public void deleteItemCall(String journalIdString) {
        // The id and the token are placed in the URL itself; for an id of "42" the result is
        // POST_INSURANCEDELETE + "42?token=" followed by the saved token.
        String url = ApiConstant.POST_INSURANCEDELETE +journalIdString + "?token=" + AppPreference.getAuthToken(baseActivity);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());
        // Only the endpoint and the id are logged here; the token part of the URL is left out.
        Log.v("LOG", "11Dec2015  url " + ApiConstant.POST_INSURANCEDELETE + journalIdString);
        // The cache callback and the live callback both hand their text to parseResponse, so both
        // report success or failure by the same status rules.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                Log.v("LOG", "11Dec2015 responseFromCache " + cachedResponse);
                parseResponse(cachedResponse);
            }

            private void parseResponse(String cachedResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(cachedResponse);

                    // A status present and true calls onActionSuccess. A status present but false
                    // calls onActionFail. A missing or null status calls onActionFail.
                    // Unparseable JSON is printed and calls onActionFail, except the "" the cache
                    // gives when it holds nothing for this URL.
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            doActionListener.onActionSuccess(cachedResponse);
                        } else {
                            doActionListener.onActionFail(cachedResponse);
                        }
                    } else {
                        doActionListener.onActionFail(cachedResponse);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!cachedResponse.isEmpty())
                        doActionListener.onActionFail(cachedResponse);
                }
            }

            @Override
            public void responseFromLive(String liveResponse) {
                Log.v("LOG", "11Dec2015 responseFromLive " + liveResponse);
                parseResponse(liveResponse);
            }

            @Override
            public void responseFromLiveError(String liveError) {
                // The error text is passed through unparsed, so onActionFail receives either a
                // server body or an error string.
                doActionListener.onActionFail(liveError);
            }
        });

    }

    public void showDialogDelete(final String itemId ){

        // The labels and lableColor are parallel four-item arrays in the same order: title,
        // description, cancel button, OK button.
        String lableToShow [] = {baseActivity.getResources().getString(R.string.phr_delete_dialog_title),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_desc), baseActivity.getResources().getString(R.string.phr_delete_dialog_cancel_button),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_ok_button)};

        // Only the description gets the secondary label colour; the title and both buttons share
        // the main label colour.
        int lableColor[] = {baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color_secondary),
                baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color)};




        FourViewCustomDialog dialog = new FourViewCustomDialog(baseActivity, lableToShow, lableColor, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // The request is sent only from the positive button; negativeClicked is empty, so
                // cancelling sends nothing and never calls the listener.
                deleteItemCall(itemId);
            }

            @Override
            public void negativeClicked() {

            }
        });

        // A transparent window background lets only the dialog's own layout draw, without the
        // default window frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

    /**
     * Both methods get the raw response text. onActionFail may instead get a live error string,
     * and neither method is called for an empty cache result.
     */
    public interface DoActionListener {
        void onActionSuccess(String cachedResponse);
        void onActionFail(String cachedResponse);
    }

}
