package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games services' Games.Achievements (Google Play services is on no registry
 * here, and Play Games is a service not rebuilt): steps are recorded on the client, and the
 * achievements screen's Intent carries them as extras, achievement id to steps.
 */
public final class Games
{
	public static final Achievements Achievements = new Achievements();

	public static final class Achievements
	{
		public void setStepsImmediate(GoogleApiClient apiClient, String id, int numSteps)
		{
			// Overwrites even downward; Play Games never lowers the steps.
			apiClient.m_Steps.putInt(id, numSteps);
		}

		public Intent getAchievementsIntent(GoogleApiClient apiClient)
		{
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtras(apiClient.m_Steps);
		}
	}
}
