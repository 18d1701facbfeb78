/*
 * Shared base for the screen tests. The ad server replacement lives for the whole test class,
 * while each test builds its own screen through launch. fix waits on the screen's getAds future
 * and then drives the main looper until a page has loaded. Posted work, such as fetch results,
 * rotation pages and dialogs, runs only when idle or idleUntil drives the main looper. The
 * rotation timer is cancelled after each test.
 */
package vsa.virtualspaceadvertising.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

import adserver.AdServer;

/**
 * Runs the ad server replacement on a free loopback port, points the JVM's proxy setting at it as a
 * phone's proxy setting would, and starts the main screen from the manifest's launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	/**
	 * A fix within reach of the sample ads; from it the tests get four ads.
	 */
	static final double NEAR_LAT = 39.9612, NEAR_LNG = -82.9988;
	static HttpServer server;
	ActivityController<VirtualSpaceAdvertisingActivity> controller;
	VirtualSpaceAdvertisingActivity activity;

	@BeforeClass
	public static void startAdServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy setting.
		server = AdServer.start(0);
		// With http.proxyHost set, HttpURLConnection sends every http request to this server
		// whatever its host, and the server matches on the path alone.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopAdServer() {
		server.stop(0);
	}

	@After
	public void stopRotation() {
		// activity stays null when a test never reached launch.
		if (activity != null)
			activity.timer.cancel();
	}

	/** Starts the activity that the manifest's launcher intent names, as the host does. */
	VirtualSpaceAdvertisingActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("vsa.virtualspaceadvertising.com");
		// Fails early if the manifest's launcher entry names another class.
		assertEquals(VirtualSpaceAdvertisingActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and onto the screen, as a real
		// launch would.
		controller = Robolectric.buildActivity(VirtualSpaceAdvertisingActivity.class, intent).setup();
		activity = controller.get();
		return activity;
	}

	/** Builds the activity that the last screen started, as the host does. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Gives the main screen a GPS fix as the provider does; the fetch that it starts runs on. */
	void move(double lat, double lng) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setTime(System.currentTimeMillis());
		// The shadow delivers the fix to the listeners that the screen registered, on the main
		// thread.
		shadowOf(activity.locMan).simulateLocation(loc);
		idle();
	}

	/** Gives the main screen a GPS fix, and waits until its fetch has filled the screen. */
	void fix(double lat, double lng) throws Exception {
		move(lat, lng);
		// Fails with a TimeoutException if the fetch takes longer than 10 s.
		activity.getAds.get(10, TimeUnit.SECONDS);
		// The page is loaded on the main thread after the fetch, so the looper must run until it
		// appears.
		idleUntil(() -> page(activity.webView) != null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, so that the rotation timer's pages arrive. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		idle();
		// Tries for up to 200 rounds of 25 ms, about 5 s, then fails through the assertion if the
		// condition still doesn't hold.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static String page(WebView webView) {
		// Null until the web view has had a loadDataWithBaseURL call.
		LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
		return load == null ? null : load.data;
	}
}
