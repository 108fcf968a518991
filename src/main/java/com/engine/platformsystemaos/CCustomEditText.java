package com.engine.platformsystemaos;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText that hands the back key to the native side and tracks soft keyboard visibility in a
 * static flag.
 */
public class CCustomEditText extends EditText {
	
	/**
	 * Shared by every instance. Only ShowKeyboard updates it, so a keyboard hidden by the system
	 * leaves it stale.
	 */
	public static boolean	ms_bShowKeyboard = false;
	
	public CCustomEditText(Context context) {
		super(context);
	}
	
	public void InitKeyboardStatus()
	{
		// TODO: 初期化時にキーボード出てるかどうか
	}
	
	
	@Override
	public boolean onKeyPreIme(int KeyCode, KeyEvent event) {
		
		boolean bConsume = false;
		
		// Back is not consumed: on its release the keyboard is hidden and the native side notified,
		// then the IME still sees the key. Menu is consumed so the IME never gets it.
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			ShowKeyboard(false);
			MainActivity.GetThis().m_NativeBridge.OnBack();
		} else if (KeyCode == KeyEvent.KEYCODE_MENU) {
			bConsume = true;
		}
		return bConsume;
	}
	
	public void ShowKeyboard(boolean bShow)
	{
		// The show toggle flips the current state, so a request matching the recorded state is
		// skipped to avoid inverting it.
		if (bShow != ms_bShowKeyboard)
		{
			if (bShow)
			{
				InputMethodManager	inputmanager = (InputMethodManager)MainActivity.GetThis().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
			else
			{
				InputMethodManager	inputmanager = (InputMethodManager)MainActivity.GetThis().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanager.hideSoftInputFromWindow(
				                getWindowToken(), 0);
			}
			ms_bShowKeyboard = bShow;
		}
	}
	
}
