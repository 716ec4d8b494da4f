/*
 * Binds the licence check service the way another app would, then checks a licence, creates an
 * order and asks for a login through its interface. bind() builds the service, registers its
 * binder with the shadow application, binds, and waits for the connection. The test first calls
 * with no licence file, then saves a licence file the service never issued and calls again. Order,
 * pay result and login calls go through the same interface.
 */
package com.welravia.quarterhour.member;

import static host.Accounts.SEED_PHONE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welravia.quarterhour.activity.SplashScreen;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.sdk.service.*;

import host.AppHost;
import host.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The licence service another app binds: the check refuses, an order stays unpaid. */
public class LicenceServiceTest extends AppTest {

	/** Binds the service as a client app does; the host creates it and hands over its binder. */
	private static ILicenseCheckService bind() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, LicenseCheckService.class);
		// Registers the service's binder for this component, so bindService hands that binder to
		// the connection.
		shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
				Robolectric.buildService(LicenseCheckService.class, intent).create().get().onBind(intent));
		// The array lets the anonymous connection pass the binder back out.
		final IBinder[] bound = new IBinder[1];
		app.bindService(intent, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				bound[0] = service;
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// The connection callback is posted, so settle delivers it before the binder is read.
		AppHost.settle();
		return ILicenseCheckService.Stub.asInterface(bound[0]);
	}

	@Test
	public void aBoundClientIsRefusedAndItsOrderStaysUnpaid() throws Exception {
		ILicenseCheckService service = bind();
		CheckResult none = service.getLicenseCheck("appId=APP1", "APP1");
		assertNull("no licence stored: no user", none.getUserId());
		// With no licence file, the result echoes the request string with state=4 appended.
		assertEquals("refused, state 4: no licence file", "appId=APP1&state=4", none.getLicense());
		// a licence file the service never issued, with an expiry far ahead
		new LicenseOperate(app()).saveLicense(TelecomUtil.getImei(app()), SEED_PHONE, "2099-12-31 23:59:59", "forged", "U1");
		CheckResult refused = service.getLicenseCheck("appId=APP1", "APP1");
		// The user id is read from the saved file even though the licence itself is refused.
		assertEquals("U1", refused.getUserId());
		assertNull("refused: no licence", refused.getLicense());

		OrderInfo order = service.getOrder("P1", "包月", "APP1", "5", "C1");
		assertEquals("订单已创建,待支付", order.getRespDesc());
		assertEquals("U1", order.getUserId());
		// getPayResult is false both for an unpaid order and for an unknown bill number.
		assertFalse("unpaid", service.getPayResult(order.getSpBillno()));
		assertFalse(service.getPayResult("SP-unknown"));

		// A login request opens SplashScreen marked FROM_SDK 2 and carrying the caller's app id.
		service.starAppLogin("APP1");
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), opened.getComponent().getClassName());
		assertEquals(2, opened.getIntExtra("FROM_SDK", 0));
		assertEquals("APP1", opened.getStringExtra("APPID"));
	}
}
