/*
 * Every answer is posted to the main looper, so a callback runs only once that looper is idled.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Facebook SDK 3's Request (see Session) and the Graph servers: answers, on the main
 * thread, from an in-memory graph of a JSON object per path that the run gives through PutGraph;
 * a path it lacks, or a session not open, gets no graph object.
 */
public class Request
{
	public interface Callback
	{
		void onCompleted(Response response);
	}

	public interface GraphUserCallback
	{
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback
	{
		void onCompleted(List<GraphUser> users, Response response);
	}

	private static final Map<String, JSONObject> ms_mapGraph = new HashMap<String, JSONObject>();
	private final Session m_session;
	private final String m_strPath;
	private Bundle m_params;
	private Callback m_callback;

	public static void PutGraph(String strPath, JSONObject json)
	{
		ms_mapGraph.put(strPath, json);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
	{
		m_session = session;
		m_strPath = graphPath.replaceFirst("^/", "");
		m_params = parameters == null ? new Bundle() : parameters;
		m_callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback)
	{
		return new Request(session, "me", null, HttpMethod.GET, r -> callback.onCompleted(r.getGraphObjectAs(GraphUser.class), r));
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback)
	{
		return new Request(session, "me/friends", null, HttpMethod.GET, r ->
		{
			GraphMultiResult result = r.getGraphObjectAs(GraphMultiResult.class);
			callback.onCompleted(result == null ? null : result.getData().castToListOf(GraphUser.class), r);
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback)
	{
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	public Bundle getParameters()
	{
		return m_params;
	}

	public void setParameters(Bundle parameters)
	{
		m_params = parameters;
	}

	public void setCallback(Callback callback)
	{
		m_callback = callback;
	}

	/**
	 * Returns nothing here, whereas the SDK's executeAsync returns a RequestAsyncTask and sends
	 * the request over the network.
	 */
	public void executeAsync()
	{
		JSONObject json = m_session != null && m_session.isOpened() ? ms_mapGraph.get(m_strPath) : null;
		Response response = new Response(json == null ? null : new GraphObject(json));
		new Handler(Looper.getMainLooper()).post(() -> m_callback.onCompleted(response));
	}
}
