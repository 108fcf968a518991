/*
 * Shows message boxes through CMsgBoxAOS and checks the title, message and button labels. It then
 * clicks a button and checks that the engine receives the box's type and the chosen answer as a
 * MsgBox message.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.engine.nativeengine.ShadowNativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CMsgBoxAOSTest
{
	/**
	 * MsgBox's dialog is shown through the main looper, so the looper is idled before the latest
	 * dialog is taken.
	 */
	private static AlertDialog Show(int nMsgType, int nBtnType, String strTitle, String strMsg)
	{
		CMsgBoxAOS.MsgBox(nMsgType, nBtnType, strTitle, strMsg);
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	@Config(qualifiers = "ko")
	public void YesNoBoxInKoreanSendsTheAnswer()
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		// The [[HTML]] prefix on the title makes its markup render, leaving Title; the message has
		// no prefix, so its tags stay as text.
		AlertDialog dlg = Show(7, CMsgBoxAOS.EMT_YESNO, "[[HTML]]<b>Title</b>", "<b>Plain</b>");

		// Not cancelable, so only a button can close it.
		assertFalse(shadowOf(dlg).isCancelable());
		assertEquals("Title", shadowOf(dlg).getTitle().toString());
		assertEquals("<b>Plain</b>", shadowOf(dlg).getMessage().toString());
		assertEquals("예", dlg.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("아니오", dlg.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The box type 7 comes back as the first argument and the answer as the second.
		assertTrue(ShadowNativeBridge.ms_listCalls.contains("SendMsg(7, " + CMsgBoxAOS.EMR_NO + ", MsgBox)"));
	}

	@Test
	public void YesNoCancelBoxHasThreeButtons()
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dlg = Show(9, CMsgBoxAOS.EMT_YESNOCANCLE, "Title", "[[HTML]]a<br>b");

		// With the prefix, <br> becomes a newline.
		assertEquals("a\nb", shadowOf(dlg).getMessage().toString());
		assertEquals("Yes", dlg.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dlg.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The third button of EMT_YESNOCANCLE is the neutral one, labelled Cancel by default.
		assertEquals("Cancel", dlg.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		dlg.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowNativeBridge.ms_listCalls.contains("SendMsg(9, " + CMsgBoxAOS.EMR_CANCEL + ", MsgBox)"));
	}
}
