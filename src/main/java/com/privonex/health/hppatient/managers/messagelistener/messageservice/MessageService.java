/*
 * Sends the stored OTP to the verify-phone endpoint as soon as the service is created. onCreate
 * builds a thread pool and runs one AsyncTask on it, whose background step posts the device id and
 * ApiConstant.OTP through InternetManager. A success reply is parsed, and its auth token and user
 * id are saved to AppPreference. On failure, and after any parse, the service calls stopSelf, and
 * onDestroy then shuts the pool down. The request is sent from onCreate, so a start request
 * reaching an already running service does not send it again.
 */
package com.privonex.health.hppatient.managers.messagelistener.messageservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.managers.internet.InternetManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service implements JSONConstant{

	/**
	 * Pool settings: 60 core threads, up to 80, idle extras kept 10 seconds. Only one task is ever
	 * submitted here.
	 */
	int corePoolSize = 60;
	int maximumPoolSize = 80;
	int keepAliveTime = 10;

	Executor threadPoolExecutor;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.v( "LOG", "01Jun2015"+" onCreate");

		initThread();
		callThreadTask();		
	}

	@Override
	public IBinder onBind(Intent bindIntent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns the default result; the request was already sent from onCreate.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.v( "LOG", "01Jun2015"+" onDestroy");

		// instanceof is false while the field is null. shutdown lets submitted work finish but
		// accepts no new tasks.
		if( threadPoolExecutor instanceof ThreadPoolExecutor ){
			((ThreadPoolExecutor) threadPoolExecutor).shutdown();
		}
	}


	private void initThread(){
		// Bounded queue holding at most 80 waiting tasks.
		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
		threadPoolExecutor = new ThreadPoolExecutor( corePoolSize , maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
	}

	private void callThreadTask(){

		Log.v( "LOG", "01Jun2015"+" callThreadTask ");

		// executeOnExecutor runs doInBackground on the pool built above instead of AsyncTask's
		// default executor.
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected void onPreExecute() {
				Log.v( "LOG", "01Jun2015"+"  onPreExecute");
			}

			@Override
			protected Void doInBackground(Void... params) {
				Log.v( "LOG", "01Jun2015"+"  doInBackground");
				callTask();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {}
		}.executeOnExecutor(threadPoolExecutor, new Void[0] );
	}

	private void callTask(){

		callVerifyPhone(ApiConstant.OTP, this );
	}

	private void callVerifyPhone( final String otp,final Context context){

		// paramNames and paramValues are parallel arrays: the name at index i is sent with the
		// value at index i.
		String paramNames[] = {

				"deviceId",
				"otp"
		};

		String paramValues[] = { 

				Utils.getDeviceID(context),
				otp
		};

		final InternetManager internetManager=new InternetManager( ApiConstant.VERIFYPHONE, false,null);

		InternetManager.ResponseListener responseListener=new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String successResponse) {
				Log.v("LOG", "01Jun2015"+" "+successResponse);
				parseApiResponse( successResponse,context );
			}
			@Override
			public void responseFailure(VolleyError failureResponse) {
				Log.v("LOG", "01Jun2015"+" "+failureResponse);
				// A failed request stops the service without changing the saved token or user id.
				stopSelf();
			}
		};

		internetManager.getResponsePOSTContinuousCare(context, paramNames, paramValues, responseListener );

	}

	private void parseApiResponse( String response , Context context ){

		try {

			final JSONObject jObjStatus = new JSONObject( response );

			// Expected shape: {"status":true,"authToken":{"authToken":"...","user":{"id":"..."}}}.
			// A missing or false status saves nothing. getJSONObject throws JSONException if
			// "authToken" or "user" is not an object, and the catch below handles it.
			if( jObjStatus.has( "status" )&& jObjStatus.optBoolean( "status" ) ){
				if( jObjStatus.has( "authToken" )){
					final JSONObject jObjAuthToken=jObjStatus.getJSONObject( "authToken" );

					if( jObjAuthToken.has("authToken")){
						AppPreference.setAuthToken(jObjAuthToken.optString("authToken"),context);
					}
					if( jObjAuthToken.has( "user" )){
						final JSONObject jObjUser=jObjAuthToken.getJSONObject( "user" );

						if( jObjUser.has( "id" )){
							AppPreference.setUserId(jObjUser.optString("id"),context);
						}
					}
				}
			}

		} catch ( JSONException e ) {
			e.printStackTrace();
		}finally{
			// finally stops the service whether parsing succeeded, saved nothing or threw.
			stopSelf();
		}

	}
}
