package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stand-in for Facebook SDK 3's Response (see Session): the graph object a Request answered, or
 * none.
 */
public class Response
{
	private final GraphObject m_graphObject;

	Response(GraphObject graphObject)
	{
		m_graphObject = graphObject;
	}

	public GraphObject getGraphObject()
	{
		return m_graphObject;
	}

	public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass)
	{
		return m_graphObject == null ? null : m_graphObject.cast(graphObjectClass);
	}

	@Override
	public String toString()
	{
		return "{Response: graphObject: " + (m_graphObject == null ? null : m_graphObject.getInnerJSONObject()) + "}";
	}
}
