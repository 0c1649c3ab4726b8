/*
 * Static helpers that a Unity game calls to open other apps and system screens on Android: the
 * gallery, dialer, SMS, settings pages, Gmail, Facebook, Skype, contacts, WhatsApp, Twitter, or
 * any package by name. Each method builds an Intent and starts it on the Activity it is given.
 * Most then report back through UnityPlayer.UnitySendMessage to the GameObject "AppLauncherEvent",
 * calling its "OnSuccess" or "OnError" method with a short text. No state is kept between calls.
 */
package de.rallezo.applauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Holds only static methods, so callers pass the Activity to start from on every call instead of
 * creating an instance.
 */
public class AppLaunch {

	
	//Launch Gallery
	public static void LaunchGallery(Activity act){
	// Nothing here catches errors, so if no app can view images the exception from startActivity
	// reaches the caller and no message is sent.
	Intent gIntent = new Intent();
    gIntent.setAction(Intent.ACTION_VIEW);
    gIntent.setType("image/*");
    act.startActivity(gIntent);
    
    // OnSuccess only means startActivity returned without throwing; it does not confirm the user
    // saw anything.
    UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", "Gallery Launched."); 
	}
	
	//Launch DialPad
		public static void LaunchDialPad(Activity act,String number){
		Intent dialPadIntent = new Intent(Intent.ACTION_DIAL);
		// The number is appended as is, so "5551234" gives tel:5551234 and a null number gives
		// tel:null; ACTION_DIAL only fills in the dialer and places no call.
		dialPadIntent.setData(Uri.parse("tel:" + number));
	    act.startActivity(dialPadIntent);
	    UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", "DialPad Launched."); 
		}
		
	//Launch SMS
		public static void LaunchSMS(Activity act,String number,String message){

			Intent sIntent = new Intent();
			sIntent.setAction(Intent.ACTION_VIEW);
			sIntent.setData(Uri.parse("sms:"+number));
			// SMS apps read "sms_body" to prefill the message text.
			sIntent.putExtra("sms_body",message);
			try {
			act.startActivity(sIntent);
			UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", "SMS Launched."); 
			}
			catch (ActivityNotFoundException err) {
				// Only ActivityNotFoundException is caught; any other exception from startActivity
				// still reaches the caller.
				UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnError", "SMS app not installed."); 
			}
			}
		
		 // mode : 0=All Setting
		//		   1=Search Settings
		//		   2=Security Settings
		//		   3=Sound Settings
		//		   4=Accessibility Settings
		//		   5=Airplane Mode Settings
		//		   6=Date & Time Settings
		//		   7=Bluetooth Settings
		//		   8=Display Settings
		//         9=Sync Settings
		//         10=Application Settings
		public static void LaunchSettings(Activity act,int mode){
			// A mode outside 0 to 10 matches no case, so the intent is started with no action set.
			Intent sIntent = new Intent();
			switch (mode) 
			{
		  	case 0: // All Settings.
				sIntent.setAction(Settings.ACTION_SETTINGS);
		     	break;
		  
		  	case 1: // Search Settings.
				sIntent.setAction(Settings.ACTION_SEARCH_SETTINGS);
				break;
			case 2: // Security Settings.
				sIntent.setAction(Settings.ACTION_SECURITY_SETTINGS);
				break;
		  	case 3: // Sound Settings.
				sIntent.setAction(Settings.ACTION_SOUND_SETTINGS);
				break;
		  	case 4: // Accessibility Settings.
				sIntent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
				break;
		  	case 5: // Airplane Mode Settings.
				sIntent.setAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				break;
		  	case 6: // Date & Time Settings.
				sIntent.setAction(Settings.ACTION_DATE_SETTINGS);
				break;
		  	case 7: // Bluetooth Settings.
				sIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
				break;
		  	case 8: // Display Settings.
				sIntent.setAction(Settings.ACTION_DISPLAY_SETTINGS);
				break;
		  	case 9: // Sync Settings.
				sIntent.setAction(Settings.ACTION_SYNC_SETTINGS);
				break;
		  	case 10: // Application Settings.
				sIntent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
				break;
		  
		  	}
			// Not wrapped in try, so a settings screen the device lacks makes startActivity throw
			// to the caller.
			act.startActivity(sIntent);
			UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", "Setting Launched."); 
			}
			
		// Launch Gmail
			public static void LaunchGmail(Activity act, String emailsTo,String subject,String body){
				try{
					// Used only as an install check: getPackageInfo throws NameNotFoundException
					// when Gmail is absent, and the returned info is discarded.
					act.getPackageManager().getPackageInfo("com.google.android.gm", PackageManager.GET_META_DATA);
							
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setType("plain/text");  
				sendIntent.setData(Uri.parse(emailsTo));
				// An explicit component is targeted; if that activity is missing, the
				// ActivityNotFoundException is not caught by the handler below.
				sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");  
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				sendIntent.putExtra(Intent.EXTRA_TEXT, body);
				act.startActivity(sendIntent); 
				UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess","Gmail Launched."); 
				}
				catch(NameNotFoundException err)
				{
					UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnError","Gmail not installed."); 
				}
				
			}
			
		// Launch Facebook
			public static void LaunchFB(Activity act){
				String url = "fb://profile"; 
				// The fb scheme resolves only if some installed app handles it.
				Intent facebookIntent =new Intent(Intent.ACTION_VIEW,Uri.parse(url)); 
				try
				{
					act.startActivity(facebookIntent);
		    	    UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", "Facebook Launched."); 
				}
				catch(Exception e)
				{
		    		UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnError", "Facebook not installed."); 
				}
				
			}

