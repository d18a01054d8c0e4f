/*
 * Reads each incoming SMS and picks out a phone-verification code. onReceive turns the "pdus"
 * extra into messages and passes each body to parseMessage. parseMessage strips the code prefix
 * and takes the next six characters, storing them in ApiConstant.OTP if Utils.isOnlyNumerics
 * accepts them. It then hands the code to the open verification screen through that screen's
 * static reference or, when the reference is null, starts MessageService, which reads
 * ApiConstant.OTP itself.
 */
package com.privonex.health.hppatient.managers.messagelistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.home.ContinuousCareMobileNoVerification;
import com.privonex.health.hppatient.managers.messagelistener.messageservice.MessageService;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;

public class MessageFilterManager extends BroadcastReceiver {
	
	public void onReceive(Context context, Intent intent) {
		// Only SMS_RECEIVED broadcasts are handled; any other action is ignored.
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			SmsMessage[] msgs = null;
			if (bundle != null) {
				try {
					// Each PDU is one SMS part, so a message split into several parts gives
					// several parseMessage calls. If the "pdus" extra is missing, reading its
					// length throws and the catch below logs it.
					Object[] pdu_Objs = (Object[]) bundle.get("pdus");
					msgs = new SmsMessage[pdu_Objs.length];
					for (int i = 0; i < msgs.length; i++) {
						msgs[i] = SmsMessage.createFromPdu((byte[]) pdu_Objs[i]);
						String msg_from = msgs[i].getOriginatingAddress();
						String msgBody = msgs[i].getMessageBody();

						Log.v( "LOG", "01Jun2015"+" msgBody "+msgBody);
						Log.v( "LOG", "01Jun2015"+" msg_from "+msg_from);
						
						parseMessage( context,msg_from, msgBody );
					}
				} catch (Exception e) { 
					Log.d("Exception caught",e.getMessage());
					e.printStackTrace(); 
				}
			}
		}
	}

	private void parseMessage( Context context , String from, String message ) {
		if( message!=null && message.length()!= 0 ){
			Log.v( "LOG", "01Jun2015"+" message!=null&&message.length()!=0 ");
			if( message.startsWith( context.getResources().getString( R.string.CONTINUOUSCARE_VERIFICATION_CODE)) ){
				
				// replaceAll reads the resource string as a regular expression and removes every
				// match, not only the leading prefix.
				message=message.replaceAll( context.getResources().getString( R.string.CONTINUOUSCARE_VERIFICATION_CODE), "" );
				Log.v( "LOG", "01Jun2015"+" 1 message "+message);
				// Example: "<prefix> 123456 is your code" becomes " 123456 is your code", then
				// "123456". If fewer than six characters remain, substring throws, and the
				// exception reaches onReceive's catch.
				message=message.trim().substring( 0, 6 ).trim();
				
				Log.v( "LOG", "01Jun2015"+" 2 message "+message);
				
				if( Utils.isOnlyNumerics( message ) ){
					
					Log.v( "LOG", "01Jun2015"+" 3 message "+message);
					
					// Stored before either branch runs, because MessageService reads the code from
					// this static field rather than from its Intent.
					ApiConstant.OTP = message;
					
					if( ContinuousCareMobileNoVerification.continuousCareMobileNoVerification!= null ){
						
						Log.v( "LOG", "01Jun2015"+" 4 message "+message);
						
						ContinuousCareMobileNoVerification.continuousCareMobileNoVerification.setOTPText( message );
						
					}else{
						
						context.startService( new Intent( context, MessageService.class ) );
						
						Log.v( "LOG", "Service stated ");
					}
					
				}				
			}
		}
		
	}
}
