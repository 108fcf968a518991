/*
 * Wraps one single-line EditText laid over the activity content and relays its edits to native
 * code. The constructor and every setter post runnables to MainActivity.mHandler, and these run in
 * posting order. The view built in the constructor therefore exists before the posted RequestFocus
 * and any later setter touch it. Listeners copy the text into m_strText and call SendMsg with the
 * id from SetId. They send "TextEdited" on every change, and "TextEditDone" on Enter or on an IME
 * done, send or go action. GetText reads m_strText directly without posting.
 */
package com.engine.platformsystemaos;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CTextFieldAOS
{
	// 메소드
	public CTextFieldAOS( )
	{
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{
					// Reset inside the runnable, so a SetId posted afterwards still wins; until
					// SetId runs, events report id -1.
					m_nId = -1;
					
					m_EditText = new CCustomEditText( MainActivity.GetThis() );

					m_EditText.setSingleLine( );
					
					m_EditText.setGravity(Gravity.BOTTOM);
					
					// A static counter shared by all fields, so each EditText gets a distinct view
					// id, starting at 1 for the first field.
					m_nGenId++;
					m_EditText.setId( m_nGenId );
					
					// IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen editor,
					// so the field stays where it is drawn. IME_ACTION_DONE makes the keyboard's
					// action key fire the editor-action listener.
					m_EditText.setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE );
					m_EditText.setInputType( EditorInfo.TYPE_CLASS_TEXT );
					
					// 레이아웃 설정
					m_Layout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
					m_Layout.gravity = Gravity.TOP;
					m_Layout.setMargins( 10, 10, 0, 0 );
					// The field starts at 100 by 100 at offset 10,10 until SetFrame supplies real
					// values. m_Layout is kept so SetFrame can edit and reapply the same object.
					m_Layout.width = 100;
					m_Layout.height = 100;
					MainActivity.GetThis( ).addContentView( m_EditText, m_Layout );
					
					// 완료 버튼 처리하기 위한 리스너 등록
					m_EditText.setOnEditorActionListener(
						new TextView.OnEditorActionListener()
						{
							@Override
							public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
							{
								boolean handled = false;
								// Send and go are accepted as well as done, so any of these action
								// keys finishes input.
								if ( actionId == EditorInfo.IME_ACTION_SEND ||
									 actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO )
								{
									// Guards against callbacks that arrive after RemoveView has
									// set the view to null.
									if ( m_EditText != null )
									{
										// 입력 완료시
										String msg = m_EditText.getText( ).toString( );
										m_strText = msg;
										
										Log.i("PlatformAOS", "send event");
										MainActivity.GetThis( ).m_NativeBridge.SendMsg( m_nId, 0, "TextEditDone" );
										m_EditText.ShowKeyboard( false );		//완료 버튼 누를시 키패드 사라지게
										handled = true;
									}
								}
								return handled;
							}
						}
					);
					
					// 키 이벤트가 끝나면 발생하는(키가 떨어져 입력이 완료된 상태에서 발생하는) 리스너를 등록하여 enter key가 눌러졌을 경우 입력처리를 한다.
					m_EditText.setOnKeyListener(
						new View.OnKeyListener()
						{
							public boolean onKey(View v, int keyCode, KeyEvent event)
							{
								boolean handled = false;
								// Only the key release is handled, so one Enter press sends one
								// TextEditDone from this listener.
								if ( ( event.getAction( ) == KeyEvent.ACTION_UP ) && ( keyCode == KeyEvent.KEYCODE_ENTER ) )
								{
									if ( m_EditText != null )
									{
										// 입력 완료시
										String msg = m_EditText.getText( ).toString( );
										m_strText = msg;
										
										MainActivity.GetThis( ).m_NativeBridge.SendMsg( m_nId, 0, "TextEditDone" );
										m_EditText.ShowKeyboard( false );		//완료 버튼 누를시 키패드 사라지게
										handled = true;
									}
								}
									
								if(handled)
								{
									Log.i("PlatformAOS", "send key event");
								}
								
								return handled;
							}
						}
					);
					
					//EditText안의 text가 변경되면 불려지는 리스너
					TextWatcher textWatcher = new TextWatcher()
					{
						public void afterTextChanged(Editable s)
						{
							String msg = s.toString( );
							// Runs for every change, including text set by SetText, so m_strText
							// tracks programmatic and typed edits alike.
							m_strText = msg;
							
							Log.i("PlatformAOS", "text edited");
							
							MainActivity.GetThis( ).m_NativeBridge.SendMsg( m_nId, 0, "TextEdited" );
						}
						 
						public void beforeTextChanged(CharSequence s, int start, int count, int after){}
						public void onTextChanged(CharSequence s, int start, int before, int count){}
					};
					m_EditText.addTextChangedListener(textWatcher);
					
					m_EditText.InitKeyboardStatus( );
				}
			}
		);

		// Posted after the constructor's runnable, so focus and the keyboard are requested only
		// once the view exists.
		RequestFocus( );
	}

	public void RequestFocus( )
	{
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{
					m_EditText.clearFocus( );
					m_EditText.requestFocus( );
				
					m_EditText.ShowKeyboard( true ); 
				}
			}
		);
		
	}

	public void RemoveView( )
	{
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{
					m_EditText.clearFocus( );
					m_EditText.ShowKeyboard(false);		//삭제될때도 키패드 사라지게 ..
					// Added with addContentView, so it leaves the content view, not MainActivity's layout.
					((ViewGroup) m_EditText.getParent()).removeView(m_EditText);
					m_EditText.setVisibility(View.GONE);
					// The editor-action and key listeners test for this null before acting.
					m_EditText = null;
				}
			}
		);
		
	}
	
	public void SetFontSize( final float fSize )
	{
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{
					m_EditText.setTextSize(fSize);
				}
			}
		);
	}
	
	public void SetInputType( final int nType )
	{
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{
					m_EditText.setInputType(nType);
				}
			}
		);
		
	}
	
	public void SetHint( final String str)
	{
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{		
					m_EditText.setHint(str);
				}
			}
		);
		
	}
	
	public void SetFrame(final int nX, final int nY, final int nWidth, final int nHeight )
	{
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{
					// Edits the shared layout params in place, and setLayoutParams makes the view
					// lay out again with them. nX and nY become the left and top margins, while
					// the right and bottom margins stay 0.
					m_Layout.setMargins(nX, nY, 0, 0);
					m_Layout.width = nWidth;
					m_Layout.height = nHeight;
					m_EditText.setLayoutParams( m_Layout );
				}
			}
		);
		
	}
	
	public void SetText( final String str )
	{
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{
					m_EditText.setText( str );
				}
			}
		);
		
	}
	
	public String GetText( )
	{
		
	
		// Returns the last value the listeners copied, not a fresh read of the view. Because the
		// field is volatile, a copy written inside a listener is visible to whichever thread calls
		// here.
		return m_strText;
	}
	
	public void SetId( final int nId)
	{
		MainActivity.mHandler.post(
			new Runnable( )
			{
				public void run( )
				{		
					// Set through the handler so it runs after the constructor's reset to -1.
					m_nId = nId;
				}
			}
		);
		
	}
	
	// 변수
	int m_nId;
	/**
	 * Written only by the listeners; SetText reaches it only through the TextWatcher.
	 */
	volatile String m_strText;
	CCustomEditText m_EditText;
	private FrameLayout.LayoutParams m_Layout;
	static int m_nGenId =0;
}
