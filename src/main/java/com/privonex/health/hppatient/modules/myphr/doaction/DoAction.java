/*
 * Asks the user to confirm deleting a personal health record item, then sends the delete request
 * and reports the server's verdict to a caller-supplied listener. deleteItem stores the listener
 * in a field and opens the confirmation dialog. Only the dialog's confirm button calls
 * deleteItemCall, which builds the request URL and routes the cached and live replies through one
 * parser into onActionSuccess or onActionFail. Because the listener lives in a field, one instance
 * serves one pending delete at a time: a second deleteItem call before a reply arrives redirects
 * that reply to the newer listener.
 */
package com.privonex.health.hppatient.modules.myphr.doaction;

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

public class DoAction implements JSONConstant {

    /**
     * Host activity that supplies string and color resources, the stored auth token and the
     * progress layout for the request.
     */
    BaseActivity baseActivity;
    public DoAction(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }


    /**
     * Interface to invoke method after Action is finished
     */
    public interface DoActionListener {
        void onActionSuccess(String responseString);
        void onActionFail(String responseString);
    }

    /**
     * Written by deleteItem and read later inside the response callbacks, so deleteItemCall relies
     * on deleteItem having set it first.
     */
    DoActionListener doActionListener;

    //===========================================================================//
    //======================== Methods ==========================================//
    //===========================================================================//

    /**
     * Triggered when user taps on Delete button on List or Details page
     *
     * @param phrItemId itemID to be deleted
     * @param doActionListener Callout Listener
     */
    public void deleteItem(String phrItemId, final DoActionListener doActionListener){

        // The parameter shadows the field here, so the explicit this is what makes the listener
        // reachable from the callbacks that fire after the dialog closes.
        this.doActionListener = doActionListener;

        showDialogDelete(phrItemId);

    }

    public void deleteItemCall (final String phrItemId) {

        // Query parameters are appended by plain concatenation, e.g. item id 42 gives
        // DELETE_PHR_ITEM + "&phrItemId=42&token=" + the stored token.
        String url = ApiConstant.DELETE_PHR_ITEM+
                "&"+"phrItemId"+"="+ phrItemId +
                "&"+"token"+"="+AppPreference.getAuthToken(baseActivity);

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());

        // the auth token is kept out of the log
        Log.v("LOG", "11Dec2015  url " + ApiConstant.DELETE_PHR_ITEM + "&" + "phrItemId" + "=" + phrItemId);

        // Cached and live replies both go to parseResponse, so the listener is invoked once for
        // each reply that gets past the parse step.
        fetchCachedResponse.getCachedResponse(true, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.v("LOG", "11Dec2015 responseFromCache " + response);

                parseResponse(response);

            }

            @Override
            public void responseFromLive(String response) {
                Log.v("LOG", "11Dec2015 responseFromLive " + response);

                parseResponse(response);

            }

            private void parseResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // onActionSuccess fires only when "status" is present and true. A missing,
                    // null or false status goes to onActionFail, as does JSON that cannot be
                    // parsed.
                    if(Utils.checkHasOrNull(jsonObject, "status")){

                        // optBoolean also accepts the string "true", so {"status":"true"} counts
                        // as success, while a value such as {"status":1} reads as false.
                        Boolean status = jsonObject.optBoolean("status");

                        if (status){
                            doActionListener.onActionSuccess(response);
                        } else {
                            doActionListener.onActionFail(response);
                        }

                    } else {
                        doActionListener.onActionFail(response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // "" is the empty cache lookup before each delete, not a reply.
                    if (!response.isEmpty()) doActionListener.onActionFail(response);
                }

            }

            @Override
            public void responseFromLiveError(String responseError) {
                // A transport-level error is passed on as its error text, not as a JSON body.
                doActionListener.onActionFail(responseError);
            }
        });


    }

    /**
     * To show dialog box on Delete button
     * @param phrItemId item ID to be deleted
     */
    public void showDialogDelete(final String phrItemId) {

        // The strings and the colors below pair by index: title, description, cancel and OK, with
        // only the description drawn in the secondary label color.
        final String[] dialogStrings = {
                baseActivity.getResources().getString(R.string.phr_delete_dialog_title),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_desc),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_cancel_button),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_ok_button)
        };

        final int[] dialogTextViewsColors = {
                baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color_secondary),
                baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color)
        };

        final FourViewCustomDialog fourViewCustomDialog =
                new FourViewCustomDialog(baseActivity, dialogStrings, dialogTextViewsColors, new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        // Only confirmation starts the network call; cancelling leaves the
                        // listener uncalled, so callers get no callback when the user backs out.
                        deleteItemCall(phrItemId);
                    }

                    @Override
                    public void negativeClicked() {

                    }

                });
        // Clears the default window background before show so only the dialog's own layout is
        // visible.
        fourViewCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fourViewCustomDialog.show();

    }
}
