package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for Facebook SDK 3's GraphUser (see com.facebook.Session): a user's "id" and "name".
 */
public class GraphUser extends GraphObject
{
	public GraphUser(JSONObject json)
	{
		super(json);
	}

	public String getId()
	{
		return m_json.optString("id");
	}

	public String getName()
	{
		return m_json.optString("name");
	}
}
