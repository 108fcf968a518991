/*
 * Drives CFacebook against canned Graph answers stored with Request.PutGraph, checking both the
 * fetched JSON and the exact order of FB_ messages sent to the engine. Results arrive through the
 * main looper, so each call is followed by an idle.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.engine.nativeengine.ShadowNativeBridge;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CFacebookTest
{
	private static void Idle()
	{
		// Runs every task queued on the main looper so pending callbacks and dialogs finish before
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so the dialog is shown, clicks the given button, then idles again so the answer
	 * reaches the engine.
	 */
	private static void Press(int nButton)
	{
		Idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(nButton).performClick();
		Idle();
	}

	@Test
	public void LoginFetchPostRequestLogout() throws Exception
	{
		ShadowNativeBridge.ms_listCalls.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		Request.PutGraph("me", new JSONObject("{\"id\":\"100\",\"name\":\"Mina\"}"));
		Request.PutGraph("me/picture", new JSONObject("{\"data\":{\"url\":\"http://pic/100\"}}"));
		JSONArray friends = new JSONArray();
		// 23 friends, with even indexes marked installed, so that the list spans two pages.
		for (int i = 0; i < 23; i++)
		{
			friends.put(new JSONObject().put("id", "f" + i).put("name", "F" + i).put("installed", i % 2 == 0)
				.put("picture", new JSONObject().put("data", new JSONObject().put("url", "u" + i))));
		}
		Request.PutGraph("me/friends", new JSONObject().put("data", friends));

		CFacebook.Login();
		Idle();
		assertTrue(CFacebook.IsLogin());

		CFacebook.ReqUserData();
		Idle();
		// The picture's data.url comes back as img.
		assertEquals("[{\"id\":\"100\",\"name\":\"Mina\",\"img\":\"http://pic/100\"}]", CFacebook.GetUserFetchData());

		CFacebook.ReqFriendsData();
		Idle();
		assertEquals(2, CFacebook.GetNumFriendFetchData());
		// Splitting on the id key gives one leading piece plus one per friend: 22 pieces means 21
		// friends on the first page, which leaves f21 and f22 for the second.
		assertEquals(22, CFacebook.GetFriendFetchData(0).split("\\{\"id\"").length);
		// installed becomes the string 1 or 0, and the keys come out in the order id, installed,
		// name, img.
		assertTrue(CFacebook.GetFriendFetchData(0).startsWith("[{\"id\":\"f0\",\"installed\":\"1\",\"name\":\"F0\",\"img\":\"u0\"},{\"id\":\"f1\",\"installed\":\"0\","));
		assertEquals("[{\"id\":\"f21\",\"installed\":\"0\",\"name\":\"F21\",\"img\":\"u21\"},"
			+ "{\"id\":\"f22\",\"installed\":\"1\",\"name\":\"F22\",\"img\":\"u22\"},]", CFacebook.GetFriendFetchData(1));

		// Each Post or Request shows a dialog; as the expected list shows, the positive button
		// reports 1 and the negative reports 2.
		CFacebook.Post("Title", "Caption", "Msg", "http://pic/1", "http://link/1");
		Press(AlertDialog.BUTTON_POSITIVE);
		CFacebook.Post("Title", "Caption", "Msg", "http://pic/1", "http://link/1");
		Press(AlertDialog.BUTTON_NEGATIVE);
		CFacebook.Request("f2", "Join", "Play with me", "data");
		Press(AlertDialog.BUTTON_POSITIVE);

		CFacebook.Logout();
		Idle();
		assertFalse(CFacebook.IsLogin());
		// Asked for after logout, the friends fetch answers 0.
		CFacebook.ReqFriendsData();
		Idle();

		List<String> listFB = new ArrayList<String>();
		for (String strCall : ShadowNativeBridge.ms_listCalls)
		{
			if (strCall.contains("FB_"))
				listFB.add(strCall);
		}
		assertEquals(Arrays.asList("SendMsg(1, 0, FB_Login_Completed)", "SendMsg(1, 0, FB_Ack_UserData)",
			"SendMsg(1, 0, FB_Ack_FriendsData)", "SendMsg(1, 0, FB_POST_COMPLETED)", "SendMsg(2, 0, FB_POST_COMPLETED)",
			"SendMsg(1, 0, FB_REQUEST_COMPLETED)", "SendMsg(0, 0, FB_Logout_Completed)", "SendMsg(0, 0, FB_Ack_FriendsData)"), listFB);
	}

	@Test
	public void CancelAndFailedRequestsReachTheEngine() throws Exception
	{
		ShadowNativeBridge.ms_listCalls.clear();
		// The user leaves Facebook's login screen: the session fails as cancelled.
		List<Session.StatusCallback> listCallbacks = new ArrayList<Session.StatusCallback>();
		// addCallback only records the callbacks, and openForRead fires each of them with
		// CLOSED_LOGIN_FAILED and a cancel exception, so this login reaches the engine as 2.
		Session.setActiveSession(new Session(RuntimeEnvironment.getApplication())
		{
			@Override
			public void addCallback(Session.StatusCallback callback)
			{
				listCallbacks.add(callback);
			}

			@Override
			public void openForRead(Session.OpenRequest request)
			{
				listCallbacks.forEach(c -> c.call(this, SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException()));
			}
		});
		Robolectric.buildActivity(MainActivity.class).setup();
		CFacebook.Login();
		Idle();

		// Signed in, but the picture and the friends are not to be had.
		Session.setActiveSession(new Session(RuntimeEnvironment.getApplication()));
		// A plain session opens normally and reports 1.
		CFacebook.Login();
		Idle();
		Request.PutGraph("me", new JSONObject("{\"id\":\"100\",\"name\":\"Mina\"}"));
		Request.PutGraph("me/picture", null);
		Request.PutGraph("me/friends", null);
		// With me answered but the picture missing, the user-data fetch still reports 0.
		CFacebook.ReqUserData();
		Idle();
		CFacebook.ReqFriendsData();
		Idle();
		assertEquals(Arrays.asList("SendMsg(2, 0, FB_Login_Completed)", "SendMsg(1, 0, FB_Login_Completed)",
			"SendMsg(0, 0, FB_Ack_UserData)", "SendMsg(0, 0, FB_Ack_FriendsData)"),
			ShadowNativeBridge.ms_listCalls.stream().filter(s -> s.contains("FB_")).toList());
	}
}
