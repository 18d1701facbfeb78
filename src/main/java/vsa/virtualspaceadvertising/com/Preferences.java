/*
 * Builds a settings screen from the preferencescreen resource and wires its two button preferences
 * to open the about and gestures screens. An options-menu entry with id 0 opens
 * ShowSettingActivity; any other item returns false.
 */
package vsa.virtualspaceadvertising.com;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

@SuppressWarnings("deprecation")
public class Preferences extends PreferenceActivity {

	Preference aboutUs;
	Preference gestures;
	
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.layout.preferencescreen);
		
		// These keys must match entries in preferencescreen; a missing key leaves the field null,
		// and the listener setup below would then throw.
		aboutUs = findPreference("aboutButton");
		gestures = findPreference("gestureButton");
		
		aboutUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent myIntent = new Intent(Preferences.this, AboutActivity.class);
				Preferences.this.startActivity(myIntent);
				// Returning false lets the default click handling still run after the activity has
				// been started.
				return false;
			}
		});
		gestures.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent myIntent = new Intent(Preferences.this, GesturesActivity.class);
				Preferences.this.startActivity(myIntent);
				return false;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 0, Menu.NONE, "Show current settings");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			startActivity(new Intent(this, ShowSettingActivity.class));
			return true;
		}

		return false;
	}
}