		// Launch Skype
		public static void LaunchSkype(Activity act,String userName){
			try{
				// Throws NameNotFoundException when Skype is absent, which jumps straight to the
				// OnError message.
				act.getPackageManager().getPackageInfo("com.skype.raider", PackageManager.GET_META_DATA);
				Intent i = new Intent(Intent.ACTION_VIEW);   
				i.setClassName("com.skype.raider", "com.skype.raider.Main");   
				// With userName "alice" the data becomes skype:alice.
				i.setData(Uri.parse("skype:"+userName));   
				act.startActivity(i);      
				UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", "Skype Launched."); 
				}
				catch(NameNotFoundException err)
				{
					UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnError", "Skype not installed."); 
				}

		}	
		
		//Phonebook
		public static void LaunchPhonebook(Activity ctx)
		{

			Uri contacts = ContactsContract.Contacts.CONTENT_URI;  
			Intent i = new Intent(Intent.ACTION_VIEW, contacts);  
			// Sends no Unity message and catches nothing.
			ctx.startActivity(i);  
		}
		
		//Share via WhatsApp
		
		public static void ShareWithWhatsApp(Activity activity,String message)
		{

		    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
		    whatsappIntent.setType("text/plain");
		    try
		    {
		    	
	    	   // The install check runs inside the try so a missing package skips the intent setup
	    	   // and reports OnError.
	    	   activity.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
		       whatsappIntent.setPackage("com.whatsapp");
		       whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
		       // The chooser wraps an intent already limited to the WhatsApp package, titled
		       // "Share with".
		       activity.startActivity(Intent.createChooser(whatsappIntent, "Share with"));
		       UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", "WhatsApp Launched."); 
		    }
		    catch (NameNotFoundException ex) 
		    { 
		       UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnError", "WhatsApp not installed."); 
		    }

		}
		
		
		public static void LaunchWhatsAppToChat(Activity act,String mobileNumber)
		{

			try{
			    act.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
		  		  Uri uri = Uri.parse("smsto:" + mobileNumber);
		  		  Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		  		  i.setPackage("com.whatsapp");
		  		  // The chooser title is empty; because the catch takes any Exception, a launch
		  		  // failure is also reported as "WhatsApp not installed."
		  		  act.startActivity(Intent.createChooser(i, ""));
		  		  UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", "WhatsApp Launched."); 
				
			}
			catch (Exception ex) 
		    { 
		       UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnError", "WhatsApp not installed."); 
		    }
		  }
		
		
		//Twitter
		public static void LaunchTwitter(Activity act,String userName){
			Intent i= null;
			try
			{
				// Flags of 0 ask for no extra package data; the call only serves to throw when
				// Twitter is absent.
				act.getPackageManager().getPackageInfo("com.twitter.android", 0);
				
				 if(!"".equals(userName))
				 {
					 i = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id="+userName));
				 }
				 else
				 {
					 i = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user/"));
				 }
			
		    // Starts the Twitter activity in a new task rather than on the caller's task.
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    act.startActivity(i);
		    UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnSuccess", "Twitter Launched."); 
			}
			catch(NameNotFoundException e)
		    {
		      UnityPlayer.UnitySendMessage("AppLauncherEvent", "OnError", "Twitter not installed."); 
		    }
		   
		}
		
		// Twitter Share
		public static void ShareWithTwitter(Activity act,String message){
			
			 Intent share = new Intent(Intent.ACTION_SEND);
		    share.putExtra(Intent.EXTRA_TEXT, message);
		    share.setType("text/plain");
		     PackageManager packManager = act.getPackageManager();
		     // Lists every activity that accepts a text/plain ACTION_SEND with default category.
		     List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(share,  PackageManager.MATCH_DEFAULT_ONLY);
		     boolean resolved = false;
		    for(ResolveInfo resolveInfo: resolvedInfoList){
		        // A prefix match, so the first activity whose package starts with
		        // com.twitter.android wins and the loop stops.
		        if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
		            share.setClassName( resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name );
		            resolved = true;
		            break;
		        } 
		    }
		    // When no match was found nothing is started and only OnError is sent.
		    if(resolved)
		    {
		    	 act.startActivity(share);
				UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", "Twitter Launched."); 
		    }
		    else
	    	{
		    	UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnError", "Twitter not installed."); 
	    	}
		}
		
	
		public static void LaunchApp(Activity act,String appPkg)
		{
		    
		     Intent mIntent = act.getPackageManager().getLaunchIntentForPackage(appPkg);
		     // A null launch intent means the package is absent or has no launcher activity.
		     if (mIntent != null){
		     try {
         	     act.startActivity(mIntent);
         	     // The message carries the package name, e.g. "com.example.game Launched."
         	     UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnSuccess", appPkg + " Launched."); 
		     }
		     catch (ActivityNotFoundException err) {
				UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnError", appPkg + " not installed."); 
         	     }
		        	 }
		     else {
				UnityPlayer.UnitySendMessage ("AppLauncherEvent", "OnError", appPkg + " not installed."); 
		     }
		    
		}
		
		public static boolean CanLaunchApp(Activity act,String appPkg)
		{
			   // Same lookup as LaunchApp but sends no message, so callers can test before
			   // launching; true exactly when a launch intent exists.
			   Intent mIntent = act.getPackageManager().getLaunchIntentForPackage(appPkg);
			   if (mIntent != null)
			   {
				return true;
			   }
			   else
			   {
				return false;
			   }
		}
			
}
