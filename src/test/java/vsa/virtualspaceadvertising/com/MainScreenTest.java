/*
 * Robolectric tests of the main screen against the ad server replacement. Each test launches the
 * screen, usually gives it the fix near the sample ads, and checks the list, the web view's pages,
 * dialogs and started intents. Gestures are replayed as hand-built MotionEvents through touch(),
 * which times each event from the field time. The helpers therefore reset time to the clock or
 * push it on by a second after each gesture, so that the next gesture's events always come later.
 */
package vsa.virtualspaceadvertising.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends ScreenTest {
	/**
	 * Down time shared by the events of one gesture; touch adds each event's offset to it.
	 */
	long time = SystemClock.uptimeMillis();

	@Test
	public void mainScreenOpensWithItsViewsAndMenu() {
		launch();
		assertTrue(activity.findViewById(R.id.webView1) == activity.webView);
		assertTrue(activity.findViewById(R.id.listView1) == activity.list1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// No fix has arrived at launch, so the screen reports that it is still searching.
		assertTrue(ShadowToast.showedToast("Still Searching for GPS..."));
		// Launching alone must register for GPS updates.
		assertFalse(shadowOf(activity.locMan).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Refresh", menu.findItem(R.id.icontext).getTitle());
		assertEquals("Exit", menu.findItem(R.id.icontext2).getTitle());
		assertEquals("Settings", menu.findItem(R.id.icontext3).getTitle());
	}

	@Test
	public void noNetworkShowsConnectionDialogWhoseButtonCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen must show the Connection dialog instead of fetching.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Connection", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fixNearAdsFillsListAndWebView() throws Exception {
		launch();
		fix(NEAR_LAT, NEAR_LNG);
		// The near fix gets four ads back from the server replacement.
		assertEquals(4, activity.adapter.getCount());
		View row = activity.adapter.getView(0, null, activity.list1);
		assertEquals("Shoe Barn", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		assertEquals("Half price on all shoes", ((TextView) row.findViewById(R.id.item_subtitle)).getText().toString());
		// A row hides the video logo when its ad has no video; the fourth ad, Star Cinema, shows
		// it.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.videoLogo).getVisibility());
		row = activity.adapter.getView(3, null, activity.list1);
		assertEquals("Star Cinema", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.videoLogo).getVisibility());
		assertTrue(page(activity.webView).contains("<h3>Summer Sale</h3>"));
		assertTrue(page(activity.webView).contains("AdvertisingImageUploads/summer sale.jpg"));
		// webViewList holds one page per ad, and text from the ad is HTML-escaped, so < and >
		// arrive as &lt; and &gt;.
		assertTrue(activity.webViewList.get(1).contains("<p>Free coffee refills every morning &lt;before 10am&gt;.</p>"));
		// The 15000 ms matches the default update interval shown on the settings screen.
		assertEquals(15000, shadowOf(activity.locMan).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
	}

	@Test
	public void closingScreenStopsRotation() throws Exception {
		launch();
		fix(NEAR_LAT, NEAR_LNG);
		move(NEAR_LAT, NEAR_LNG);
		TimerTask tick = new TimerTask() {
			public void run() {
			}
		};
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so this proves
		// that destroying the screen stopped the rotation.
		controller.pause().stop().destroy();
		assertThrows(IllegalStateException.class, () -> activity.timer.schedule(tick, 0));
		// The fetch that move started is still running; once it finishes and its results are
		// posted, activity.timer must still be the cancelled one.
		activity.getAds.get(10, TimeUnit.SECONDS);
		idle();
		assertThrows(IllegalStateException.class, () -> activity.timer.schedule(tick, 0));
	}

	@Test
	public void fixFarFromAdsShowsSorryPage() throws Exception {
		launch();
		// A fix in London, far from every sample ad, gets an empty list.
		fix(51.5, -0.12);
		assertEquals(0, activity.adapter.getCount());
		assertTrue(page(activity.webView).contains("We're Sorry."));
		// With no ads, neither a long press nor a swipe has an ad to act on: no dialog appears,
		// and count stays 0.
		longPressWebView();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		swipe(50, 300);
		assertEquals(0, activity.count);
	}

	@Test
	public void tappingRowShowsItsAd() throws Exception {
		launch();
		fix(NEAR_LAT, NEAR_LNG);
		// List positions count the pull-to-refresh header as 0, so position 3 is the third ad
		// (adapter index 2), and count becomes 3.
		activity.list1.performItemClick(null, 3, 3);
		assertTrue(page(activity.webView).contains("<div style='width:99%;height:95%;' ><img"));
		assertTrue(page(activity.webView).contains("AdvertisingImageUploads/pizza.jpg"));
		assertEquals(3, activity.count);
		activity.list1.performItemClick(null, 2, 2);
		assertTrue(page(activity.webView).contains("<p>Free coffee refills every morning &lt;before 10am&gt;.</p>"));
	}

	@Test
	public void longPressingRowOffersAdActions() throws Exception {
		launch();
		fix(NEAR_LAT, NEAR_LNG);
		AlertDialog dialog = longPressRow(1);
		assertEquals("Advertisment", shadowOf(dialog).getTitle());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button of the first ad's dialog starts navigation to that ad's coordinates.
		assertEquals("google.navigation:q=39.9620,-82.9990", shadowOf(activity).getNextStartedActivity().getDataString());
		dialog = longPressRow(4);
		// For an ad with a video, the negative button becomes Watch Video instead of Cancel.
		assertEquals("Watch Video", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://videos.example/movie-night.mp4", video.getDataString());
	}

	AlertDialog longPressRow(int position) {
		activity.list1.getOnItemLongClickListener().onItemLongClick(activity.list1, null, position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void webViewGesturesTurnPauseAndActOnAds() throws Exception {
		launch();
		fix(NEAR_LAT, NEAR_LNG);
		// A right-to-left swipe moves on to the second page, and a left-to-right swipe goes back
		// to the first.
		swipe(300, 50);
		assertEquals(2, activity.count);
		assertEquals(activity.webViewList.get(1), page(activity.webView));
		swipe(50, 300);
		assertEquals(1, activity.count);
		assertEquals(activity.webViewList.get(0), page(activity.webView));

		// Each double tap toggles allow. While it is false, the rotation timer must not change the
		// page, as the check after the 300 ms wait shows.
		doubleTap();
		assertFalse(activity.allow);
		doubleTap();
		assertTrue(activity.allow);
		idleUntil(() -> activity.count == 2);
		String resumed = page(activity.webView);
		doubleTap();
		assertFalse(activity.allow);
		Thread.sleep(300);
		idle();
		assertEquals(resumed, page(activity.webView));

		longPressWebView();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// A long press acts on the ad on show at that moment, here the second one.
		assertEquals("google.navigation:q=39.9700,-83.0050", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	void longPressWebView() {
		time = SystemClock.uptimeMillis();
		// Only a down event is sent; advancing the main looper a second lets the long-press
		// timeout fire.
		touch(MotionEvent.ACTION_DOWN, 100, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	void swipe(float fromX, float toX) {
		touch(MotionEvent.ACTION_DOWN, fromX, 0);
		// One move halfway, so the gesture has a path between the down and the up.
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20);
		touch(MotionEvent.ACTION_UP, toX, 40);
		time += 1000;
	}

	void doubleTap() {
		touch(MotionEvent.ACTION_DOWN, 100, 0);
		touch(MotionEvent.ACTION_UP, 100, 50);
		// The second down comes 150 ms after the first, inside Android's double-tap timeout.
		touch(MotionEvent.ACTION_DOWN, 100, 150);
		touch(MotionEvent.ACTION_UP, 100, 200);
		time += 1000;
	}

	void touch(int action, float x, long after) {
		// Every event has y = 100 and no meta state; only x, the action and the time offset vary.
		activity.webView.dispatchTouchEvent(MotionEvent.obtain(time, time + after, action, x, 100, 0));
	}

	@Test
	public void pullingListPastItsHeaderRefreshes() throws Exception {
		launch();
		fix(NEAR_LAT, NEAR_LNG);
		TextView label = (TextView) activity.findViewById(R.id.pull_to_refresh_text);
		String atRest = activity.getString(R.string.pull_to_refresh_tap_label);
		assertEquals(atRest, label.getText().toString());
		int toasts = ShadowToast.shownToastCount();
		// A 50 px pull stays short of the header's height, so the label returns to rest on the
		// lift and no toast appears.
		pull(50);
		assertEquals(atRest, label.getText().toString());
		assertEquals(toasts, ShadowToast.shownToastCount());
		pull(300);
		assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());
		// The screen's refresh listener shows this toast.
		assertEquals("Refreshing", ShadowToast.getTextOfLatestToast());
		// Waits until the screen calls onRefreshComplete after its fetch.
		idleUntil(() -> atRest.equals(label.getText().toString()));
		// Child 0 is the header, and a tap on it starts a second refresh, hence two toasts in all.
		activity.list1.getChildAt(0).performClick();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
	}

	/**
	 * Sends seven events: a down at y = 10, five moves and an up at the last move's y. Integer
	 * math gives 10 + distance * min(step, 5) / 5, so a 300 px pull passes through 70, 130, 190
	 * and 250 and ends at 310. The last move therefore gives the whole distance as the pull.
	 */
	void pull(int distance) {
		time = SystemClock.uptimeMillis();
		for (int step = 0; step <= 6; step++)
			activity.list1.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20,
					step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					100, 10 + distance * Math.min(step, 5) / 5, 0));
	}

	@Test
	public void infoDialogShows() {
		// The dialog is built on the launched screen with the platform dialog theme.
		InfoDialog dialog = new InfoDialog(launch(), android.R.style.Theme_Dialog);
		dialog.show();
		assertTrue(dialog.isShowing());
	}
}
