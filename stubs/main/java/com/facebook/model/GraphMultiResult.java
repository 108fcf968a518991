package com.facebook.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Facebook SDK 3's GraphMultiResult (see com.facebook.Session): the objects of a
 * result's "data" array.
 */
public class GraphMultiResult extends GraphObject
{
	public GraphMultiResult(JSONObject json)
	{
		super(json);
	}

	public GraphObjectList<GraphObject> getData()
	{
		GraphObjectList<GraphObject> list = new GraphObjectList<GraphObject>();
		JSONArray array = m_json.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(new GraphObject(array.optJSONObject(i)));
		return list;
	}
}
