/*
 * Reads the three settings once in onCreate and shows them as three lines. Values changed while
 * this screen is open don't show until it is created again.
 */
package vsa.virtualspaceadvertising.com;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

/**
 * Shows the current values of the settings that Preferences edits.
 */
public class ShowSettingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_settings_layout);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A key that was never saved falls back to the default given here: true, 15000 and 100.
		String settings = "Location updates: " + prefs.getBoolean("perform_updates", true);
		// The interval and distance are read with getString because they are stored as strings.
		settings += "\nUpdate interval: " + prefs.getString("updates_interval", "15000") + " ms";
		settings += "\nDistance: " + prefs.getString("distance", "100") + " miles";
		((TextView) findViewById(R.id.settings_text_view)).setText(settings);
	}
}
