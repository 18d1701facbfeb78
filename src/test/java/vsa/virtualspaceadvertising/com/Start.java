/*
 * Prints each list row as title | subtitle, with a [video] mark when the row's video logo is
 * visible, then the web view's current page.
 */
package vsa.virtualspaceadvertising.com;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start under its host: the README's start command runs it alone (it is no test). It starts
 * the ad server replacement, launches the main screen from the launcher intent, gives it the GPS fix
 * -Dlat= -Dlng= and prints what the screen then shows.
 */
public class Start extends ScreenTest {

	@Test
	public void start() throws Exception {
		launch();
		// Without -Dlat and -Dlng it uses the same fix as NEAR_LAT and NEAR_LNG; a value that
		// isn't a number throws NumberFormatException.
		fix(Double.parseDouble(System.getProperty("lat", "39.9612")), Double.parseDouble(System.getProperty("lng", "-82.9988")));
		System.out.println("List rows:");
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			View row = activity.adapter.getView(i, null, activity.list1);
			System.out.println("  " + ((TextView) row.findViewById(R.id.item_title)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.item_subtitle)).getText()
					+ (row.findViewById(R.id.videoLogo).getVisibility() == View.VISIBLE ? " | [video]" : ""));
		}
		System.out.println("Web view page:\n  " + page(activity.webView));
	}
}
