/*
 * Shows the gestures help screen by rendering the HTML stored in the gesturesString resource in a
 * WebView on a gray background, and fills the options menu from the gestures menu resource.
 */
package vsa.virtualspaceadvertising.com;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

public class GesturesActivity extends Activity {

	WebView gesturesContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gestures);
		gesturesContent = (WebView) findViewById(R.id.gesturesContent);
		String text = getResources().getString(R.string.gesturesString);
		// With a null base URL and history URL, the string is loaded directly as inline UTF-8
		// HTML.
		gesturesContent.loadDataWithBaseURL(null, text, "text/html", "utf-8",
				null);
		gesturesContent.setBackgroundColor(Color.parseColor("#666666"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gestures, menu);
		return true;
	}

}
