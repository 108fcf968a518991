/*
 * Feeds a scripted two-finger gesture to the activity's GL view and checks that each CNativeBridge
 * touch call carries the right pointer id together with that pointer's coordinates.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.engine.nativeengine.ShadowNativeBridge;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CGL2ViewTest
{
	// One pointer a pair of coordinates, with ids 0, 1, ... in order.
	private static MotionEvent Event(int nAction, float... xy)
	{
		int nCount = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[nCount];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[nCount];
		for (int i = 0; i < nCount; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times, meta and button state, device, edge flags, source and flags are
		// all 0; both precisions are 1.
		return MotionEvent.obtain(0, 0, nAction, nCount, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void TouchesReachTheEngineWithPointerIds()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The GL view is taken as the first child of the content view.
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Cleared after setup so that only the touch calls below are compared.
		ShadowNativeBridge.ms_listCalls.clear();

		// Pointer index 1 shifted into the action's index bits, so getActionIndex returns 1 for
		// the pointer-down and pointer-up events below.
		int nSecond = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.dispatchTouchEvent(Event(MotionEvent.ACTION_DOWN, 10, 20));
		// Both pointers are present, but only index 1, at 30,40, is reported as down.
		view.dispatchTouchEvent(Event(MotionEvent.ACTION_POINTER_DOWN | nSecond, 10, 20, 30, 40));
		view.dispatchTouchEvent(Event(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		view.dispatchTouchEvent(Event(MotionEvent.ACTION_POINTER_UP | nSecond, 11, 21, 32, 42));
		view.dispatchTouchEvent(Event(MotionEvent.ACTION_UP, 12, 22));
		// With one pointer left, cancel reports only pointer 0.
		view.dispatchTouchEvent(Event(MotionEvent.ACTION_CANCEL, 5, 6));

		assertEquals(Arrays.asList("OnTouchDown(0, 10.0, 20.0)", "OnTouchDown(1, 30.0, 40.0)",
			"OnTouchMove(0, 11.0, 21.0)", "OnTouchMove(1, 31.0, 41.0)",
			"OnTouchUp(1, 32.0, 42.0)", "OnTouchUp(0, 12.0, 22.0)", "OnTouchCancel(0, 5.0, 6.0)"), ShadowNativeBridge.ms_listCalls);
	}
}
