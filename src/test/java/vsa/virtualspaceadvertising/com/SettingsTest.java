/*
 * Tests the settings screen, reached from the main screen's Settings menu item. The tests check
 * that changed values reach the main screen on its next refresh, that the About and Gestures rows
 * open their pages, and that the current-settings view shows what was set.
 */
package vsa.virtualspaceadvertising.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.TextView;

import org.junit.Test;

public class SettingsTest extends ScreenTest {

	Preferences openSettings() {
		// icontext3 is the Settings item, as MainScreenTest checks.
		shadowOf(activity).clickMenuItem(R.id.icontext3);
		return opened(activity, Preferences.class);
	}

	@Test
	public void settingsChangeWhatTheMainScreenDoes() throws Exception {
		launch();
		fix(NEAR_LAT, NEAR_LNG);
		assertEquals(4, activity.adapter.getCount());
		Preferences settings = openSettings();
		assertEquals(5, settings.getPreferenceScreen().getPreferenceCount());
		((ListPreference) settings.findPreference("distance")).setValue("1");
		((CheckBoxPreference) settings.findPreference("perform_updates")).setChecked(false);
		// Pausing and resuming the screen makes it take up the changed settings before the
		// refresh.
		controller.pause().resume();
		shadowOf(activity).clickMenuItem(R.id.icontext);
		// Within 1 mile of the near fix, only two of the four ads remain.
		idleUntil(() -> activity.adapter.getCount() == 2);
		LocationManager locMan = activity.locMan;
		// With location updates turned off, neither provider may still have a request registered.
		assertTrue(shadowOf(locMan).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertTrue(shadowOf(locMan).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void aboutAndGesturesShowTheirPages() {
		launch();
		Preferences settings = openSettings();
		// Rows 3 and 4 of the preference list open the About and Gestures screens.
		settings.getListView().performItemClick(null, 3, 3);
		AboutActivity about = opened(settings, AboutActivity.class);
		assertEquals(about.getString(R.string.aboutUsString), page(about.aboutUsContent));
		settings.getListView().performItemClick(null, 4, 4);
		GesturesActivity gestures = opened(settings, GesturesActivity.class);
		assertEquals(gestures.getString(R.string.gesturesString), page(gestures.gesturesContent));
		assertTrue(page(gestures.gesturesContent).contains("Double tap"));
	}

	@Test
	public void showCurrentSettingsShowsTheValuesSet() {
		launch();
		Preferences settings = openSettings();
		((ListPreference) settings.findPreference("distance")).setValue("25");
		((ListPreference) settings.findPreference("updates_interval")).setValue("60000");
		// Menu item 0 of the settings screen opens ShowSettingActivity.
		shadowOf(settings).clickMenuItem(0);
		ShowSettingActivity shown = opened(settings, ShowSettingActivity.class);
		String text = ((TextView) shown.findViewById(R.id.settings_text_view)).getText().toString();
		// perform_updates is left unset, so its default true is shown.
		assertEquals("Location updates: true\nUpdate interval: 60000 ms\nDistance: 25 miles", text);
	}
}
