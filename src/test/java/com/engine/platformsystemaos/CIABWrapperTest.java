/*
 * Runs CIABWrapper end to end on game 3 with a two-item catalog: product info, then a cancelled
 * purchase, then a paid one that is consumed. Each step is checked against the string the engine
 * receives.
 */
package com.engine.platformsystemaos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.engine.gameserver.CGameServer;
import com.engine.nativeengine.ShadowNativeBridge;
import com.example.android.trivialdrivesample.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CIABWrapperTest
{
	private static void Idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void AssertHeard(String strMsg)
	{
		assertTrue(strMsg, ShadowNativeBridge.ms_listCalls.contains("SendMsg(0, 0, " + strMsg + ")"));
	}

	@Test
	public void ProductsPurchaseAndConsume() throws Exception
	{
		CGameServer.AddGame(3, "sender3", "KEY3");
		IabHelper.AddCatalogProduct("gem10", "$0.99", "10 gems");
		IabHelper.AddCatalogProduct("gem50", "$3.99", "50 gems");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowNativeBridge.ms_listCalls.clear();

		CIABWrapper.Init(3);
		// Lets the asynchronous billing setup finish before any products are requested.
		Idle();
		CIABWrapper.AddInfo("gem10");
		CIABWrapper.AddInfo("gem50");
		// BuildInfo asks for both ids; the answer lists them in the order they were added.
		CIABWrapper.BuildInfo();
		Idle();
		AssertHeard("IAB_ProductsInfo|[{\"id\":\"gem10\",\"price\":\"$0.99\",\"title\":\"10 gems\"},{\"id\":\"gem50\",\"price\":\"$3.99\",\"title\":\"50 gems\"}]");

		CIABWrapper.Purchase("gem10");
		Idle();
		Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Cancelling the purchase screen gives result 2.
		shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
		Idle();
		AssertHeard("IAB_Purchase|2|gem10");

		CIABWrapper.Purchase("gem10");
		Idle();
		screen = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The purchase data a successful flow returns, naming gem10.
		Intent paid = new Intent().putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, "{\"productId\":\"gem10\",\"orderId\":\"o1\",\"purchaseToken\":\"t1\"}");
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, paid);
		Idle();
		AssertHeard("IAB_Purchase|1|gem10");
		// A successful purchase is followed by the consumption of the same item.
		AssertHeard("IAB_Consume|1|gem10");

		// Request code 1 is not the purchase request code, so billing does not claim this result.
		assertFalse(CIABWrapper.GetBilling().onActivityResult(1, Activity.RESULT_OK, null));
		CIABWrapper.Destroy();
		Idle();
	}
}
