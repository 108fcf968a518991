/*
 * Wraps a GameHelper for Google Play Games sign-in and achievements and reports results through
 * CNativeBridge.SendMsg. Init stores the activity, and Login creates the helper on first use;
 * until then IsLogin returns false and the other actions do nothing. Activity results must be
 * passed through onActivityResult, which records the response code so a failed sign-in can be
 * reported as cancelled (2) or failed (0).
 */
package com.engine.platformsystemaos;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

public class CGooglePlus {
	
	/**
	 * Written in onActivityResult before the helper is called, so onSignInFailed reads the code of
	 * the result that caused it.
	 */
	static int				m_responseCode ; //GamesActivityResultCodes
	static Activity			m_activity;
	private static int		REQUEST_ACHIEVEMENTS = 10001;
    protected static GameHelper mHelper;
	
	public static void Init(Activity activity)
	{
		m_activity = activity;
	}
	
	public static void Login()
	{
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
				if (mHelper == null)
				{
					// Created once; later Login calls reuse it and only start a new sign-in.
					mHelper = new GameHelper(m_activity, 3);
					mHelper.setup(new GameHelper.GameHelperListener() {
						@Override
						public void onSignInFailed() {
							if (Activity.RESULT_CANCELED == m_responseCode) {
								CNativeBridge.SendMsg(2, 0, "GooglePlus_Login");
							} else {
								CNativeBridge.SendMsg(0, 0, "GooglePlus_Login");
							}
						}
						@Override
						public void onSignInSucceeded() 
						{
			        		// サインイン成功
							CNativeBridge.SendMsg(1, 0, "GooglePlus_Login");
						}
					});
					mHelper.enableDebugLog(true);
				}
				mHelper.beginUserInitiatedSignIn();
			}
		});
	}
	
	public static void Logout()
	{
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
				if (null != mHelper) {
					mHelper.signOut();
					// Reports 1 straight after signOut without waiting for any result.
					CNativeBridge.SendMsg(1, 0, "GooglePlus_Logout");
				}
			}
		});		
	}
	
	public static boolean IsLogin()
	{
		return (null != mHelper) ? mHelper.isSignedIn() : false;		
	}
	
	public static void ReportAchievement(final String strAchievement, final int nPercent)
	{
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
				if (null != mHelper) {
					// nPercent is passed as the achievement's step count.
					Games.Achievements.setStepsImmediate(mHelper.getApiClient(), strAchievement, nPercent);
				}
			}
		});
	}
	
	public static void ShowAchievement()
	{
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
				if (null != mHelper) {
					// The result comes back through onActivityResult with this request code.
					m_activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
				}
			}
		});		
	}
	
	public static void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if (null != mHelper) {
			m_responseCode = responseCode;
			mHelper.onActivityResult(requestCode, responseCode, intent);	
		}
	}
}
