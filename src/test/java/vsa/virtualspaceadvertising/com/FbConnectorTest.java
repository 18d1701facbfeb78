package vsa.virtualspaceadvertising.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class FbConnectorTest extends ScreenTest {

	FbConnector share(int row) throws Exception {
		launch();
		fix(NEAR_LAT, NEAR_LNG);
		activity.list1.getOnItemLongClickListener().onItemLongClick(activity.list1, null, row, row);
		// The neutral button is the one that starts FbConnector.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		return opened(activity, FbConnector.class);
	}

	@Test
	public void sharingAnAdPostsItsImageWithItsMessageOnce() throws Exception {
		FbConnector share = share(1);
		assertEquals("summer sale.jpg", share.getIntent().getStringExtra("image"));
		idleUntil(() -> ShadowLog.getLogsForTag("SampleUploadListener").size() == 1);
		assertTrue(share.isFinishing());
		// Gives any second upload thread time to log before the count is checked.
		Thread.sleep(200);
		assertEquals(1, ShadowLog.getLogsForTag("Facebook").size());
		String post = ShadowLog.getLogsForTag("Facebook").get(0).msg;
		// The caption must be the ad's message, and the pattern [1-9][0-9]* rules out an empty
		// picture.
		assertTrue(post, post.matches("POST me/photos .* caption=Half price on all shoes picture=[1-9][0-9]* bytes"));
		assertTrue(ShadowLog.getLogsForTag("SampleUploadListener").get(0).msg.startsWith("Upload answered: {\"id\":"));
	}

	@Test
	public void sharingAnAdWithoutPictureReportsIt() throws Exception {
		FbConnector share = share(2);
		assertEquals("FaceBook Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(share.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("Facebook").isEmpty());
	}
}
