// Stand-in for the Facebook SDK's AsyncFacebookRunner (Facebook can't be had here): only the members
// that FbConnector and SampleUploadListener use. A request runs off the main thread, logs what it was
// given and answers its listener; nothing is sent anywhere.
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

public class AsyncFacebookRunner {
	private static int photos;
	private final Facebook facebook;

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			public void run() {
				byte[] picture = parameters.getByteArray("picture");
				Log.d("Facebook", httpMethod + " " + graphPath + " token=" + facebook.getAccessToken()
						+ " caption=" + parameters.getString("caption") + " picture=" + (picture == null ? 0 : picture.length) + " bytes");
				// Any other request gets a FacebookError here, whereas the SDK's runner sends
				// whatever Graph path and method it is given.
				if ("POST".equals(httpMethod) && "me/photos".equals(graphPath) && picture != null) {
					listener.onComplete("{\"id\":\"" + newPhotoId() + "\"}", state);
				} else {
					listener.onFacebookError(new FacebookError("The stand-in only takes a picture posted to me/photos"), state);
				}
			}
		}.start();
	}

	private static synchronized int newPhotoId() {
		return ++photos;
	}
}
