/*
 * Sets up a GLES 2 surface whose pixel format depends on translucency, forwards touches to
 * CNativeBridge pointer by pointer, and lets the nested renderer pass surface creation, size
 * changes and frames to the engine.
 */
package com.engine.platformsystemaos;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 2 view of the engine: its renderer drives the engine's frames, and every touch reaches
 * the engine with MotionEvent's pointer id, so one finger keeps one id from down to up.
 */
public class CGL2View extends GLSurfaceView
{
	// 메소드
	public CGL2View( Context context, boolean bTranslucent, int nDepth, int nStencil )
	{
		super( context );

		// Must come before setRenderer, as must the config chooser; GLSurfaceView rejects both
		// once a renderer is set.
		setEGLContextClientVersion( 2 );

		if ( bTranslucent )
		{
			getHolder( ).setFormat( PixelFormat.TRANSLUCENT );
			// RGBA 8888 gives the surface an alpha channel to blend with what lies behind it; the
			// opaque path uses RGB 565 with no alpha.
			setEGLConfigChooser( 8, 8, 8, 8, nDepth, nStencil );
		}
		else
		{
			setEGLConfigChooser( 5, 6, 5, 0, nDepth, nStencil );
		}

		setRenderer( new CRenderer( ) );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// Meaningful only for pointer down and up, where it names the pointer that changed.
		int nIndex = event.getActionIndex( );

		switch ( event.getActionMasked( ) )
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			CNativeBridge.OnTouchDown( event.getPointerId( nIndex ), event.getX( nIndex ), event.getY( nIndex ) );
			break;

		case MotionEvent.ACTION_MOVE:
			for ( int i = 0; i < event.getPointerCount( ); i++ )
			{
				CNativeBridge.OnTouchMove( event.getPointerId( i ), event.getX( i ), event.getY( i ) );
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			CNativeBridge.OnTouchUp( event.getPointerId( nIndex ), event.getX( nIndex ), event.getY( nIndex ) );
			break;

		case MotionEvent.ACTION_CANCEL:
			for ( int i = 0; i < event.getPointerCount( ); i++ )
			{
				CNativeBridge.OnTouchCancel( event.getPointerId( i ), event.getX( i ), event.getY( i ) );
			}
			break;
		}

		// Returning true claims the gesture; returning false on ACTION_DOWN would stop the later
		// events of that gesture from arriving.
		return true;
	}

	// 부속 클래스

	// 엔진의 프레임을 돌린다
	private static class CRenderer implements GLSurfaceView.Renderer
	{
		@Override
		public void onSurfaceCreated( GL10 gl, EGLConfig config )
		{
			CNativeBridge.OnSurfaceCreated( );
		}

		@Override
		public void onSurfaceChanged( GL10 gl, int nWidth, int nHeight )
		{
			CNativeBridge.OnResizeWindow( nWidth, nHeight );
		}

		@Override
		public void onDrawFrame( GL10 gl )
		{
			// Runs on GLSurfaceView's render thread, once per frame in the default continuous
			// mode, while the touch calls above come from the UI thread.
			CNativeBridge.OnUpdate( );
		}
	}
}
