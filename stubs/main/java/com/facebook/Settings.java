package com.facebook;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Facebook SDK 3's Settings (see Session): keeps the logging behaviours turned on.
 */
public final class Settings
{
	private static final Set<LoggingBehavior> ms_setBehaviors = new HashSet<LoggingBehavior>();

	public static void addLoggingBehavior(LoggingBehavior behavior)
	{
		ms_setBehaviors.add(behavior);
	}
}
