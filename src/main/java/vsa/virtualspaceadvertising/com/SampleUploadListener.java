/*
 * Logs the answer to each upload under the tag SampleUploadListener, the raw response on success
 * or the error's message on failure, and ignores the state argument.
 */
package vsa.virtualspaceadvertising.com;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

/**
 * Receives the answers to FbConnector's uploads; FbConnector has closed by then, so they are only logged.
 */
public class SampleUploadListener implements RequestListener {

	public void onComplete(String response, Object state) {
		Log.d("SampleUploadListener", "Upload answered: " + response);
	}

	public void onFacebookError(FacebookError e, Object state) {
		Log.d("SampleUploadListener", "Upload failed: " + e.getMessage());
	}
}
