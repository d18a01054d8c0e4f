/*
 * Sends HTTP requests through the app-wide Volley queue and hands each result to a
 * ResponseListener, optionally showing a progress dialog and a loading view while the request is
 * in flight. Each public entry point builds one request (GET, form POST, JSON POST or PUT), adds
 * the User-agent header and, when a token is stored, a Bearer Authorization header, then queues
 * it. Callbacks read the shared mResponseListener, pDialog and view fields, so the listener-taking
 * wrappers store the listener before building the request. Several paths record the last URL,
 * method and body in AppPreference, and some sign the user out on a 403 or 401 answer.
 */
package com.privonex.health.hppatient.managers.internet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get response from internet and sets the view gone or visible
 */
public class InternetManager implements AppConstant
{

    /**
     * Target URL fixed at construction; every request of this instance goes here, and the GET path
     * and getResponseCache append the language parameter to it.
     */
    String mRequestUrl;
    final  String TAG = "InternetManager";
    /**
     * When true, each request creates and shows a fresh non-cancelable dialog and the callbacks
     * dismiss it; when false, pDialog is never touched.
     */
    boolean isProgressDialog = false;
    /**
     * Holds only the dialog of the most recent call on this instance, so a callback dismisses
     * whatever this field holds when it runs.
     */
    ProgressDialog pDialog = null;
    /**
     * Every callback reads this field rather than a method parameter, so it must be set before the
     * response arrives; the listener-taking overloads assign it first for that reason.
     */
    ResponseListener mResponseListener;
    /**
     * Optional loading view, made VISIBLE when a request starts and GONE when it ends; null skips
     * both steps.
     */
    View view = null;
    /**
     * Language code resolved once in the constructor from the stored locale, so a language change
     * after construction does not reach this instance.
     */
    String lang = "" ;
    /**
     * Initial socket timeout of 120000 ms (120 s); with one retry and Volley's backoff multiplier
     * the second attempt waits 120000 + 120000 × multiplier, which is 240 s at a multiplier of 1.
     */
    int MY_SOCKET_TIMEOUT_MS = 120000;

    public InternetManager(String requestUrl,boolean isProgressDialog, View view)
    {
        this.mRequestUrl=requestUrl;
        this.isProgressDialog=isProgressDialog;
        this.view=view;
        this.lang = Utils.switchLanguage(AppPreference.getLanguageLocale(AppController.getInstance().getBaseContext()));
    }


    /**
     * Callback contract for all request methods: success gets the raw body, or a JSON object's
     * toString() for the JSON requests, and failure gets the VolleyError unchanged.
     */
    public interface ResponseListener
    {
        void responseSuccess(String result);
        void responseFailure(VolleyError result);
    }

