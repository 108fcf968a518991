/*
 * Schedules, shows, cancels and restores local notifications through the alarm service, and
 * receives the alarms itself as a broadcast receiver. AddNotification sets a wake-up alarm whose
 * intent action is LocalNoti plus the ID and, when asked, saves the fields under that same key in
 * shared preferences. When the alarm fires, onReceive shows the notification and removes the saved
 * entry. RestoreNotificationAll re-arms each saved entry from its stored time, and
 * RemoveNotificationAll cancels them all.
 */
package com.engine.platformsystemaos;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class CLocalNotification extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.d("AWEF", "OnReceive");
		
		try
		{
			Bundle Extras = intent.getExtras();
		    String strId = Extras.getString("Id");
		    String strTitle = Extras.getString("Title");
		    String strMsg = Extras.getString("Msg");
	
	        // A value that is missing as a string is tried again as a Parcelable. Any failure,
	        // such as absent extras, is logged and no notification is shown.
	        if ( strId == null ) strId = (String) (Object) Extras.getParcelable("Id" );
	        if ( strTitle == null ) strTitle = (String) (Object) Extras.getParcelable("Title" );
	        if ( strMsg == null ) strMsg = (String) (Object) Extras.getParcelable("Msg" );
	        
	        GenNotification ( context, strId, strTitle, strMsg );	        
	        // Shown, so it is no longer saved for a restore.
	        RemoveNotification ( context, strId );
		}
		catch ( Exception e )
		{
			e.printStackTrace ( );
		}
	}
	
	// Saved as a JSON array, so a "//" or an empty text inside the fields keeps them apart. The
	// second field is the alarm's own time.
	public static String GenNotiString ( long nAlarmTime, String strId, String strTitle, String strMsg,
				  String strCancel, String strOk )
	{
		// Field order, read back by index in RestoreNotificationAll: 0 ID, 1 alarm time, 2 title,
		// 3 message, 4 cancel text, 5 OK text.
		return new JSONArray ( Arrays.asList ( strId, String.valueOf ( nAlarmTime ), strTitle, strMsg, strCancel, strOk ) ).toString ( );
	}
	
	public static String[] ParseNotiString ( String str )
	{
		try
		{
			JSONArray values = new JSONArray ( str );
			String[] strValues = new String[values.length ( )];
			for ( int i = 0; i < strValues.length; i++ )
				strValues[i] = values.getString ( i );
			return strValues;
		}
		catch ( JSONException e )
		{
			// Saved before the JSON form: the fields joined by "//", the second one a delay from now.
			String[] strValues = str.split ( "//", -1 );
			// The -1 limit on the split keeps trailing empty fields, so an empty OK text still
			// yields six fields. A stored delay of 60000 becomes now plus 60000.
			strValues[1] = String.valueOf ( Calendar.getInstance ( ).getTimeInMillis ( ) + Long.parseLong ( strValues[1] ) );
			return strValues;
		}
	}
	
	public static void AddNotification(Context context, int nMillSecs, String strId, String strTitle, String strMsg,
			  String strCancel, String strOk, boolean bSave) 
	{	
		Log.d ( "AWEF", "AddNotification" + String.valueOf(nMillSecs) );		
		Intent intent = new Intent ( context, CLocalNotification.class );
		// PendingIntents are matched by action and not by extras, and all of them use request code
		// 0, so the per-ID action keeps the alarms apart. Re-adding an ID replaces its alarm, and
		// FLAG_UPDATE_CURRENT puts in the new extras.
		intent.setAction ( "LocalNoti" + strId );
		intent.putExtra("Id", strId);
		intent.putExtra("Title", strTitle);
		intent.putExtra("Msg", strMsg);
		intent.putExtra("Cancel", strCancel);
		intent.putExtra("Ok", strOk);
		PendingIntent sender = PendingIntent.getBroadcast( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		
		Calendar cal = Calendar.getInstance();
	    // Wall-clock time in milliseconds: a delay of 5000 fires five seconds from now, and
	    // RTC_WAKEUP wakes the device for it.
	    long nAlarmTime = cal.getTimeInMillis ( );
	    nAlarmTime += nMillSecs;
	
	    AlarmManager am = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
	    am.set( AlarmManager.RTC_WAKEUP, nAlarmTime, sender ) ;
	    
	    // Restores pass false, so the stored entry keeps its original alarm time. A save for an
	    // existing ID overwrites its entry, and commit writes before returning.
	    if ( bSave )
	    {
            SharedPreferences prefs = context.getSharedPreferences ( "playUsLocalNotification", Context.MODE_PRIVATE );
            SharedPreferences.Editor ed = prefs.edit ( );
            String strNoti = GenNotiString(nAlarmTime, strId, strTitle, strMsg, strCancel, strOk);
            ed.putString ("LocalNoti" + strId, strNoti );
            ed.commit();	    	
	    }
   }
	
	public static void RemoveNotification (Context context, String strId)
	{
		Log.d("AWEF", "RemoveNotification" + strId );
		
		Intent intent = new Intent(context, CLocalNotification.class);
        intent.setAction("LocalNoti" + strId);
        // Built with the same component and action as in AddNotification, so it matches and
        // cancels that alarm even though the extras differ. Errors below are ignored.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        try
        {
            am.cancel(pi);
            
            SharedPreferences prefs = context.getSharedPreferences ( "playUsLocalNotification", Context.MODE_PRIVATE );
            SharedPreferences.Editor ed = prefs.edit ( );
            ed.remove ("LocalNoti" + strId);
            ed.commit();            
        }
        catch(Exception e){}		
	}

	public static void RemoveNotificationAll (Context context)
	{
		SharedPreferences SavedNoti = context.getSharedPreferences ( "playUsLocalNotification", Context.MODE_PRIVATE );
		Map<String, ?> allNotis = SavedNoti.getAll ( );
		Set<String> NotiIds = allNotis.keySet ( );
		
		for ( String NotiId : NotiIds )
		{
			// 저장 키에는 "LocalNoti" 접두어가 붙어 있으므로 떼어내고 전달한다
			String strId = NotiId.startsWith ( "LocalNoti" ) ? NotiId.substring ( "LocalNoti".length ( ) ) : NotiId;
			RemoveNotification ( context, strId );
		}
	}

	public static void RestoreNotificationAll (Context context)
	{
		SharedPreferences SavedNoti = context.getSharedPreferences ( "playUsLocalNotification", Context.MODE_PRIVATE );
		Map<String, ?> allNotis = SavedNoti.getAll ( );
		Set<String> NotiIds = allNotis.keySet ( );
		
		for ( String NotiId : NotiIds )
		{
			String strNoti = SavedNoti.getString ( NotiId, "" );
			if ( strNoti.length ( ) == 0 )
				continue;
			
			String[] strValues = ParseNotiString ( strNoti );
			// An alarm whose time passed while it was not set is due at once.
			int nMillSecs = (int) Math.max ( Long.parseLong ( strValues[1] ) - Calendar.getInstance ( ).getTimeInMillis ( ), 0 );
			// Example: a stored time 90000 ms ahead re-arms with a delay of 90000, under the saved
			// ID and texts.
			AddNotification ( context, nMillSecs, strValues[0], strValues[2], strValues[3], strValues[4], strValues[5], false );
		}
	}	
	
	public static void GenNotification(Context context, String strId, String strTitle, String strMsg)
	{
		NotificationManager notiMgr = (NotificationManager) context.getSystemService ( Context.NOTIFICATION_SERVICE );
		Intent notificationIntent = new Intent ( context , MainActivity.class);
		// Tapping reopens MainActivity and brings the existing instance to the top instead of
		// stacking a new one.
		notificationIntent.setFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		PendingIntent intent = PendingIntent.getActivity ( context, 0, notificationIntent, 0);
		Notification noti = new Notification ( R.drawable.ic_launcher, strMsg, System.currentTimeMillis ( ) );
		noti.setLatestEventInfo ( context, strTitle, strMsg, intent);
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		// Plays the default sound and lights, and vibrates for 500 ms with no delay first.
		// Auto-cancel removes the notification once it is tapped.
		noti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		noti.vibrate = new long[]{0, 500};
		// The notification ID comes from the string ID: 12 gives 12, but a non-numeric one such as
		// daily falls back to 0, so all such notifications replace one another.
		int nId = 0;
		
		try
		{
			nId = Integer.parseInt ( strId );
		}
		catch ( NumberFormatException e )
		{
			Log.d ( "PlatformSystemAOS", strId.toString ( ) );
			e.printStackTrace ( );
		}
		
		notiMgr.notify ( nId, noti );
	}
}
