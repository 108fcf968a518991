package com.facebook.model;

import java.util.ArrayList;

/**
 * Stand-in for Facebook SDK 3's GraphObjectList (see com.facebook.Session): a list of graph
 * objects.
 */
public class GraphObjectList<T extends GraphObject> extends ArrayList<T>
{
	public <U extends GraphObject> GraphObjectList<U> castToListOf(Class<U> graphObjectClass)
	{
		GraphObjectList<U> list = new GraphObjectList<U>();
		for (T item : this)
			list.add(item.cast(graphObjectClass));
		return list;
	}
}
