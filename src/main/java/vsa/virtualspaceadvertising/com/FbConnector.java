/*
 * Posts an ad's image and caption to the signed-in user's photos. onCreate reads the caption and
 * image path from the launching intent, starts a background thread that downloads the image, and
 * at the same time opens the login dialog. When login completes with an access token,
 * postImageonWall waits for that thread, re-encodes the picture as a JPEG and sends it with the
 * caption in an asynchronous request before closing the activity. onActivityResult must pass
 * results back to the SDK so that the login listener is called.
 */
package vsa.virtualspaceadvertising.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class FbConnector extends Activity {
	/**
	 * Session object: authorize and authorizeCallback drive the login, and postImageonWall builds
	 * its request runner from it.
	 */
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	/**
	 * Written by the download thread and read only after postImageonWall has joined that thread.
	 */
	Drawable picture;
	String caption;
	EditText text;
	String imageLocation;
	Bitmap bm;
	Thread download;
	/**
	 * Base folder for uploaded ad images; the intent's image path is appended to it.
	 */
	final String URL = "http://uploads.example/AdvertisingImageUploads/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The launching intent must carry both the caption and image extras, because imageLocation
		// is dereferenced on the next line.
		this.caption = intent.getExtras().getString("caption");
		this.imageLocation = intent.getExtras().getString("image");
		// Spaces are percent-encoded so the path forms a valid URL, e.g. "summer ad.jpg" becomes
		// "summer%20ad.jpg".
		this.imageLocation = imageLocation.replace(" ", "%20");
		// The image is loaded off the main thread while login runs, and is null if the download fails.
		this.download = new Thread() {
			public void run() {
				picture = LoadImageFromWebOperations(URL + imageLocation);
			}
		};
		download.start();

		facebook.authorize(this,
				new String[] { "user_photos,publish_actions,publish_stream" },
				Facebook.FORCE_DIALOG_AUTH, new Facebook.DialogListener() {

					public void onComplete(Bundle values) {
						// The listener being called does not by itself prove a session exists, so
						// the token is checked before anything is posted.
						if (facebook.getAccessToken() != null) {
							postImageonWall();
						} else {
							new AlertDialog.Builder(FbConnector.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("FaceBook Error")
							.setMessage("Facebook App is Disabled or Not Installed")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}).show();
						}
					}

					public void onFacebookError(FacebookError e) {
						new AlertDialog.Builder(FbConnector.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("FaceBook Error").setMessage(e.getMessage())
						.show();
					}

					public void onError(DialogError e) {
						new AlertDialog.Builder(FbConnector.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("FaceBook Error").setMessage(e.getMessage())
						.show();
					}

					public void onCancel() {
					}
				});
	}

	/**
	 * Returns null instead of throwing when the URL cannot be opened or decoded; the exception is
	 * only logged.
	 */
	public static Drawable LoadImageFromWebOperations(String url) {
		Drawable d = null;
		try {
			InputStream is = (InputStream) new URL(url).getContent();
			d = Drawable.createFromStream(is, "src name");
			is.close();
		} catch (Exception e) {
			Log.d("IMAGE-FROM-WEB", e.toString());
		}
		return d;
	}

	public void postImageonWall() {
		// Waits for the image's download; an image that could not be loaded is reported.
		try {
			download.join();
		} catch (InterruptedException e) {
		}
		if (this.picture == null) {
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("FaceBook Error").setMessage("The ad's image could not be loaded")
			.show();
			return;
		}
		// The drawable is cast to BitmapDrawable to get its pixels, which are then recompressed as
		// a JPEG at quality 100.
		Bitmap pic = ((BitmapDrawable) this.picture).getBitmap();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		pic.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		byte[] data = baos.toByteArray();

		Bundle params = new Bundle();
		params.putString("caption", this.caption);
		// The JPEG bytes are sent as the "picture" field of the me/photos POST, along with the
		// caption.
		params.putByteArray("picture", data);

		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		mAsyncRunner.request("me/photos", params, "POST",
				new SampleUploadListener(), null);
		// The activity closes right after the request starts, and its result goes to
		// SampleUploadListener.
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login result to the SDK, which then calls the DialogListener passed to
		// authorize.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
}
