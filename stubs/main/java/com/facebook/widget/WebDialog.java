package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Facebook SDK 3's WebDialog (see com.facebook.Session) and Facebook's dialog pages:
 * shows the action and its parameters with Send and Cancel. Send stores the post or request in
 * the Request stand-in's graph under a new id and completes with it (post_id for feed, request
 * otherwise); Cancel completes with FacebookOperationCanceledException.
 */
public class WebDialog extends AlertDialog
{
	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder
	{
		private final Context m_context;
		private final String m_strAction;
		private final Bundle m_params;
		private OnCompleteListener m_listener;

		public Builder(Context context, Session session, String action, Bundle parameters)
		{
			m_context = context;
			m_strAction = action;
			m_params = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener)
		{
			m_listener = listener;
			return this;
		}

		public WebDialog build()
		{
			return new WebDialog(m_context, m_strAction, m_params, m_listener);
		}
	}

	public static class FeedDialogBuilder extends Builder
	{
		public FeedDialogBuilder(Context context, Session session, Bundle parameters)
		{
			super(context, session, "feed", parameters);
		}
	}

	private static int ms_nLastId;

	WebDialog(Context context, String strAction, Bundle params, OnCompleteListener listener)
	{
		super(context);
		Map<String, Object> map = new HashMap<String, Object>();
		for (String strKey : params.keySet())
			map.put(strKey, params.get(strKey));
		setTitle(strAction);
		setMessage(new JSONObject(map).toString());
		setButton(BUTTON_POSITIVE, "Send", (dialog, which) ->
		{
			String strId = strAction + "_" + ++ms_nLastId;
			map.put("id", strId);
			Request.PutGraph(strId, new JSONObject(map));
			Bundle values = new Bundle();
			values.putString("feed".equals(strAction) ? "post_id" : "request", strId);
			listener.onComplete(values, null);
		});
		// Dismissing with Back calls no listener here, while the SDK's dialog reports a cancel.
		setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> listener.onComplete(null, new FacebookOperationCanceledException()));
	}
}
