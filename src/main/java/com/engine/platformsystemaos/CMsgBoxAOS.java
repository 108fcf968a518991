/*
 * Shows modal alert dialogs for native code and reports which button was pressed through
 * CNativeBridge.SendMsg. Init stores the context, bridge and language in static fields, and it
 * must run before MsgBox, because the posted runnable builds the dialog from that context and the
 * listeners reach the bridge. MsgBox picks a button set from nBtnType and attaches one listener
 * per button. Each listener sends the caller's nMsgType, its own EMR_ result code and the tag
 * "MsgBox". Button captions come from each listener's GetButtonName, which reads the shared
 * language at the moment the dialog is built.
 */
package com.engine.platformsystemaos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

// 메시지 박스
public class CMsgBoxAOS
{
	// 메소드
	public static void Init( Context context, CNativeBridge NativeBridge, int nLanguage )
	{
		// These fields are static, so a later Init replaces the context, bridge and language for
		// every message box shown after it.
		m_Context = context;
		m_NativeBridge = NativeBridge;
		m_nLanguage = nLanguage;
	}

	/**
	 * Returns at once, because the dialog is built and shown later when the posted runnable runs.
	 * The caller learns the answer only through SendMsg. strTitle and strMsg must not be null,
	 * since replace is called on both.
	 */
	public static void MsgBox( final int nMsgType, final int nBtnType, final String strTitle, final String strMsg )
	{
		// 메인 스레드에서 실행
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{
					AlertDialog Dlg = new AlertDialog.Builder( m_Context ).create( );
					// Not cancelable, so back presses and outside taps do not close the dialog,
					// and the native side hears about the box only through a button listener.
					Dlg.setCancelable( false );

					// A title containing the marker "[[HTML]]" anywhere is treated as HTML: every
					// occurrence is stripped and the rest is parsed, so "[[HTML]]<b>Hi</b>" shows
					// a bold "Hi". If stripping changes nothing, the title is shown as plain text.
					String strTest = strTitle.replace( "[[HTML]]", "" );

					if ( strTest.compareTo( strTitle ) == 0 )
					{
						Dlg.setTitle( strTitle );
					}
					else
					{
						Dlg.setTitle( Html.fromHtml( strTest ) );
					}

					// The message body follows the same marker rule as the title.
					strTest = strMsg.replace( "[[HTML]]", "" );

					if ( strTest.compareTo( strMsg ) == 0 )
					{
						Dlg.setMessage( strMsg );
					}
					else
					{
						Dlg.setMessage( Html.fromHtml( strTest ) );
					}

					// setButton, setButton2 and setButton3 fill the positive, negative and neutral
					// slots. Yes, OK, Retry and Purchase therefore take the positive slot and
					// Cancel the negative one. In EMT_YESNOCANCLE, No takes the negative slot and
					// Cancel the neutral one. Any other nBtnType adds no buttons.
					switch ( nBtnType )
					{
					case EMT_OK:
						Dlg.setButton( ListenerOK.GetButtonName( ), new ListenerOK( nMsgType ) );
						break;

					case EMT_YESNO:
						Dlg.setButton2( ListenerNo.GetButtonName( ), new ListenerNo( nMsgType ) );
						Dlg.setButton( ListenerYes.GetButtonName( ), new ListenerYes( nMsgType ) );
						break;

					case EMT_OKCANCEL:
						Dlg.setButton2( ListenerCancel.GetButtonName( ), new ListenerCancel( nMsgType ) );
						Dlg.setButton( ListenerOK.GetButtonName( ), new ListenerOK( nMsgType ) );
						break;

					case EMT_YESNOCANCLE:
						Dlg.setButton3( ListenerCancel.GetButtonName( ), new ListenerCancel( nMsgType ) );
						Dlg.setButton2( ListenerNo.GetButtonName( ), new ListenerNo( nMsgType ) );
						Dlg.setButton( ListenerYes.GetButtonName( ), new ListenerYes( nMsgType ) );
						break;

					case EMT_RETRYCANCEL:
						Dlg.setButton2( ListenerCancel.GetButtonName( ), new ListenerCancel( nMsgType ) );
						Dlg.setButton( ListenerRetry.GetButtonName( ), new ListenerRetry( nMsgType ) );
						break;

					case EMT_PURCHASECANCLE:
						Dlg.setButton2( ListenerCancel.GetButtonName( ), new ListenerCancel( nMsgType ) );
						Dlg.setButton( ListenerPurchase.GetButtonName( ), new ListenerPurchase( nMsgType ) );
						break;
					}

					Dlg.show( );
				}
			}
		);
	}

	// 변수

	public static final int LANGUAGE_ENG = 0;
	/**
	 * Only LANGUAGE_KOR changes the captions; any other value of m_nLanguage, including
	 * LANGUAGE_ENG, gives the English names.
	 */
	public static final int LANGUAGE_KOR = 1;

	private static Context m_Context = null;
	/**
	 * Public and static because each button listener reaches it through CMsgBoxAOS to report a
	 * click.
	 */
	public static CNativeBridge m_NativeBridge = null;

	private static CMsgBoxAOS m_Singleton = null;

	public static int m_nLanguage = LANGUAGE_ENG;

	// 메시지 박스 타입

	public static final int EMT_OK               = 0;
	public static final int EMT_OKCANCEL         = 1;
	public static final int EMT_YESNO            = 2;
	public static final int EMT_YESNOCANCLE      = 3;
	public static final int EMT_RETRYCANCEL      = 4;
	public static final int EMT_PURCHASECANCLE   = 5;

	// 메시지 박스 결과

	public static final int EMR_OK          = 0;
	/**
	 * These EMR_ codes are sent as the nValue argument of SendMsg, one per listener class. They
	 * are a separate numbering from the EMT_ button sets even where the numbers coincide.
	 */
	public static final int EMR_CANCEL      = 1;
	public static final int EMR_YES         = 2;
	public static final int EMR_NO          = 3;
	public static final int EMR_RETRY       = 4;
	public static final int EMR_PURCHASE    = 5;

	// 부속 클래스

	// 취소
	public static class ListenerCancel implements DialogInterface.OnClickListener
	{
		// 메소드
		public ListenerCancel( int nType )
		{
			// nType is the nMsgType given to MsgBox, kept so the click is reported under the same
			// type.
			this.m_nType = nType;
		}

		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			// Reports EMR_CANCEL with the box's type; AlertDialog closes itself after a button
			// listener returns.
			CMsgBoxAOS.m_NativeBridge.SendMsg( m_nType, CMsgBoxAOS.EMR_CANCEL, "MsgBox" );
		}

		// 함수
		public static String GetButtonName( )
		{
			String strName = "Cancel";

			// Read each time a dialog is built, so a language change through Init affects only
			// dialogs created afterwards.
			switch ( CMsgBoxAOS.m_nLanguage )
			{
			case CMsgBoxAOS.LANGUAGE_KOR:
				strName = "취소";
				break;
			}

			return strName;
		}

		// 변수
		protected int m_nType = -1;
	}

	// 아니오
	protected static class ListenerNo implements DialogInterface.OnClickListener
	{
		// 메소드
		public ListenerNo( int nType )
		{
			this.m_nType = nType;
		}

		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			CMsgBoxAOS.m_NativeBridge.SendMsg( m_nType, CMsgBoxAOS.EMR_NO, "MsgBox" );
		}

		// 함수
		public static String GetButtonName( )
		{
			String strName = "No";

			switch ( CMsgBoxAOS.m_nLanguage )
			{
			case CMsgBoxAOS.LANGUAGE_KOR:
				strName = "아니오";
				break;
			}

			return strName;
		}

		// 변수
		protected int m_nType = -1;
	}

	// 확인
	public static class ListenerOK implements DialogInterface.OnClickListener
	{
		// 메소드
		public ListenerOK( int nType )
		{
			this.m_nType = nType;
		}

		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			CMsgBoxAOS.m_NativeBridge.SendMsg( m_nType, CMsgBoxAOS.EMR_OK, "MsgBox" );
		}

		// 함수
		public static String GetButtonName( )
		{
			String strName = "OK";

			switch ( CMsgBoxAOS.m_nLanguage )
			{
			case CMsgBoxAOS.LANGUAGE_KOR:
				strName = "확인";
				break;
			}

			return strName;
		}

		// 변수
		protected int m_nType = -1;
	}

	// 구매
	protected static class ListenerPurchase implements DialogInterface.OnClickListener
	{
		// 메소드
		public ListenerPurchase( int nType )
		{
			this.m_nType = nType;
		}

		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			// Reports EMR_PURCHASE, which only EMT_PURCHASECANCLE boxes can produce.
			CMsgBoxAOS.m_NativeBridge.SendMsg( m_nType, CMsgBoxAOS.EMR_PURCHASE, "MsgBox" );
		}

		// 함수
		public static String GetButtonName( )
		{
			String strName = "Purchase";

			switch ( CMsgBoxAOS.m_nLanguage )
			{
			case CMsgBoxAOS.LANGUAGE_KOR:
				strName = "구매";
				break;
			}

			return strName;
		}

		// 변수
		protected int m_nType = -1;
	}

	// 다시 시도
	protected static class ListenerRetry implements DialogInterface.OnClickListener
	{
		// 메소드
		public ListenerRetry( int nType )
		{
			this.m_nType = nType;
		}

		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			CMsgBoxAOS.m_NativeBridge.SendMsg( m_nType, CMsgBoxAOS.EMR_RETRY, "MsgBox" );
		}

		// 함수
		public static String GetButtonName( )
		{
			String strName = "Retry";

			switch ( CMsgBoxAOS.m_nLanguage )
			{
			case CMsgBoxAOS.LANGUAGE_KOR:
				strName = "다시시도";
				break;
			}

			return strName;
		}

		// 변수
		protected int m_nType = -1;
	}

	// 예
	protected static class ListenerYes implements DialogInterface.OnClickListener
	{
		// 메소드
		public ListenerYes( int nType )
		{
			this.m_nType = nType;
		}

		@Override
		public void onClick( DialogInterface dialog, int which )
		{
			// Reports EMR_YES, from EMT_YESNO or EMT_YESNOCANCLE boxes.
			CMsgBoxAOS.m_NativeBridge.SendMsg( m_nType, CMsgBoxAOS.EMR_YES, "MsgBox" );
		}

		// 함수
		public static String GetButtonName( )
		{
			String strName = "Yes";

			switch ( CMsgBoxAOS.m_nLanguage )
			{
			case CMsgBoxAOS.LANGUAGE_KOR:
				strName = "예";
				break;
			}

			return strName;
		}

		// 변수
		protected int m_nType = -1;
	}
}
