/*
 * Loads a patient's health journal from the server and sends add, edit and delete requests for
 * journal comments, then updates the screen from the results. getHealthJournal builds a GET URL
 * from the auth token and paging values, parses both cached and live responses, rebuilds the list
 * adapter and shows or hides the private indicator. The three write methods build parallel
 * key/value lists, set HEALTH_JOURNAL_ACTION and hand off to postRequest. postRequest routes each
 * live response through parseApiResponse according to that action. The add path casts the activity
 * to MyHealthJournal, so that path needs a MyHealthJournal as its activity.
 */
package com.privonex.health.hppatient.modules.healthjournal.doaction;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.healthjournal.adapter.HealthJournalAdapter;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalModel;
import com.privonex.health.hppatient.modules.healthjournal.parser.JsonParserHealthJournal;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthJournalActions implements JSONConstant {

    /**
     * Action codes compared in postRequest and parseApiResponse; only the fact that they differ
     * matters.
     */
    private final int HEALTH_JOURNAL_ADD = 1, HEALTH_JOURNAL_EDIT = 2, HEALTH_JOURNAL_DELETE = 3;
    /**
     * Set just before each post, and set back to that request's value when its response arrives,
     * so the response is handled as the request it belongs to.
     */
    private int HEALTH_JOURNAL_ACTION;
    private BaseActivity baseActivity;
    private String TAG = "HealthJournal";
    private VerticalListView lstHealthJournal;
    private ImageView icnPrivateSecure;
    private View lblPrivate;
    private AttachImageAdapter attachImageAdapter;
    /**
     * Set true when an add request carries an attachment, so that a successful add also empties
     * the attachment adapter and sets this back to false; edits never set it.
     */
    private boolean clearAttachList;

    /**
     * Views are looked up at once, so this must run after the activity's layout holding
     * lstHealthJournals, icnPrivateSecure and lblPrivate is in place.
     */
    public HealthJournalActions(BaseActivity baseActivity, AttachImageAdapter attachImageAdapter) {
        this.baseActivity = baseActivity;
        lstHealthJournal = (VerticalListView) baseActivity.findViewById(R.id.lstHealthJournals);
        icnPrivateSecure = (ImageView) baseActivity.findViewById(R.id.icnPrivateSecure);
        lblPrivate = baseActivity.findViewById(R.id.lblPrivate);

        this.attachImageAdapter = attachImageAdapter;
        clearAttachList = false;
    }

    /**
     * currentSize is sent as offset and pageNumber as max; the reload after a successful add or
     * delete passes 0 and -1.
     */
    public void getHealthJournal(final int currentSize, final int pageNumber) {

        String url = ApiConstant.GET_HEALTH_JOURNAL + "token=" + AppPreference.getAuthToken(baseActivity) + "&offset=" + currentSize + "&max=" + pageNumber;
        FetchCachedResponse fetchData = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());

        Log.d(TAG, "URL: " + url);

        // Both the cache and the live callback parse, so the list can be drawn first from cache
        // and then replaced by live data; a live error is only logged and leaves the current list
        // as it is.
        fetchData.getCachedResponse(false, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                Log.d(TAG, "CacheResponse: " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.d(TAG, "LiveResponse: " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                Log.e(TAG, "Error From Live Server");
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean defaults to true, so a missing flag hides the indicator; only an
                    // explicit false shows it.
                    setVisibilityInfo(!jsonObject.optBoolean("viewDailyLogFromPatient", true)); //true for private

                    // A JSON error in the outer object is swallowed, and then neither the
                    // indicator nor the list changes.
                    updateListView(JsonParserHealthJournal.parserHealthJournal(response));
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * The keyboard is hidden even when the text is blank; blank or whitespace-only text shows a
     * toast and sends nothing. Only the first attachment's id is sent, whatever the size of the
     * list.
     */
    public void addComment(String commentText, List<AttachImageModel> attachImageModels) {

        Utils.hideSoftKeyboard(baseActivity);

        if (!commentText.trim().isEmpty()) {

            List<String> key = new ArrayList<>();
            List<String> value = new ArrayList<>();
            key.add("token");
            value.add(AppPreference.getAuthToken(baseActivity));
            key.add("commentText");
            value.add(commentText.trim());

            if (attachImageModels.size() > 0) {
                key.add("attachmentId");
                value.add(attachImageModels.get(0).getAttachmentId());

                Log.v("LOG", "01Feb2017  ADD " + attachImageModels.get(0).getAttachmentId());

                clearAttachList = true;
            }

            key.add("tz");
            value.add(Utils.getTimeZoneName());

            HEALTH_JOURNAL_ACTION = HEALTH_JOURNAL_ADD;
            ((MyHealthJournal) baseActivity).isSendClicked = true;
            postRequest(ApiConstant.ADD_HEALTH_JOURNAL, key.toArray(new String[key.size()]), value.toArray(new String[value.size()]));
        } else {
            Utils.showToast(baseActivity, baseActivity.getString(R.string.health_journal_actions_Enter_a_journal_to_proceed));
        }
    }

    /**
     * Unlike addComment, blank text is ignored without a toast. The id is sent as its decimal
     * string. Because clearAttachList is not set here, attachments are not cleared after an edit.
     */
    public void editComment(String commentText, List<AttachImageModel> attachImageModels, long commendRefID) {
        if (!commentText.trim().isEmpty()) {

            List<String> key = new ArrayList<>();
            List<String> value = new ArrayList<>();
            key.add("token");
            value.add(AppPreference.getAuthToken(baseActivity));
            key.add("commentText");
            value.add(commentText.trim());
            key.add("commentId");
            value.add("" + commendRefID);

            if (attachImageModels.size() > 0) {
                key.add("attachmentId");
                value.add(attachImageModels.get(0).getAttachmentId());

                Log.v("LOG", "01Feb2017  EDIT " + attachImageModels.get(0).getAttachmentId());
            }
            key.add("tz");
            value.add(Utils.getTimeZoneName());

            HEALTH_JOURNAL_ACTION = HEALTH_JOURNAL_EDIT;
            postRequest(ApiConstant.EDIT_HEALTH_JOURNAL, key.toArray(new String[key.size()]), value.toArray(new String[value.size()]));
        }
    }

    /**
     * An id of 0 is treated as no comment, and nothing is sent.
     */
    public void deleteComment(long commendRefID) {
        if (commendRefID != 0) {

            List<String> key = new ArrayList<>();
            List<String> value = new ArrayList<>();
            key.add("token");
            value.add(AppPreference.getAuthToken(baseActivity));
            key.add("commentId");
            value.add("" + commendRefID);
            key.add("tz");
            value.add(Utils.getTimeZoneName());

            HEALTH_JOURNAL_ACTION = HEALTH_JOURNAL_DELETE;
            postRequest(ApiConstant.DELETE_HEALTH_JOURNAL, key.toArray(new String[key.size()]), value.toArray(new String[value.size()]));
        }
    }

    private void postRequest(String url, String[] key, String[] value) {
        FetchCachedResponse fetchData = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());
        // Captures the action at post time so that a later add, edit or delete that overwrites the
        // field does not change how this response is handled.
        final int action = HEALTH_JOURNAL_ACTION;

        Log.d(TAG, "URL: " + url);

        fetchData.postResponse(key, value, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                // Cached responses to posts are only logged; only a live response updates the
                // screen.
                Log.v(TAG, "cacheResponse: " + response);
            }

            @Override
            public void responseFromLive(String response) {
                Log.v(TAG, "LiveResponse: " + response);

                if (action == HEALTH_JOURNAL_ADD)
                    ((MyHealthJournal) baseActivity).isSendClicked = false;

                // parseApiResponse reads the field rather than a parameter, so the captured value
                // is put back first.
                HEALTH_JOURNAL_ACTION = action;
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                if (action == HEALTH_JOURNAL_ADD)
                    ((MyHealthJournal) baseActivity).isSendClicked = false;
            }
        });
    }

    private void parseApiResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The status key must be present and true; any other response does nothing and shows
            // no message.
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                if (jsonObject.optBoolean("status")) {
                    switch (HEALTH_JOURNAL_ACTION) {
                        case HEALTH_JOURNAL_ADD:
                            ((EditText) baseActivity.findViewById(R.id.chatText)).setText("");
                            AppPreference.setHealthJournalTextCache("", baseActivity);
                            if (clearAttachList) {
                                attachImageAdapter.getAttachImageModels().clear();
                                attachImageAdapter.refreshChatList();
                                clearAttachList = false;
                            }
                            getHealthJournal(0, -1);
                            break;
                        case HEALTH_JOURNAL_EDIT:
                            // A successful edit returns RESULT_OK and closes this screen instead
                            // of reloading.
                            baseActivity.setResult(Activity.RESULT_OK);
                            baseActivity.finish();
                            break;
                        case HEALTH_JOURNAL_DELETE:
                            getHealthJournal(0, -1);
                            break;
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * true shows both the icon and the label; INVISIBLE keeps their layout space, so the screen
     * does not shift when they toggle.
     */
    private void setVisibilityInfo(boolean status) {
        icnPrivateSecure.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
        lblPrivate.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A new adapter is built on every load instead of updating the old one; a null list leaves the
     * current adapter in place.
     */
    private void updateListView(List<HealthJournalModel> list) {
        if (list != null) {
            lstHealthJournal.setAdapter(new HealthJournalAdapter(baseActivity, list));
            lstHealthJournal.notifyDataSetChanged();
        }
    }
}
