/*
 * Tests the settings screen. It loads the alert configuration, shows the signed-in user, and
 * checks new start, end and interval values against each other before posting them. It offers a
 * download when the server reports a higher version code, and signs out after a confirmation.
 * openSettings waits for the loaded start time and lets pending work settle, so updates posted
 * while loading are already counted.
 */
package com.baidu.publicsentiment.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import dao.DaoMaster;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.ValueStorage;

/** The user, the push alert settings, the update check and signing out. */
public class SettingTest extends AppTestBase {

	private SettingActivity openSettings() throws Exception {
		signIn("10001", "st");
		answer("getalertconfig", ok("{\"is_alert\":1,\"start_time\":\"08:00\",\"end_time\":\"20:00\","
				+ "\"alert_interval_time\":\"3\"}"));
		answer("updatealertconfig", ok("true"));
		SettingActivity activity = start(SettingActivity.class, null);
		waitFor(() -> "08:00".equals(text(activity, R.id.mine_send_time_start_value)));
		settle();
		return activity;
	}

	private static String text(SettingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the row's popup, sets the picker's hour and minute, then confirms with the popup's
	 * button.
	 */
	private static void pickTime(SettingActivity activity, int row, int hour, int minute) {
		activity.findViewById(row).performClick();
		View popup = activity.mTimePickerPopupWindow.getContentView();
		TimePicker picker = popup.findViewById(R.id.timePicker);
		picker.setHour(hour);
		picker.setMinute(minute);
		popup.findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void showsTheUserAndKeepsTheLoadedAlertTimes() throws Exception {
		SettingActivity activity = openSettings();
		assertEquals("user10001", text(activity, R.id.mine_name));
		assertEquals("10001", text(activity, R.id.mine_id));
		assertEquals("V 1.0", text(activity, R.id.mine_update_version));
		assertEquals("20:00", text(activity, R.id.mine_send_time_end_value));
		assertEquals("3小时", text(activity, R.id.mine_send_time_interval_value));
		assertTrue(((CheckBox) activity.findViewById(R.id.mine_send)).isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_send_time).getVisibility());
		// Turning push on while loading posts the settings: the loaded ones, not the screen's defaults.
		for (Map<String, String> update : requests("updatealertconfig")) {
			assertEquals("08:00|20:00|3|1", update.get("start_time") + "|" + update.get("end_time") + "|"
					+ update.get("alert_interval_time") + "|" + update.get("is_alert"));
		}
	}

	@Test
	public void refusesAStartNotBeforeTheEndAndSavesValidTimes() throws Exception {
		SettingActivity activity = openSettings();
		// Counted after loading, since loading itself may already have posted updates.
		int updates = requests("updatealertconfig").size();
		// 21:00 is after the loaded end of 20:00, so it is refused: the toast shows, the start
		// stays 08:00 and no update is posted.
		pickTime(activity, R.id.mine_send_time_start, 21, 0);
		assertEquals("开始时间不能大于结束时间，请重新设置", ShadowToast.getTextOfLatestToast());
		assertEquals("08:00", text(activity, R.id.mine_send_time_start_value));
		settle();
		assertEquals(updates, requests("updatealertconfig").size());

		// 07:30 is before 20:00, so it is shown, posted, toasted as saved and kept in
		// ValueStorage.
		pickTime(activity, R.id.mine_send_time_start, 7, 30);
		assertEquals("07:30", text(activity, R.id.mine_send_time_start_value));
		waitForAnswers("updatealertconfig", updates + 1);
		assertEquals("07:30", requests("updatealertconfig").get(updates).get("start_time"));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("07:30", ValueStorage.getString("send_time_start"));

		// An end of 07:00 is refused because it falls before the new start of 07:30.
		pickTime(activity, R.id.mine_send_time_end, 7, 0);
		assertEquals("结束时间不能小于开始时间，请重新设置", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.mine_send_time_interval).performClick();
		View popup = activity.mTimePickerPopupWindow.getContentView();
		((NumberPicker) popup.findViewById(R.id.numberPicker)).setValue(6);
		popup.findViewById(R.id.btn_sure).performClick();
		assertEquals("6小时", text(activity, R.id.mine_send_time_interval_value));
		waitForAnswers("updatealertconfig", updates + 2);
		assertEquals("6", requests("updatealertconfig").get(updates + 1).get("alert_interval_time"));
	}

	@Test
	public void offersANewerVersionAndSaysWhenLatest() throws Exception {
		SettingActivity activity = openSettings();
		answer("version", ok("{\"version_code\":2,\"version_name\":\"1.1\",\"url\":\"http://download.example/app.apk\"}"));
		// The answer's version_code 2 must produce a dialog offering V 1.1, whose positive button
		// starts an intent on the download URL. The later answer with version_code 1 must only
		// show the latest-version toast.
		activity.findViewById(R.id.mine_update).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 V 1.1", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent download = nextStarted(activity);
		assertEquals("http://download.example/app.apk", download.getDataString());

		answer("version", ok("{\"version_code\":1,\"version_name\":\"1.0\",\"url\":\"http://download.example/app.apk\"}"));
		activity.findViewById(R.id.mine_update).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void signOutDropsTheUserSoTheNextStartAsksToSignIn() throws Exception {
		SettingActivity activity = openSettings();
		answer("logout", "{\"code\":0}");
		activity.findViewById(R.id.mine_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The user row is deleted only after the logout answer arrives, so the test polls for it.
		waitFor(() -> DaoMaster.getDefaultDaoSession(activity).getUserDao().loadAll().isEmpty());
		assertEquals("10001", requests("logout").get(0).get("ucid"));
		// The emptied current user id is what sends the next MainActivity start to sign-in.
		assertEquals("", ValueStorage.getString("current_user_id"));

		MainActivity main = start(MainActivity.class, null);
		assertEquals(SignActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
