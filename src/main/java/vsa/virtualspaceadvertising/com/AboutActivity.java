/*
 * Shows the About screen by rendering the HTML stored in the aboutUsString resource in a WebView
 * on a gray background, and fills the options menu from the about menu resource.
 */
package vsa.virtualspaceadvertising.com;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

public class AboutActivity extends Activity {

	WebView aboutUsContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		aboutUsContent = (WebView) findViewById(R.id.aboutUsContent);
		String text = getResources().getString(R.string.aboutUsString);
		// With a null base URL and history URL, the string is loaded directly as inline UTF-8
		// HTML, not fetched from anywhere.
		aboutUsContent.loadDataWithBaseURL(null, text, "text/html", "utf-8",
				null);
		aboutUsContent.setBackgroundColor(Color.parseColor("#666666"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

}
