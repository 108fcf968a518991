/*
 * Runs a native engine inside an Android activity. onCreate loads the native library, registers
 * screen, battery and shutdown broadcasts and a call-state listener, sets up helper classes and
 * the native bridge, and shows a GL view. Lifecycle callbacks, key events, broadcasts and
 * call-state changes are passed on to static CNativeBridge hooks. The m_bPause flag is shared by
 * onPause, onResume and the receiver, so each native pause is matched by exactly one native
 * resume. Both destroy paths unregister the receiver, tear down the billing and Facebook helpers,
 * and then kill the process.
 */
package com.engine.platformsystemaos;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {
    /**
     * Assigned in onCreate with an empty handleMessage, so only Runnables posted to it do any
     * work.
     */
    public static Handler 		mHandler;

    public CApkExDownloaderClient	m_ApkExDownloaderClient;
    public CNativeBridge			m_NativeBridge;
    
    /**
     * Set in onCreate and returned by GetThis; it is null until onCreate has run.
     */
    private static MainActivity		m_This;
    private CFacebook				m_Facebook;
    private FrameLayout				m_Layout;
    private GLSurfaceView			m_View;
    /**
     * Set to true by onPause or a battery or shutdown broadcast, and cleared by onResume and
     * StartApp. It guards the native OnPause and OnResume calls.
     */
    private boolean					m_bPause = false;
    
    public static MainActivity GetThis()
    {
    	return m_This;
    }
    
    public boolean GetPause()
    {
    	return m_bPause;
    }
    
    /**
     * Copies the file at path into the external storage root under name, in 1 KB chunks. It
     * returns false only when an exception is thrown; when storage is not writable or the source
     * is missing, it copies nothing and still returns true.
     */
    public static boolean copyFile(String path, String name) 
	{
	    boolean copyOver = true;

	    try 
	    {
	        File root = Environment.getExternalStorageDirectory();
	        if(root.canWrite())
	        {
	            File source = new File(path);
	            File dest	= new File(root, name);

	            // The destination is created before the source is checked, so a missing source
	            // leaves an empty file behind and still returns true.
	            if (!dest.exists()) 
	            { 
	                dest.createNewFile(); 
	            }

	            if (source.exists()) 
	            {
	                // Try-with-resources closes both streams even if the copy throws, and the
	                // catch below then returns false. FileOutputStream truncates an existing
	                // destination.
	                try (InputStream src = new FileInputStream(source);
	                     OutputStream dst = new FileOutputStream(dest))
	                {
	                    // Bytecopying
	                    byte[] buf = new byte[1024];
	                    int len;
	                    while ((len = src.read(buf)) > 0) 
	                    {
	                        dst.write(buf, 0, len);
	                    }
	                }
	            }            
	        }
	    } 
	    catch (Exception ex) 
	    {
	    	ex.printStackTrace();
	    	copyOver = false;
	    }
	    
	    return copyOver;
	}
    
    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// Google Plus is set up before the native library is loaded and before super.onCreate.
    	CGooglePlus.Init(this);
    	
        Log.d("PlatformAOS", "onCreate");
        
        // The library must be loaded before the first CNativeBridge call, OnInitSystem, below.
        System.loadLibrary("playus_engine");
    	
        super.onCreate(savedInstanceState);
        
        Log.d("PlatformAOS", "onCreate 1");
        
        // Assigned before StartApp and the helper Init calls, so that code can already reach the
        // activity through GetThis.
        m_This = this;
        
        m_Layout = new FrameLayout(this);
        
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
		
		m_Layout.setLayoutParams(Params);
        
        Log.d("PlatformAOS", "onCreate 2");
        
    	// Registers the receiver and the phone listener. Both can call onStart, onStop or
    	// CNativeBridge before m_NativeBridge and m_ApkExDownloaderClient are set, which is why
    	// the hooks check these fields for null.
    	StartApp();
    	
    	Log.d("PlatformAOS", "onCreate 3");
    	
    	addContentView(m_Layout, Params);
    	
    	Log.d("PlatformAOS", "onCreate 4");
    	
    	mHandler = new Handler()
        {
 	        public void handleMessage(Message msg)
 	        {
 	        
 	        }
        };
        
        Log.d("PlatformAOS", "onCreate 5");
        
        // 유틸리티 클래스
        CJavaUtil.Init(this);
        
        Log.d("PlatformAOS", "onCreate 6");
        
        CFacebook.Init(this, savedInstanceState);
        
        // 네이티브 브릿지 생성.
        m_NativeBridge = new CNativeBridge();
        // CJavaUtil.Init must run before this. Message boxes use Korean when the language is "ko"
        // and English otherwise.
        CMsgBoxAOS.Init( this, m_NativeBridge, CJavaUtil.GetLanguage( ).equals( "ko" ) ? CMsgBoxAOS.LANGUAGE_KOR : CMsgBoxAOS.LANGUAGE_ENG );
        
        // Passes the APK path from GetApkFilePath and the package name to the native side.
        CNativeBridge.OnInitSystem(GetApkFilePath(), this.getPackageName());
        
        Log.d("PlatformAOS", "onCreate 7");
        
        m_View = new CGL2View(this, true, 16, 0);
        
        setContentView(m_View);
        
        Log.d("PlatformAOS", "onCreate 8");
        
        Log.d("PlatformAOS", "onCreate 9");
        
        m_ApkExDownloaderClient = new CApkExDownloaderClient();
        
        Log.d("PlatformAOS", "onCreate 10");
    }

    /**
     * The params argument is not passed on, so addView gives the child its own or default layout
     * parameters.
     */
    public void AddView(View Child, FrameLayout.LayoutParams params)
    {
    	m_Layout.addView(Child);
    }
    
    public void RemoveView(View Child)
    {
    	m_Layout.removeView(Child);
    }
    
    public void InitPhoneListener()
    {
		// Without a telephony service no listener is registered, and calls then do not stop or
		// start the engine.
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		if(telephonyManager!=null) 
		{
			MyPhoneStateListener phoneListener;
			
			phoneListener = new MyPhoneStateListener();
			telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

    // APK파일이 위치한 경로를 구한다.
	public String GetApkFilePath()
	{
		 // Returns ApplicationInfo.sourceDir, the path of the installed APK. A lookup failure
		 // becomes a RuntimeException.
		 PackageManager packMgmr = getPackageManager(); 
         ApplicationInfo appInfo = null; 
         try  
         { 
                 String strPackName = getPackageName(); 
                 appInfo = packMgmr.getApplicationInfo(strPackName, 0); 
         } 
         catch (PackageManager.NameNotFoundException e)  
         { 
                 e.printStackTrace(); 
                 throw new RuntimeException("Unable to locate assets, aborting..."); 
         } 
         
         return appInfo.sourceDir;
	}
	
	public class MyPhoneStateListener extends PhoneStateListener
	{
		/* Called when the call state of the device changes. */
		@Override
		public void onCallStateChanged(int nState, String incomingNumber)
		{
			// Ringing runs the stop hooks and idle runs the start hooks as direct method calls;
			// the off-hook state is ignored.
			switch(nState) {
				case TelephonyManager.CALL_STATE_RINGING:
				{ 
					Log.d("PlatformAOS", "Call onPause");
					MainActivity.this.onStop();
					break;
				}      
					
				case TelephonyManager.CALL_STATE_IDLE:
				{
					Log.d("PlatformAOS", "Call onResume");
					MainActivity.this.onStart();
					break;
				}
			}
		} // onCallStateChanged(int
	}
    
	public void StartApp()
	{
        IntentFilter ScreenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);

        ScreenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        ScreenStateFilter.addAction(Intent.ACTION_BATTERY_LOW);
        ScreenStateFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        ScreenStateFilter.addAction(Intent.ACTION_SHUTDOWN);
        
        registerReceiver(m_BroadcastReceiver, ScreenStateFilter);
        
        m_bPause = false;
                
        // Volume keys then adjust the music stream instead of the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
    	InitPhoneListener();
        
    	// 화면이 절전 모드에 걸리지 않게 한다.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	boolean handled = false;
    	
    	// A long press of power pauses the native side without setting m_bPause. It returns false,
    	// so the key still reaches the system.
    	if ( (keyCode==KeyEvent.KEYCODE_POWER) && event.isLongPress() )
    	{
    		if ( m_NativeBridge != null )
    		{
    			Log.d("PlatformAOS", "PowerPause");
    			CNativeBridge.OnAppPause();
    		}
    		handled = false;
    	}
    	else
    		handled = super.onKeyDown(keyCode, event);
    	
    	return handled;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
    	boolean handled = false;
    	
    	// super is not called for back, so the default back handling does not run and the native
    	// OnBack decides what happens.
    	if (keyCode==KeyEvent.KEYCODE_BACK)
    	{
    		if ( m_NativeBridge != null )
    			CNativeBridge.OnBack();
    		handled = false;
    	}
    	else
    		handled = super.onKeyUp(keyCode, event);
    	
    	return handled;
	}
	
	@Override
    protected void onPause() 
	{
		Log.d("PlatformAOS", "onPause");
		
        // The native pause fires only on the first pause. If a battery or shutdown broadcast
        // already set m_bPause, this is skipped.
        if ( m_NativeBridge != null && m_bPause == false )
        	CNativeBridge.OnPause();
        
        m_bPause = true;
        super.onPause();
        
        if ( CFacebook.uiHelper != null )
        	CFacebook.uiHelper.onPause();
    }
	
	@Override
    protected void onResume() 
	{
		Log.d("PlatformAOS", "onResume");
		
		// The downloader client is resumed before the native side.
		if ( m_ApkExDownloaderClient != null )
			m_ApkExDownloaderClient.OnResume();
		
        // Example: a battery-low broadcast calls OnPause and sets the flag, the next onPause skips
        // OnPause, and this call resumes the native side once and then clears the flag.
        if ( m_NativeBridge != null && m_bPause )
        	CNativeBridge.OnResume();
        
        super.onResume();
        
        if ( CFacebook.uiHelper != null )
        	CFacebook.uiHelper.onResume();
        
        m_bPause = false;
	}
	
	@Override
	protected void onStop()
	{
		Log.d("PlatformAOS", "onStop");
		
		if ( m_ApkExDownloaderClient != null )
			m_ApkExDownloaderClient.OnStop();
		
		// Unlike pause, there is no flag here, so a screen-off broadcast followed by a real onStop
		// calls the native OnStop twice.
		if ( m_NativeBridge != null )
			CNativeBridge.OnStop();
		
		super.onStop();
		
		CFacebook.onStop();
	}
	
	@Override
	protected void onStart()
	{
		Log.d("PlatformAOS", "onStart");
		
		if ( m_ApkExDownloaderClient != null )
			m_ApkExDownloaderClient.OnStart();
		
		super.onStart();
		CFacebook.onStart();
	}
	
	@Override
	protected void onRestart()
	{
		Log.d("PlatformAOS", "onRestart");
		super.onRestart();
	}
	
	/**
	 * Does the same teardown as onDestroy without calling super.onDestroy. killProcess ends the
	 * process right after finish.
	 */
	public void ManualDestroy()
	{
        if ( m_BroadcastReceiver != null )
        {
        	unregisterReceiver(m_BroadcastReceiver);
        }
        CIABWrapper.Destroy();
        if ( CFacebook.uiHelper != null )
        	CFacebook.uiHelper.onDestroy();
        
        moveTaskToBack(true);
    	finish();
        android.os.Process.killProcess(android.os.Process.myPid());
	}
	
    @Override
    public void onDestroy() 
    {
        Log.d("PlatformAOS", "onDestroy");
        
        if ( m_BroadcastReceiver != null )
        {
        	unregisterReceiver(m_BroadcastReceiver);
        }
        CIABWrapper.Destroy();
        
        // The Facebook helper is destroyed after super.onDestroy. The process is then killed.
        super.onDestroy();
        if ( CFacebook.uiHelper != null )
        	CFacebook.uiHelper.onDestroy();
        
        moveTaskToBack(true);
    	finish();
        android.os.Process.killProcess(android.os.Process.myPid()); 
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Billing sees the result first. Facebook gets it only if billing does not handle it, and
        // Google Plus always gets it.
        if (!CIABWrapper.GetBilling().onActivityResult(requestCode, resultCode, data))
        	CFacebook.onActivityResult(requestCode, resultCode, data);
        
        CGooglePlus.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	// Facebook state is saved after the framework state.
    	CFacebook.onSaveInstanceState(outState);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	Log.d("PlatformAOS", "onConfigurationChanged");
    	super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Screen off and on run the stop and start hooks directly; the battery and shutdown actions
     * only pause the native side, recorded as a pause so that the next resume resumes it.
     */
    BroadcastReceiver m_BroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// These branches call the activity's own hooks directly, so the framework records no
			// lifecycle change.
			if ( intent.getAction().equals(Intent.ACTION_SCREEN_ON) )
			{
				Log.d("PlatformAOS", "ScreenOn onResume");
				MainActivity.this.onStart();
			}
			else if ( intent.getAction().equals(Intent.ACTION_SCREEN_OFF) )
	        {
				Log.d("PlatformAOS", "ScreenOn onPause");
				MainActivity.this.onStop();
	        }
	        else if ( intent.getAction().equals(Intent.ACTION_BATTERY_LOW) ||
	        		  intent.getAction().equals(Intent.ACTION_BATTERY_OKAY) ||
	        		  intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED) ||
	        		  intent.getAction().equals(Intent.ACTION_SHUTDOWN) )
	        {
	        	// Uses the same guard as onPause, so a pause already recorded is not sent to
	        	// native again.
	        	if ( m_NativeBridge != null && m_bPause == false )
	        		CNativeBridge.OnPause();
	        	m_bPause = true;
	        }
		}
	};
}
