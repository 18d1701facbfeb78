// Stand-in for the Facebook SDK's Facebook class, a sign-in service that can't be had here: only the
// members that FbConnector calls. It signs in at once with a token of its own and talks to no server.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;

	private final String appId;
	private String accessToken;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * Ignores permissions and activityCode and answers before returning, whereas the SDK asks for
	 * those permissions on a login screen.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = "stand-in-token-for-" + appId;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// the stand-in's sign-in never waits for a login screen's result
	}
}
