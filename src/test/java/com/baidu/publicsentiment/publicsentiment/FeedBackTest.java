/*
 * Tests FeedBackActivity. Empty feedback is refused with a toast and sends nothing, while text is
 * posted with the user's ucid and st, followed by a success toast and the screen finishing.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Feedback is sent, and refused when empty. */
public class FeedBackTest extends AppTestBase {

	@Test
	public void sendsFeedbackAndRefusesAnEmptyOne() throws Exception {
		signIn("1", "st1");
		// The feedback answer carries only the code, with no data.
		answer("feedback", "{\"code\":0}");
		FeedBackActivity activity = start(FeedBackActivity.class, null);
		activity.findViewById(R.id.feedback_send).performClick();
		assertEquals("请输入有效的内容", ShadowToast.getTextOfLatestToast());
		// Lets any request in flight reach the server before checking that none was sent.
		settle();
		assertTrue(requests.isEmpty());

		((EditText) activity.findViewById(R.id.feedback_edittext)).setText("列表加载慢");
		// The user has not allowed reading the phone number: the feedback goes without it.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		activity.findViewById(R.id.feedback_send).performClick();
		waitFor(activity::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("列表加载慢", requests("feedback").get(0).get("content"));
		assertEquals("1", requests("feedback").get(0).get("ucid"));
		// The st sent is the plain token, although signIn stores it encrypted.
		assertEquals("st1", requests("feedback").get(0).get("st"));
		// Without the read-phone-state permission the form has no phone_num key at all.
		assertTrue(!requests("feedback").get(0).containsKey("phone_num"));
	}
}
