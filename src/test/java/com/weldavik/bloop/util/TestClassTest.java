/*
 * Runs TestClass and the push helpers under Robolectric and checks what they leave behind: intents
 * queued on the shadow activity, notifications in the shadow NotificationManager, dialogs shown,
 * and HTTP requests caught by a local HttpServer. Dialog tests go through click, which builds
 * DialogActivity from the intent TestClass started and then presses a button. HTTP tests record
 * each request as one string on the requests queue, which the test takes or polls.
 */
package com.weldavik.bloop.util;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.weldavik.bloop.util.push.HttpConnectionUtility;
import java.io.ByteArrayInputStream;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TestClassTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity, TestClass and
	 * request queue.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final TestClass testClass = new TestClass();
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private HttpServer server;

	@Test
	public void sendToastStartsChooserAroundTextToSend() {
		testClass.sendToast(activity);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("sendTo", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("This is my text to send.", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void savedIntIsReadBackAndUnsavedKeyReadsZero() {
		TestClass.saveInt("score", 42, activity);
		assertEquals(42, TestClass.readInt("score", activity));
		assertEquals(0, TestClass.readInt("never", activity));
	}

	@Test
	public void sendNotifShowsMessage() {
		TestClass.sendNotif(activity, "Hello");
		Bundle extras = notification().extras;
		assertEquals("GCM Notification", extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hello", extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Hello", extras.getString(Notification.EXTRA_BIG_TEXT));
		assertNotNull(notification().getSmallIcon());
	}

	@Test
	public void pushMessageBecomesNotification() {
		activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.weldavik.bloop.util").putExtra("message", "Hi"));
		// The broadcast is delivered through the main looper, so it is idled before the
		// notification is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hi", notification().extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void checkPlayServicesWithoutThemShowsErrorDialog() {
		assertFalse(testClass.checkPlayServices(activity));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rateDialogOkOpensStoreAndStopsAsking() {
		testClass.showRateDialog(activity, "Rate us?", "Rate", "No", "Later");
		// The dialog checked next is the one DialogActivity showed in onCreate, inside click.
		Activity dialogActivity = click(BUTTON_POSITIVE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate us?", shadowOf(dialog).getMessage());
		assertEquals("Rate", dialog.getButton(BUTTON_POSITIVE).getText());
		assertEquals("No", dialog.getButton(BUTTON_NEGATIVE).getText());
		assertEquals("Later", dialog.getButton(BUTTON_NEUTRAL).getText());
		Intent store = shadowOf(dialogActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.weldavik.bloop.util", store.getDataString());
		assertTrue(dialogActivity.isFinishing());
		// After a positive answer "rate" holds 1, so the second call must start no activity.
		testClass.showRateDialog(activity, "Rate us?", "Rate", "No", "Later");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rateDialogRemindLaterAsksAgain() {
		testClass.showRateDialog(activity, "Rate us?", "Rate", "No", "Later");
		// The neutral button stores nothing under "rate", so the next call starts DialogActivity
		// again.
		click(BUTTON_NEUTRAL);
		testClass.showRateDialog(activity, "Rate us?", "Rate", "No", "Later");
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void updateDialogOkOpensPlayServicesInStore() {
		testClass.showUpdateGoogleDialog(activity, "Update?", "Update", "No");
		Intent store = shadowOf(click(BUTTON_POSITIVE)).getNextStartedActivity();
		assertEquals("market://details?id=com.google.android.gms", store.getDataString());
	}

	@Test
	public void initPushPostsRegistrationIdAndMode() throws Exception {
		// The server binds that port on localhost, so the push_server_url resource must point to
		// localhost with path /push.
		serve(new URL(activity.getString(R.string.push_server_url)).getPort(), 200);
		testClass.initPush(activity, 3);
		// Registration runs on PushRegisterer's thread, so the request is awaited for up to 10
		// seconds.
		String request = requests.poll(10, TimeUnit.SECONDS);
		assertTrue(request, request.startsWith("POST /push "));
		// The id is the package name, ":" and the sender id. Here that gives
		// "com.weldavik.bloop.util:bloop", whose colon form encoding turns into %3A.
		assertTrue(request, request.contains("regId=com.weldavik.bloop.util%3Abloop"));
		assertTrue(request, request.contains("mode=3"));
	}

	@Test
	public void getSendsEncodedParametersInQueryAndReturnsStatus() throws Exception {
		// Port 0 lets the system pick a free port, and the returned URL carries it with path /q.
		String url = serve(0, 404);
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("a", "1");
		parameters.put("b", "x y");
		assertEquals(404, HttpConnectionUtility.getDataFromUrl(url, HttpConnectionUtility.REQUEST_GET, parameters, null));
		// The LinkedHashMap keeps a before b, the space in "x y" is encoded as +, and a GET has no
		// body, so the string ends in the space after the URI.
		assertEquals("GET /q?a=1&b=x+y ", requests.take());
		// Null parameters give no query string at all.
		HttpConnectionUtility.getDataFromUrl(url, HttpConnectionUtility.REQUEST_GET, null, null);
		assertEquals("GET /q ", requests.take());
	}

	@Test
	public void getStringFromStreamJoinsLines() throws Exception {
		// Lines are joined without their \n or \r\n endings, and a null stream gives the empty
		// string.
		assertEquals("ab", HttpConnectionUtility.getStringFromStream(new ByteArrayInputStream("a\nb\r\n".getBytes())));
		assertEquals("", HttpConnectionUtility.getStringFromStream(null));
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private Notification notification() {
		// The notification is looked up under id 1, the id sendNotif is expected to post under.
		return shadowOf((NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private Activity click(int which) {
		// Uses the last intent the test activity started, so a show…Dialog call must come first.
		// setup runs onCreate, which shows the dialog.
		Activity dialogActivity = Robolectric.buildActivity(DialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idling the main looper lets the click and the dismissal that follows it run before the
		// test checks the results.
		shadowOf(Looper.getMainLooper()).idle();
		return dialogActivity;
	}

	private String serve(int port, int status) throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			// Method, URI and body are joined with spaces, so a request without a body ends in a
			// trailing space.
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes());
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
			requests.add(request);
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort() + "/q";
	}
}
