/*
 * Declares native entry points that the Java side calls for lifecycle, surface, resize,
 * frame-update, back-key and touch events. SendMsg carries a type, a value and a string tag.
 */
package com.engine.platformsystemaos;

public class CNativeBridge
{
	// 메소드
	public static native void OnInitSystem(String strApkPath, String strPackageName);
	public static native void OnResizeWindow( int nWidth, int nHeight );
	public static native void OnUpdate( );

	public static native void OnBack( );
	public static native void OnPause( );
	public static native void OnResume( );
	public static native void OnStop( );
	public static native void OnDestroy( );

	public static native void OnAppPause( );
	public static native void OnSurfaceCreated( );

	public static native void OnTouchDown( int nId, float fX, float fY );
	public static native void OnTouchMove( int nId, float fX, float fY );
	public static native void OnTouchUp( int nId, float fX, float fY );
	public static native void OnTouchCancel( int nId, float fX, float fY );

	/**
	 * Callers in this package pass the tags "MsgBox", "TextEditDone" and "TextEdited".
	 */
	public static native void SendMsg(int nType, int nValue, String strMsg);
}
