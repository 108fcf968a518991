package com.engine.nativeengine;

import com.engine.platformsystemaos.CNativeBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine libplayus_engine (C++, not in this repository): a Robolectric
 * shadow of CNativeBridge that records every native call with its arguments, in order, and prints
 * it, for example "engine: SendMsg(7, 0, TextEdited)". It computes nothing else.
 */
@Implements(CNativeBridge.class)
public class ShadowNativeBridge
{
	/**
	 * Every call heard so far, as "Name(arg, arg, ...)"; it lasts across tests, so each test clears
	 * it first.
	 */
	public static final List<String> ms_listCalls = Collections.synchronizedList(new ArrayList<String>());

	private static void Record(String strName, Object... args)
	{
		StringBuilder sb = new StringBuilder(strName).append("(");
		for (int i = 0; i < args.length; i++)
		{
			sb.append(i == 0 ? "" : ", ").append(args[i]);
		}
		String strCall = sb.append(")").toString();

		ms_listCalls.add(strCall);
		System.out.println("engine: " + strCall);
	}

	@Implementation
	protected static void OnInitSystem(String strApkPath, String strPackageName) { Record("OnInitSystem", strApkPath, strPackageName); }

	@Implementation
	protected static void OnResizeWindow(int nWidth, int nHeight) { Record("OnResizeWindow", nWidth, nHeight); }

	@Implementation
	protected static void OnUpdate() { Record("OnUpdate"); }

	@Implementation
	protected static void OnBack() { Record("OnBack"); }

	@Implementation
	protected static void OnPause() { Record("OnPause"); }

	@Implementation
	protected static void OnResume() { Record("OnResume"); }

	@Implementation
	protected static void OnStop() { Record("OnStop"); }

	@Implementation
	protected static void OnDestroy() { Record("OnDestroy"); }

	@Implementation
	protected static void OnAppPause() { Record("OnAppPause"); }

	@Implementation
	protected static void OnSurfaceCreated() { Record("OnSurfaceCreated"); }

	@Implementation
	protected static void OnTouchDown(int nId, float fX, float fY) { Record("OnTouchDown", nId, fX, fY); }

	@Implementation
	protected static void OnTouchMove(int nId, float fX, float fY) { Record("OnTouchMove", nId, fX, fY); }

	@Implementation
	protected static void OnTouchUp(int nId, float fX, float fY) { Record("OnTouchUp", nId, fX, fY); }

	@Implementation
	protected static void OnTouchCancel(int nId, float fX, float fY) { Record("OnTouchCancel", nId, fX, fY); }

	@Implementation
	protected static void SendMsg(int nType, int nValue, String strMsg) { Record("SendMsg", nType, nValue, strMsg); }
}
