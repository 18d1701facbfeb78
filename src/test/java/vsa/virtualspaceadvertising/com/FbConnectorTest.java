package vsa.virtualspaceadvertising.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class FbConnectorTest extends ScreenTest {

	@Test
	public void sharingAnAdPostsItsImageWithItsMessage() throws Exception {
		launch();
		fix(NEAR_LAT, NEAR_LNG);
		activity.list1.getOnItemLongClickListener().onItemLongClick(activity.list1, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		FbConnector share = opened(activity, FbConnector.class);
		assertEquals("summer sale.jpg", share.getIntent().getStringExtra("image"));
		idleUntil(() -> ShadowLog.getLogsForTag("SampleUploadListener").size() == 2);
		assertTrue(share.isFinishing());
		String post = ShadowLog.getLogsForTag("Facebook").stream().filter(log -> log.msg.startsWith("POST me/photos"))
				.findFirst().get().msg;
		assertTrue(post, post.matches(".* caption=Half price on all shoes picture=[1-9][0-9]* bytes"));
		assertTrue(ShadowLog.getLogsForTag("SampleUploadListener").stream().anyMatch(log -> log.msg.startsWith("Upload answered: {\"id\":")));
	}
}
