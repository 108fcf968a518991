/*
 * Builds MainActivity under Robolectric, sets up a CTextFieldAOS with id 5, and checks both its
 * view and the native calls that ShadowNativeBridge records. The main looper is idled after setup
 * and after removal, so queued UI work has run before anything is inspected.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.engine.nativeengine.ShadowNativeBridge;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CTextFieldAOSTest
{
	@Test
	public void FieldEditsAndReportsToTheEngine()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> listCalls = ShadowNativeBridge.ms_listCalls;
		CTextFieldAOS field = new CTextFieldAOS();
		field.SetId(5);
		field.SetHint("name");
		field.SetFrame(20, 30, 200, 50);
		field.SetText("abc");
		shadowOf(Looper.getMainLooper()).idle();

		CCustomEditText edit = field.m_EditText;
		assertSame(edit, activity.findViewById(edit.getId()));
		assertTrue(edit.isFocused());
		assertEquals("name", edit.getHint().toString());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) edit.getLayoutParams();
		// SetFrame(20, 30, 200, 50) should arrive on the FrameLayout params as left margin 20, top
		// margin 30, width 200 and height 50.
		assertEquals("20 30 200 50", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
		// Setting the text counts as an edit, so the last recorded call carries id 5 from SetId.
		assertEquals("SendMsg(5, 0, TextEdited)", listCalls.get(listCalls.size() - 1));
		assertEquals("abc", field.GetText());

		listCalls.clear();
		edit.append("d");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The append, the IME Done action and the Enter key-up each send one message, and both
		// Done paths send TextEditDone. The Back down-up pair yields a single OnBack.
		assertEquals(List.of("SendMsg(5, 0, TextEdited)", "SendMsg(5, 0, TextEditDone)", "SendMsg(5, 0, TextEditDone)", "OnBack()"), listCalls);
		assertEquals("abcd", field.GetText());

		field.RemoveView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, edit.getVisibility());
	}
}
