/*
 * Connects the Facebook SDK session, dialogs and Graph requests to the native side through static
 * state. Init must run first with the activity, and the activity lifecycle calls are forwarded to
 * the UiLifecycleHelper and the active Session. Most public actions are posted to
 * MainActivity.mHandler, work on Session.getActiveSession(), and finish by calling
 * CNativeBridge.SendMsg with a status code (1 success, 2 cancelled, 0 failure) and a message name.
 * Fetched user and friend data are built as JSON text in static fields, which the getters read
 * back once the matching success message has been sent. SessionStatusCallback turns session state
 * changes into login and logout results, using the request flags set by Login and Logout.
 */
package com.engine.platformsystemaos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFacebook {
	/**
	 * Activity passed to Init. Every session, request and dialog built here uses it, so Init must
	 * come before the other calls.
	 */
	static	Activity			m_Activity;	
	/**
	 * Created in Init. The lifecycle forwarders skip it while it is null, but onActivityResult
	 * does not check it.
	 */
	public static UiLifecycleHelper uiHelper;	
	private static Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Set true by the status callback for any open-like state, and set false only by Init and by a
	 * requested logout.
	 */
	private static boolean	m_bLogin = false;
	/**
	 * Request flags set by Login and Logout so the status callback sends a completion message only
	 * for a change the caller asked for; each flag is cleared when its message is sent.
	 */
	private static boolean	m_bReqLogin = false;
	private static boolean	m_bReqLogout = false;
	/**
	 * JSON text for the current user, reset to empty at the start of each ReqUserData.
	 */
	static String		m_strUserData = new String();
	/**
	 * Friend list split into JSON array strings of up to 21 entries each, cleared at the start of
	 * each ReqFriendsData; Vector's methods are synchronized.
	 */
	static Vector<String> m_vFrdData = new Vector<String>();
	
	public static int GetNumFriendFetchData()
	{
		return m_vFrdData.size();
	}
	
	/**
	 * nIndex must be from 0 to GetNumFriendFetchData() - 1, or elementAt throws.
	 */
	public static String GetFriendFetchData(int nIndex)
	{
		return m_vFrdData.elementAt(nIndex);
	}
	
	public static String GetUserFetchData()
	{
		return m_strUserData;
	}
	
	public static boolean IsLogin()
	{
		return m_bLogin;
	}
	
	public static void Init(Activity activity, Bundle savedInstanceState)
	{
		m_bLogin = false;
		m_Activity = activity;

		uiHelper = new UiLifecycleHelper(m_Activity, null);
		uiHelper.onCreate(savedInstanceState);
		
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);		
		
        // Session choice: keep an existing active session, else restore one from the saved bundle,
        // else create a new one and make it active.
        Session session = Session.getActiveSession();
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(m_Activity, null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(m_Activity);
            }
            Session.setActiveSession(session);
                        
            // A cached token lets the login finish without UI, so the session is opened for
            // reading at once and the callback then sets m_bLogin.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(m_Activity).setCallback(statusCallback));
            }
        }
	}

	public static void onStart()
	{
        // Paired with onStop so the status callback is attached only while the activity is
        // started.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.addCallback(statusCallback);
        }
	}
	
	public static void onStop()
	{
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(statusCallback);
        }
		if (null != uiHelper) {
			uiHelper.onStop();
		}
	}
	
	public static void onResume()
	{
		if (null != uiHelper) {
			uiHelper.onResume();
		}
	}
	
	public static void onPause()
	{
		if (null != uiHelper) {
			uiHelper.onPause();
		}
	}

	public static void onDestroy()
	{
		if (null != uiHelper) {
			uiHelper.onDestroy();
		}
	}	
	
	public static void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
        // uiHelper must already be set by Init. The session sees the activity result only when the
        // helper reports a completed dialog call.
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle callBackData) {
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle callBackData) {
            	Session session = Session.getActiveSession();
        		if (session != null)
		    	{
		    		session.onActivityResult(m_Activity, requestCode, resultCode, data);
		    	}
            }
        });
	}
	
	public static void onSaveInstanceState(Bundle outState)
	{
		// Saves the session state so Init can restore it from savedInstanceState.
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
		
		if (null != uiHelper) {
			uiHelper.onSaveInstanceState(outState);
		}
	}
	
	
	public static void Login()
	{
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
		        // Set before opening so the status callback reports this login once as
		        // FB_Login_Completed.
		        m_bReqLogin = true;
				Session session = Session.getActiveSession();
		        // A session that is neither open nor closed, such as a freshly created one, is
		        // opened in place. Any other session goes to openActiveSession with login UI
		        // allowed.
		        if (!session.isOpened() && !session.isClosed()) {
		            session.openForRead(new Session.OpenRequest(m_Activity).setCallback(statusCallback));
		        } else {
		            Session.openActiveSession(m_Activity, true, statusCallback);
		        }
			}
		});
	}
	
	public static void Logout()
	{
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
		        Session session = Session.getActiveSession();
		        
		        // For an already closed session no flag is set, so no FB_Logout_Completed message
		        // follows.
		        if (!session.isClosed()) {
		        	m_bReqLogout = true;
		        	session.closeAndClearTokenInformation();
		        }				
			}
		});
	}

	/**
	 * onlyUser is not read. Throws if no active session is set.
	 */
	public static void Request(String strReq, boolean onlyUser)
	{
		// Runs on the caller's thread; only the dialog itself is posted. If the session is not
		// open, nothing is shown and no message is sent.
		Session session = Session.getActiveSession();
        if (session.isOpened()) {
            Bundle params = new Bundle();
            params.putString("message", strReq);
            // Limits the recipient picker to friends who use the app.
            params.putString("filters", "'app_users'");

            showDialogWithoutNotificationBar("apprequests", params);
        }
	}
	
	public static void Request(final String strId, final String strTitle, final String strMsg, String strData)
	{
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
				Session session = Session.getActiveSession();
				if (session.isOpened()) {
		            Bundle params = new Bundle();
		            params.putString("title", strTitle);
		            params.putString("message", strMsg);
		            // Sends the request directly to strId instead of showing a picker.
		            params.putString("to", strId);
		            params.putString("frictionless", "1");
					
		            showDialogWithoutNotificationBar("apprequests", params);
				}				
			}
		});
	}

    public static void Post(final String strTitle, final String strCaption, final String strMsg, final String strImg, final String strLink) {
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
		        Bundle params = new Bundle();
		        params.putString("name", strTitle);
		        params.putString("caption", strCaption);
		        params.putString("description", strMsg);
		        params.putString("link", strLink);
		        params.putString("picture", strImg);

		        WebDialog feedDialog = (
		            new WebDialog.FeedDialogBuilder(m_Activity,
		                Session.getActiveSession(),
		                params))
		            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

		                @Override
		                public void onComplete(Bundle values,
		                    FacebookException error) {
		                    // Codes sent as FB_POST_COMPLETED: 1 when a post_id came back, 2 when
		                    // either cancel path was taken, and 0 for any other error.
		                    if (error == null) {
		                        // When the story is posted, report success
		                        final String postId = values.getString("post_id");
		                        if (postId != null) {
		                        	CNativeBridge.SendMsg(1, 0, "FB_POST_COMPLETED");
		                        } else {
		                            // User clicked the Cancel button
		                        	CNativeBridge.SendMsg(2, 0, "FB_POST_COMPLETED");
		                        }
		                    } else if (error instanceof FacebookOperationCanceledException) {
		                        // User clicked the "x" button
		                    	CNativeBridge.SendMsg(2, 0, "FB_POST_COMPLETED");
		                    } else {
		                        // Generic, ex: network error
		                    	CNativeBridge.SendMsg(0, 0, "FB_POST_COMPLETED");
		                    }
		                }

		            })
		            .build();
		        feedDialog.show();
			}
		});		
    }
 
    private static void showDialogWithoutNotificationBar(final String strAction, final Bundle params) {
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
				
	            // Generic dialog builder for the given action on the active session; in this class
	            // the action is always "apprequests".
	            WebDialog dialog = (new WebDialog.Builder(m_Activity, Session.getActiveSession(), strAction, params))
	                        .setOnCompleteListener(new WebDialog.OnCompleteListener() {
	
	                            @Override
	                            public void onComplete(Bundle values, FacebookException error) {
	                                // Any non-null error gives 0 and anything else gives 1; unlike
	                                // Post, this path never sends the cancel code 2.
	                                if (error != null) {
	                                	CNativeBridge.SendMsg(0, 0, "FB_REQUEST_COMPLETED");
	                                } else {
	                                	CNativeBridge.SendMsg(1, 0, "FB_REQUEST_COMPLETED");
	                                }                               
	                            }
	
	                        })
	                        .build();
	
	            // The flag is set before show so the dialog opens full screen, over the
	            // notification bar.
	            Window dialog_window = dialog.getWindow();
	            dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            dialog.show();
			}
		});		
    }

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (session != null && session.isOpened()) {
        }
    }
    
    private static class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	// OPENING counts with the closed states, so it never reports a login, and a failed one
        	// ends a pending login as cancelled (2) or failed (0). Any other state, such as OPENED
        	// or OPENED_TOKEN_UPDATED, means logged in and completes a pending login.
        	if (SessionState.CLOSED == state ||
        		SessionState.OPENING == state ||
        		SessionState.CLOSED_LOGIN_FAILED == state) {
        		// Plain CLOSED or OPENING while a login is pending leaves m_bReqLogin set, so the
        		// login result comes from a later state.
        		if (m_bReqLogout) {
        			m_bLogin = false;
    	        	m_bReqLogout = false;
    	        	CNativeBridge.SendMsg(0, 0, "FB_Logout_Completed");
        		} else if (m_bReqLogin && SessionState.CLOSED_LOGIN_FAILED == state) {
        			m_bReqLogin = false;
        			CNativeBridge.SendMsg(exception instanceof FacebookOperationCanceledException ? 2 : 0, 0, "FB_Login_Completed");
        		}
        	} else {
        		// Set even with no pending request, so a session opened silently by Init also
        		// counts as logged in.
        		m_bLogin = true;
        		if (m_bReqLogin) {
	        		m_bReqLogin = false;
	        		CNativeBridge.SendMsg(1, 0, "FB_Login_Completed");
        		}
        	}
        }
    }
    
	public static void ReqUserData()
	{
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
				// Cleared first. On failure the field stays empty or keeps the unfinished prefix
				// built so far, so it is complete only after a 1 in FB_Ack_UserData.
				m_strUserData = "";
			    Session session = Session.getActiveSession();
			    if (session != null) {
			    	Request request = Request.newMeRequest(session,
							new Request.GraphUserCallback() {
			    					@Override
			    					public void onCompleted(GraphUser user, Response response) {
			    						// The session check drops a result whose session is no
			    						// longer the active one, and that case is reported as
			    						// failure.
			    						if (null != user && session == Session.getActiveSession()) {
			    							String strName = new String();
			    							m_strUserData = "[";
			    							// The result looks like
			    							// [{"id":"1","name":"A","img":"u"}].
			    							strName = String.format("{\"id\":\"" + user.getId() + "\",");
			    							m_strUserData += strName;
			    							strName = "\"name\":" + JSONObject.quote(user.getName()) + ",";
			    							m_strUserData += strName;
			    		    	            Bundle params = new Bundle();
			    		    	            // With redirect false the picture endpoint returns
			    		    	            // JSON holding data.url instead of the image itself.
			    		    	            params.putBoolean("redirect", false);
			    		                    new Request(session,"/me/picture" ,params, HttpMethod.GET, new Request.Callback()  {
			    								public void onCompleted(Response response) {
			    									String strImg = new String();
			    									// A failed picture request gives a null graph
			    									// object, reported as failure.
			    									GraphObject graphObject = response.getGraphObject();
			    									if (null == graphObject) {
			    										CNativeBridge.SendMsg(0, 0, "FB_Ack_UserData");
			    										return;
			    									}
			    									JSONObject jo = graphObject.getInnerJSONObject();
			    									// The img field and the closing brackets are added
			    									// only here, which completes the one-element array.
			    									try {
			    										JSONObject jo2 = jo.getJSONObject("data");
			    										strImg = "\"img\":\"" + jo2.getString("url") + "\"}";
			    										m_strUserData += strImg;
			    										m_strUserData += "]";
			    										
			    										CNativeBridge.SendMsg(1, 0, "FB_Ack_UserData");
			    									} catch (JSONException e) {
			    										CNativeBridge.SendMsg(0, 0, "FB_Ack_UserData");
			    										e.printStackTrace();
			    									}
			    								}
			    							}).executeAsync();
			    						} else {
			    							CNativeBridge.SendMsg(0, 0, "FB_Ack_UserData");
			    						}
			    					}
			    				});			
			        // Two async calls run in sequence, the profile and then the picture, and on
			        // success the message comes from the picture stage.
			        request.executeAsync();
			    }
			}
		});		
	}
	
	/**
	 * Reads the response as a multi-result and views its data list as GraphUser objects.
	 */
	public static List<GraphUser> getResults(Response response) {
	    final GraphMultiResult multiResult = response
	            .getGraphObjectAs(GraphMultiResult.class);
	    final GraphObjectList<GraphObject> data = multiResult.getData();
	    return data.castToListOf(GraphUser.class);
	}
	
	public static void requestMyAppFacebookFriends(final Session session) {
	    Request friendsRequest = createRequest(session);
	    friendsRequest.setCallback(new Request.Callback() {
	        @Override
	        public void onCompleted(Response response) {
	            List<GraphUser> results = getResults(response);
	        }
	    });
	    friendsRequest.executeAsync();
	}
		
	/**
	 * Builds a Graph path request for me/friends with a fields parameter joined from the set;
	 * HashSet order is not fixed, so the field order in the string can differ between runs.
	 */
	public static Request createRequest(final Session session) {

		Request request = Request.newGraphPathRequest(session, "me/friends", null);

		Set<String> fields = new HashSet<String>();
		final String[] requiredFields = new String[] {
		        "id", "name", "picture", "installed"};
		
		fields.addAll(Arrays.asList(requiredFields));
		Bundle parameters = request.getParameters();
		parameters.putString("fields", TextUtils.join(",", fields));
		request.setParameters(parameters);
		return request;
	}
	
	public static void ReqFriendsData()
	{
		MainActivity.mHandler.post(new Runnable(){
			@Override
			public void run() {
				m_vFrdData.clear();
		    final Session activeSession = Session.getActiveSession();
		    // Needs an active session. A session that is not open gets 0 at once.
		    if (activeSession.getState().isOpened()) {
		        Request friendRequest = Request.newMyFriendsRequest(activeSession, 
		        		new Request.GraphUserListCallback () {
		        				@Override
		        				public void onCompleted(List<GraphUser> users, Response response) {
		        					Log.i("INFO", response.toString());
		        					try {
		        						// As above, a failed response has no graph object.
		        						GraphObject graphObject = response.getGraphObject();
		        						if (null == graphObject) {
		        							CNativeBridge.SendMsg(0, 0, "FB_Ack_FriendsData");
		        							return;
		        						}
		        						JSONObject jo = graphObject.getInnerJSONObject();
		        						
		        						// 21件ずつで区切る
		        						String strFrdJson = new String();
		        						strFrdJson += "[";
		        						
		        						// nCnt counts entries in the current chunk, and the test
		        						// 20 < nCnt closes a chunk at 21 entries. For example, 50
		        						// friends give chunks of 21, 21 and 8, while 42 give
		        						// exactly two chunks with nothing left over.
		        						int nCnt = 0;
		        						JSONArray jArray = jo.getJSONArray("data");
		        						for (int i = 0; i < jArray.length(); i++) {
		        							JSONObject json_data = jArray.getJSONObject(i);
		        							int nInstalled = 0;
		        							String strTemp = new String();
		        							// A missing or false "installed" gives "0", and true
		        							// gives "1", stored as a string.
		        							if (json_data.has("installed") && json_data.getBoolean("installed")) {
		        								nInstalled = 1;
		        							}
		        							strTemp = String.format("{\"id\":\"" + json_data.getString("id") + "\",");
		        							strFrdJson += strTemp;
		        							strTemp = String.format("\"installed\":\"" + nInstalled + "\",");
		        							strFrdJson += strTemp;
		        							strTemp = "\"name\":" + JSONObject.quote(json_data.getString("name")) + ",";
		        							strFrdJson += strTemp;
		        	    					// The image url comes from picture.data.url. A friend
		        	    					// without it throws JSONException, and the whole fetch
		        	    					// reports 0 while keeping any chunks already added.
		        	    					JSONObject jo2 = json_data.getJSONObject("picture").getJSONObject("data");
		        							strTemp = "\"img\":\"" + jo2.getString("url") + "\"},";
		        							strFrdJson += strTemp;
		        							
		        							++nCnt;
		        							
		        							if (20 < nCnt) {
		        								strFrdJson += "]";
		        								
		        								Log.d("json result", strFrdJson);
		        								
		        								m_vFrdData.add(strFrdJson);
		        								
		        								strFrdJson = new String();
		        								strFrdJson += "[";
		        								
		        								nCnt = 0;
		        							}	
		        						}
		        						
		        						// Flushes the last partial chunk. An empty friend list
		        						// adds nothing but still reports 1.
		        						if (nCnt > 0) {
		        							strFrdJson += "]";
		        							m_vFrdData.add(strFrdJson);
		        							strFrdJson = new String();
		        							Log.d("json result", strFrdJson);
		        						}

		        				        CNativeBridge.SendMsg(1, 0, "FB_Ack_FriendsData");
		        					} catch (JSONException e) {
		        						e.printStackTrace();
		        						CNativeBridge.SendMsg(0, 0, "FB_Ack_FriendsData");
		        					}
		        				}
		        			});
		        // These parameters replace the request's existing ones and ask for exactly the
		        // fields parsed above.
		        Bundle params = new Bundle();
		        params.putString("fields", "id, name, picture, installed");
		        friendRequest.setParameters(params);
		        friendRequest.executeAsync();
		    } else {
		    	CNativeBridge.SendMsg(0, 0, "FB_Ack_FriendsData");
		    }
			}
		});
	}
}
