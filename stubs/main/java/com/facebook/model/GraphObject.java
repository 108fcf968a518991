package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for Facebook SDK 3's GraphObject (see com.facebook.Session): a thin wrapper over the
 * JSON object the Graph answered.
 */
public class GraphObject
{
	final JSONObject m_json;

	public GraphObject(JSONObject json)
	{
		m_json = json;
	}

	public JSONObject getInnerJSONObject()
	{
		return m_json;
	}

	public <T extends GraphObject> T cast(Class<T> graphObjectClass)
	{
		try
		{
			return graphObjectClass.getConstructor(JSONObject.class).newInstance(m_json);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
