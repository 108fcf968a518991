/*
 * Reads the market string resource through the running MainActivity, so it needs GetThis to be set
 * by onCreate first.
 */
package com.obmetia.ss2;

import android.annotation.SuppressLint;

import com.engine.platformsystemaos.MainActivity;

import us.kr.stylishsprint2.R;

@SuppressLint("DefaultLocale")
class CLaunchInfo
{
	public CLaunchInfo()
	{
	}

	public static String GetMarketString()
	{
		return MainActivity.GetThis().getResources().getString(R.string.market);
	}
}