    /**
     * The mResponseListener parameter shadows the field, but both callbacks call
     * InternetManager.this.mResponseListener, so the caller's result goes to whatever the field
     * holds; getResponse sets the field before calling this.
     */
    public void getResponseGET(final Activity activity, final ResponseListener mResponseListener)
    {
        // The parameter is joined with an ampersand, so mRequestUrl is expected to already contain
        // a query string; for example "…/list?id=3" with lang "en" becomes "…/list?id=3&lang=en".
        String langParam = "&lang=" + lang ;


        if(isProgressDialog)
        {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }
        if(view!=null)
            view.setVisibility(View.VISIBLE);


        StringRequest strReq = new StringRequest(Request.Method.GET,
                mRequestUrl+ langParam ,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.v(TAG,TAG+" "+response);

            try {
                // A body that parses as JSON with "code" equal to "403" (case-insensitive) signs
                // the user out instead of reaching the listener; the early return also skips
                // dismissing the dialog and hiding the view.
                JSONObject jsonObject = new JSONObject(response);
                if (Utils.checkHasOrNull(jsonObject, "code") && "403".equalsIgnoreCase(jsonObject.optString("code"))) {
                    // The cast assumes every caller passes a BaseActivity; the destroyed check
                    // avoids signing out through an activity that has already gone away.
                    if(activity != null && !activity.isDestroyed())
                    ((BaseActivity)activity).signout(1900);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

                        if(isProgressDialog)
                            pDialog.dismiss();
                        if(view!=null)
                            view.setVisibility(View.GONE);

                        // Reached for every body except the 403 case above, after the dialog and
                        // view have been cleared.
                        InternetManager.this.mResponseListener.responseSuccess(response);

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG,TAG + " Error: "+ error.getMessage());
                        if(isProgressDialog)
                            pDialog.dismiss();
                        if(view!=null)
                            view.setVisibility(View.GONE);

                        InternetManager.this.mResponseListener.responseFailure(error);

                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Headers are built when Volley dispatches the request, so the token is read at
                // send time, not at queue time; with an empty stored token no Authorization header
                // is sent.
                headers.put("User-agent", Utils.getAgent(activity));
                if(!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals(""))
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                return headers;
            }
        };

        // One retry with the 120 s initial timeout; the same policy is used by the POST, JSON POST
        // and continuous-care requests.
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // With caching on, the response is stored under the request URL including the lang
        // parameter, which is the same key getResponseCache reads.
        strReq.setShouldCache(true);
        // The stored URL is mRequestUrl without the lang parameter, and the body is reset to empty
        // since a GET carries none.
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setRequestBody("", AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("GET", AppController.getInstance().getBaseContext());
        // Queued under the "string_req" tag, which getResponsePOST also uses.
        AppController.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Sends the name/value pairs as a JSON body; Name and VAlue are parallel arrays and VAlue must
     * be at least as long as Name.
     */
    public void getResponsePOSTUpdated(final Context context, String[] Name, Object[] VAlue)
    {
        JSONObject params = new JSONObject();

        // JSONObject.put replaces an earlier key, so a repeated name keeps its last value, and a
        // null value removes the key; a pair that throws JSONException, such as a null name, is
        // skipped and the loop goes on.
        for(int i=0;i<Name.length;i++){
            try {
                params.put(Name[i], VAlue[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("LOG", "newPostResponse"+" Name " + Name[i]+" " + "VAlue " + VAlue[i]);

        }

        Log.v("LOG", "params string" + params.toString());

        // The dialog is created from the given context; dismissal happens in whichever callback
        // runs.
        if(isProgressDialog)
        {
            pDialog = getProgressDialog(context);
            pDialog.show();
        }

        if(view!=null)
            view.setVisibility(View.VISIBLE);

        // The untyped Listener receives the parsed JSONObject as an Object, and toString() turns
        // it back into text for the listener.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                mRequestUrl, params,
                new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.v("LOG", "jsonObjReqOnResponse" + response.toString());
                        if(isProgressDialog)
                            pDialog.dismiss();
                        if(view!=null)
                            view.setVisibility(View.GONE);

                        mResponseListener.responseSuccess(response.toString());
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("LOG", "jsonObjReqOnErrorResponse"+ error);
                if(isProgressDialog)
                    pDialog.dismiss();
                if(view!=null)
                    view.setVisibility(View.GONE);

                // Errors are handled by handleVolleyError here, and then passed to the listener's
                // responseFailure.
                handleVolleyError(error, context);
                mResponseListener.responseFailure(error);

            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", Utils.getAgent(context));
                if(!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals(""))
                   headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                return headers;
            }
        };
        // Only the URL and method are recorded here; this path does not write a request body to
        // AppPreference.
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("POST", AppController.getInstance().getBaseContext());
        // Same 120 s, one-retry policy as the GET path.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Same flow as getResponsePOSTUpdated but with the PUT method; the error path also runs
     * handleVolleyError before notifying the listener.
     */
    public void getResponsePUTUpdated(final Context context, String[] Name, Object[] VAlue)
    {

        JSONObject params = new JSONObject();

        for(int i=0;i<Name.length;i++){
            try {
                params.put(Name[i], VAlue[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("LOG", "newPostResponse"+" Name " + Name[i]+" " + "VAlue " + VAlue[i]);

        }

        Log.v("LOG", "params string" + params.toString());

        if(isProgressDialog)
        {
            pDialog = getProgressDialog(context);
            pDialog.show();
        }

        if(view!=null)
            view.setVisibility(View.VISIBLE);

        // Body is the params JSON object built above; the response is parsed as a JSON object by
        // Volley.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT,
                mRequestUrl, params,
                new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.v("LOG", "jsonObjReqOnResponse" + response.toString());
                        if(isProgressDialog)
                            pDialog.dismiss();
                        if(view!=null)
                            view.setVisibility(View.GONE);

                        mResponseListener.responseSuccess(response.toString());
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("LOG", "jsonObjReqOnErrorResponse"+ error);
                if(isProgressDialog)
                    pDialog.dismiss();
                if(view!=null)
                    view.setVisibility(View.GONE);

                handleVolleyError(error, context);
                mResponseListener.responseFailure(error);

            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", Utils.getAgent(context));
                if(!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals(""))
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                return headers;
            }
        };

        // No retry policy is set on this request, so Volley's default policy applies instead of
        // the 120 s one.
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("PUT", AppController.getInstance().getBaseContext());

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * The anonymous listener passed below only logs failures; success and failure are delivered
     * through the field set on the first line.
     */
    public void getResponse(final Activity activity,final ResponseListener mResponseListener)
    {
        this.mResponseListener=mResponseListener;
        getResponseGET(activity ,new ResponseListener()
        {
            @Override
            public void responseSuccess(String response)
            {

            }

            @Override
            public void responseFailure(VolleyError result)
            {
                Log.v("LOG", "goToEmployeListfailureResponse"+ result);
            }
        });

    }

    /**
     * Stores the listener and delegates to the three-argument form-encoded POST.
     */
    public void getResponsePOST(final Activity activity,final String[] Name,final String[] VAlue,final ResponseListener mResponseListener)
    {
        this.mResponseListener=mResponseListener;
        getResponsePOST(activity,Name,VAlue);

    }

    /**
     * Stores the listener, then runs the JSON-body POST; the listener must be set first because
     * the callbacks read the field.
     */
    public void getResponsePOSTUpdated(final Context context,final String[] Name,final Object[] VAlue,final ResponseListener mResponseListener)
    {
        this.mResponseListener=mResponseListener;
        Log.v("LOG", "getResponsePostNew");
        getResponsePOSTUpdated(context,Name,VAlue);

    }

    /**
     * Stores the listener, then runs the JSON-body PUT.
     */
    public void getResponsePUTUpdated(final Context context,final String[] Name,final Object[] VAlue,final ResponseListener mResponseListener)
    {
        this.mResponseListener=mResponseListener;
        Log.v("LOG", "getResponsePUTUpdated");
        getResponsePUTUpdated(context,Name,VAlue);

    }

    /**
     * A Context argument selects the Context overload below, which shows no dialog and touches no
     * view; an Activity reference selects the overload at getResponsePOSTContinuousCare(Activity,
     * …) instead.
     */
    public void getResponsePOSTContinuousCare(final Context context,final String[] Name,final String[] VAlue,final ResponseListener mResponseListener)
    {
        this.mResponseListener=mResponseListener;
        getResponsePOSTContinuousCare(context, Name, VAlue);
    }



    /**
     * Builds a form-encoded POST through CustomRequest and expects a JSON object back; this
     * variant never shows the progress dialog or changes the view.
     */
    public void getResponsePOSTContinuousCare(final Context context, String[] Name, String[] VAlue) {

        final Map<String, String> param = new HashMap<String, String>();

        for(int i=0;i<Name.length;i++){
            // Caller pairs go in first, so the fixed keys added afterwards overwrite a caller
            // value with the same name, such as "lang".
            param.put(Name[i], VAlue[i]);

        }

        // Uses the stored custom app id when one is saved, otherwise the fixed fallback value.
        if(!AppPreference.getCustomAppID(context).equals(""))
            param.put("customAppId",AppPreference.getCustomAppID(context));
        else
            param.put("customAppId","9864");

        param.put("sourceType","5");
        // The agent string is sent as a form field here as well as in the User-agent header.
        param.put("User-agent", Utils.getAgent(context));
        param.put("lang", lang);


        for (Map.Entry<String, String> entry : param.entrySet()) {
            Log.v("LOG", "--> Name " + entry.getKey() + " VAlue " + entry.getValue());
        }

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                mRequestUrl, param,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

            // A "403" code signs out only when the context is a live BaseActivity; in every 403
            // case the listener is not called.
            if(response != null && Utils.checkHasOrNull(response, "code") && "403".equalsIgnoreCase(response.optString("code"))) {
                if(context != null && context instanceof BaseActivity && !((BaseActivity)context).isDestroyed())
                    ((BaseActivity)context).signout(1900);
                return;
            }else
            {
                mResponseListener.responseSuccess(response.toString());
            }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures go straight to the listener; this variant does not call
                // handleVolleyError.
                mResponseListener.responseFailure(error);
                Log.e("LOG","VolleyError"+ error.getMessage());

            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", Utils.getAgent(context));
                if(!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals(""))
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                return headers;
            }
        };
        // add request into Queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    /**
     * Stores the listener and dispatches to the Activity overload, which adds dialog and view
     * handling and records the request.
     */
    public void getResponsePOSTContinuousCare(final Activity activity,final String[] Name,final String[] VAlue,final ResponseListener mResponseListener)
    {
        this.mResponseListener=mResponseListener;
        getResponsePOSTContinuousCare(activity, Name, VAlue);
    }



    /**
     * Same form fields as the Context overload, plus progress UI and a record of the request in
     * AppPreference.
     */
    public void getResponsePOSTContinuousCare(final Activity activity, String[] Name, String[] VAlue) {

        if(isProgressDialog)
        {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }

        if(view!=null)
            view.setVisibility(View.VISIBLE);

        final Map<String, String> params = new HashMap<String, String>();

        for(int i=0;i<Name.length;i++){
            params.put(Name[i], VAlue[i]);

        }

        if(!AppPreference.getCustomAppID(activity).equals(""))
        params.put("customAppId",AppPreference.getCustomAppID(activity));
        else
        params.put("customAppId","9864");
        params.put("sourceType","5");
        params.put("User-agent", Utils.getAgent(activity));
        params.put("lang", lang);

        Log.v("LOG","-->  Request Url " + mRequestUrl );

        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v("LOG", "--> Name " + entry.getKey() + " VAlue " + entry.getValue());
        }

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                mRequestUrl, params,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("LOG","--> PARAMS "+ params);

            // On a 403 the early return leaves the dialog showing and the view visible, and the
            // listener is not called.
            if (response != null && Utils.checkHasOrNull(response, "code") && "403".equalsIgnoreCase(response.optString("code"))) {
                if (activity != null && !activity.isDestroyed())
                    ((BaseActivity) activity).signout(1900);
                return;
            }else
            {
                if(isProgressDialog)
                    pDialog.dismiss();
                if(view!=null)
                    view.setVisibility(View.GONE);

                mResponseListener.responseSuccess(response.toString());
            }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("LOG","Volley Error "+ error);
                if(isProgressDialog)
                    pDialog.dismiss();
                if(view!=null)
                    view.setVisibility(View.GONE);

                mResponseListener.responseFailure(error);

            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", Utils.getAgent(activity));
                if(!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals(""))
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                return headers;
            }
        };
        // add request into Queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Builds a text summary of the pairs for AppPreference, not the sent body; names and
        // values are joined unquoted, so {"a","b"} with {"1","2"} gives "{a:1,b:2}", and empty
        // arrays give "{}".
        String REQUEST_BODY = "{";
        for(int i=0;i<Name.length;i++){
            REQUEST_BODY += Name[i]+":"+VAlue[i];
            REQUEST_BODY +=(i==Name.length-1)?"":",";

        }
        REQUEST_BODY +="}";
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setRequestBody(REQUEST_BODY, AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("POST", AppController.getInstance().getBaseContext());
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    /**
     * Form-encoded POST whose response body is delivered as a raw string; unlike the GET path it
     * does no 403 check.
     */
    public void getResponsePOST(final Activity activity,final String[] Name,final String[] VAlue)
    {
        if(isProgressDialog)
        {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }

        if(view!=null)
            view.setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                mRequestUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                if(isProgressDialog)
                    pDialog.dismiss();
                if(view!=null)
                    view.setVisibility(View.GONE);


                mResponseListener.responseSuccess(response);

            }
        },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        if(isProgressDialog)
                            pDialog.dismiss();
                        if(view!=null)
                            view.setVisibility(View.GONE);


                        mResponseListener.responseFailure(error);

                    }
                })
        {
            // Volley calls this when it builds the body, reading the captured arrays then; Name
            // and VAlue must have matching lengths, and a repeated name keeps its last value.
            @Override
            protected Map<String, String> getParams()
            {

                // Posting parameters to post url
                Map<String, String> params = new HashMap<String, String>();
                for(int i=0;i<Name.length;i++){
                    params.put(Name[i], VAlue[i]);
                    Log.v("LOG","25Jan2015 Name " + Name[i] +" " +"VAlue " + VAlue[i] );

                }
                return params;

            }
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<String, String>();
                // Sets the form Content-Type explicitly as a header next to the body Volley
                // encodes from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("User-agent", Utils.getAgent(activity));
                if(!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals(""))
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                return headers;

            }

        };
        // add request into Queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq,"string_req");

    }

    /**
     * Stores the listener, then runs jsonObjectRequestPost.
     */
    public void getResponsejsonObjectRequestPost(final Activity activity,final String[] Name,final String[] VAlue,final ResponseListener mResponseListener)
    {
        this.mResponseListener=mResponseListener;
        jsonObjectRequestPost(activity,Name,VAlue);
    }

    /**
     * The dialog is non-cancelable, so the back key cannot close it and only a callback's dismiss
     * removes it.
     */
    private ProgressDialog getProgressDialog(Activity activity)
    {
        ProgressDialog mPdialog =new ProgressDialog(activity,R.style.MyProgressDialogTheme);
        mPdialog.setCancelable(false);
        mPdialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        return mPdialog;
    }

    /**
     * Context version of the builder above, used by the JSON POST and PUT paths, which take a
     * Context.
     */
    private ProgressDialog getProgressDialog(Context context)
    {
        ProgressDialog mPdialog =new ProgressDialog(context,R.style.MyProgressDialogTheme);
        mPdialog.setCancelable(false);
        mPdialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        return mPdialog;
    }

    /**
     * Sends the pairs as a JSON object, turning values that look like JSON into nested arrays or
     * objects instead of strings.
     */
    public void jsonObjectRequestPost(final Activity activity,String[] Name,String[] VAlue)
    {
        if(isProgressDialog)
        {
            pDialog = getProgressDialog(activity);
            pDialog.show();
        }

        if(view!=null)
            view.setVisibility(View.VISIBLE);


        HashMap<String,Object> params=new HashMap<String,Object>();
        org.json.JSONArray  jsonarray;

        for(int i=0;i<Name.length;i++)
        {
            Log.v("LOG","55527022015 "+ VAlue[i]);
            // A value such as "[1,2]" becomes a JSONArray; if parsing fails, as with "[1,2", the
            // pair falls through and is stored as plain text.
            if(VAlue[i].startsWith("[")){
                try {
                    jsonarray =  new JSONArray(VAlue[i]);
                    params.put(Name[i], jsonarray);
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A value such as "{\"k\":1}" becomes a nested JSONObject; a value like "{k" fails to
            // parse and ends up as a string.
            if(VAlue[i].startsWith("{")){
                try {
                    JSONObject jsonObject=new JSONObject(VAlue[i]);

                    params.put(Name[i], jsonObject);
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached for plain values and for bracketed values that failed to parse.
            params.put(Name[i], VAlue[i]);
        }
        Log.v("LOG","27022015 "+ new JSONObject(params));

        // This Volley constructor picks POST because the JSON body is non-null, so the request is
        // a POST even though no method is passed.
        JsonObjectRequest jsonReq = new JsonObjectRequest(mRequestUrl, new JSONObject(params), new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                Log.w("myApp", "status code..." + response.toString());
                if(isProgressDialog)
                    pDialog.dismiss();
                if(view!=null)
                    view.setVisibility(View.GONE);

                mResponseListener.responseSuccess(response.toString());
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("error in response", "Error- " + error.getMessage());
                if(isProgressDialog)
                    pDialog.dismiss();
                if(view!=null)
                    view.setVisibility(View.GONE);

                mResponseListener.responseFailure(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", Utils.getAgent(activity));
                if(!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals(""))
                    headers.put("Authorization", "Bearer "+AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                return headers;
            }
        };
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonReq);



    }

    /**
     * Returns the cached GET body for this URL and language, or an empty string when Volley holds
     * no entry; the entry is returned without checking whether it has expired.
     */
    public String getResponseCache()
    {
        String data="";
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        // Must match the key the GET request was cached under, which Volley takes from the full
        // GET URL including the lang parameter.
        Cache.Entry entry = cache.get(mRequestUrl + "&lang=" + lang);
        if(entry!=null)
        {
            // Always decodes as UTF-8, whatever charset the original response declared.
            data = new String(entry.data, StandardCharsets.UTF_8);
        }
        return data;
    }

    /**
     * Request that posts a map as form fields and parses the reply as a JSON object; the
     * continuous-care methods use it.
     */
    class CustomRequest extends Request<JSONObject> {

        private Response.Listener<JSONObject> listener;
        private Map<String, String> params;

        /**
         * This form always uses POST, whatever request is intended.
         */
        @SuppressWarnings("deprecation")
        public CustomRequest(String url, Map<String, String> params,
                             Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.listener = reponseListener;
            this.params = params;
        }

        public CustomRequest(int method, String url, Map<String, String> params,
                             Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.listener = reponseListener;
            this.params = params;
            System.out.println(params + "12222222");
        }

        /**
         * Volley encodes this map as the form-urlencoded body.
         */
        @Override
        protected Map<String, String> getParams()
                throws com.android.volley.AuthFailureError {
            return params;
        };

        /**
         * Decodes with the charset from the response headers, falling back to Volley's default
         * when none is given, and keeps the cache headers; undecodable or non-JSON bodies become a
         * ParseError sent to the error listener.
         */
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        /**
         * Called by Volley with a successfully parsed object and forwards it to the listener given
         * at construction.
         */
        @Override
        protected void deliverResponse(JSONObject response) {
            listener.onResponse(response);
        }

    }

    /**
     * Signs out on HTTP 401 when the response carries a status; any exception on the way lands in
     * the catch block, which shows a "something went wrong" toast instead.
     */
    private void handleVolleyError(VolleyError error, final Context context)
    {
        try {
            // A timeout or lost connection gives a null networkResponse, so this line throws and
            // the toast is shown; a non-401 status with a response, such as 500, shows nothing.
            if(error.networkResponse.statusCode == 401)
            {
                ((BaseActivity)context).signout(401);
            }
        }catch (Exception e)
        {
            // Needs a context that can show a toast; the listener still receives the error
            // afterwards.
            String msg = context.getString(R.string.something_went_wrong);
            Log.v("LOG", msg);
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Stores the listener, then runs the continuous-care JSON POST.
     */
    public void getResponseCCAPIPOSTUpdated(final Context context, final String[] Name, final Object[] VAlue, final ResponseListener mResponseListener)
    {
        this.mResponseListener=mResponseListener;
        Log.v("LOG", "getResponsePostNew");
        getResponseCCAPIPOSTUpdated(context, Name, VAlue);
    }

    /**
     * Mirrors getResponsePOSTUpdated: JSON body from the pairs, progress UI, and handleVolleyError
     * before the listener on failure.
     */
    public void getResponseCCAPIPOSTUpdated(final Context context, final String[] Name, final Object[] VAlue)
    {
        JSONObject params = new JSONObject();

        for(int i=0;i<Name.length;i++){
            try {
                params.put(Name[i], VAlue[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("LOG", "newPostResponse"+" Name " + Name[i]+" " + "VAlue " + VAlue[i]);

        }

        Log.v("LOG", "params string" + params.toString());

        if(isProgressDialog)
        {
            pDialog = getProgressDialog(context);
            pDialog.show();
        }

        if(view!=null)
            view.setVisibility(View.VISIBLE);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                mRequestUrl, params,
                new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.v("LOG", "jsonObjReqOnResponse" + response.toString());
                        if(isProgressDialog)
                            pDialog.dismiss();
                        if(view!=null)
                            view.setVisibility(View.GONE);

                        mResponseListener.responseSuccess(response.toString());
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("LOG", "jsonObjReqOnErrorResponse"+ error);
                if(isProgressDialog)
                    pDialog.dismiss();
                if(view!=null)
                    view.setVisibility(View.GONE);

                handleVolleyError(error, context);
                // As in the plain POST and PUT variants, the error reaches the listener as well,
                // after handleVolleyError has run.
                mResponseListener.responseFailure(error);

            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", Utils.getAgent(context));
                if(!AppPreference.getAuthToken(AppController.getInstance().getBaseContext()).equals(""))
                    headers.put("Authorization", "Bearer " + AppPreference.getAuthToken(AppController.getInstance().getBaseContext()));
                return headers;
            }
        };
        // Records the URL and method only, and no retry policy is set, so Volley's default
        // applies.
        AppPreference.setLastUrl(mRequestUrl, AppController.getInstance().getBaseContext());
        AppPreference.setHttpMethod("POST", AppController.getInstance().getBaseContext());
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }
}
