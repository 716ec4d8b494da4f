/*
 * Runs a real download of a 4 MB app through the download button and DownLoadService, then checks
 * the download manager screens. The database record, the file on disk, the notification and the
 * screen text are all checked. download() presses the button and then starts the service by hand
 * with the recorded intent. The tests then pause, resume, cancel or delete the download through
 * the dialogs and wait for the record's status to change.
 */
package com.welravia.quarterhour.member;

import static host.HomeAndSearch.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.AppListActivity;
import com.welravia.quarterhour.activity.DownLoadManagerActivity;
import com.welravia.quarterhour.db.dao.DownloadDao;
import com.welravia.quarterhour.db.domain.DownloadItemBean;
import com.welravia.quarterhour.service.DownLoadService;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.view.DownProgressBar;

import host.AppHost;
import host.AppTest;
import host.MemberArea;
import host.ReceiverFilters;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** App list and downloads: AppListActivity, the download button, DownLoadService, DownLoadManagerActivity. */
@Config(shadows = ReceiverFilters.class)
public class DownloadsTest extends AppTest {
	/**
	 * The app the backend serves as a 4 MB file.
	 */
	private static final String APP = "A003";

	/**
	 * The download record for an app id, or null after it has been deleted or cancelled.
	 */
	private static DownloadItemBean row(String appId) {
		return DownloadDao.getInstance(app()).find(appId);
	}

	private static File file() {
		// The file sits in ULifeDownload under the cache root preference and takes its name from
		// the record, so this must be called while the record still exists.
		return new File(AppPreference.getString("CACHEROOTDIR", "") + "/ULifeDownload/" + row(APP).getFileName());
	}

	/** The app's download button pressed; the service it starts runs, as Android runs it. */
	private static DownProgressBar download(Activity screen, String appId) {
		// The button is built with an empty attribute set rather than taken from a layout.
		DownProgressBar button = new DownProgressBar(screen, Robolectric.buildAttributeSet().build());
		button.setAppid(appId);
		button.setTitle("小游戏合集");
		button.performClick();
		// Idling the main looper runs the work that the click posted, so the service start is
		// recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
		// Robolectric only records service starts, so the service is created and started by hand
		// with flags 0 and start id 1.
		Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
		return button;
	}

	private static void choose(int item) {
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		// settle runs whatever the chosen item sets off.
		AppHost.settle();
	}

	@Test
	public void anAppIsDownloadedPausedResumedAndDeleted() {
		AppListActivity list = AppHost.launch(AppListActivity.class);
		await("the app list", () -> ((ListView) list.findViewById(R.id.lv_applist)).getAdapter() != null);
		assertTrue(text(list), text(list).contains("小游戏合集") && text(list).contains("大小：4 M"));

		DownLoadManagerActivity manager = AppHost.launch(DownLoadManagerActivity.class);
		download(list, APP);
		await("a progress report", () -> text(manager).contains("小游戏合集") && text(manager).contains("暂停"));
		click(manager, R.id.download_pause);
		// Item 0 of the dialog pauses the download, and item 1 cancels it.
		choose(0);
		// In the record, status 3 means paused and status 2 means finished.
		await("the pause", () -> row(APP).getDownloadStatus() == 3);
		long kept = Long.parseLong(row(APP).getCachedLength());
		// Only part of the file is kept, more than 0 and less than 4096 × 1024 bytes. Its length
		// equals the cached length, which is where a resume continues from.
		assertTrue(kept + " bytes", kept > 0 && kept < 4096 * 1024);
		assertEquals(kept, file().length());

		// A new manager screen reads the paused record from the database and offers 继续.
		DownLoadManagerActivity reopened = AppHost.launch(DownLoadManagerActivity.class);
		assertTrue(text(reopened), text(reopened).contains("小游戏合集") && text(reopened).contains("继续"));
		click(reopened, R.id.download_pause);
		await("the rest of the file", () -> row(APP).getDownloadStatus() == 2 && text(reopened).contains("下载完成"));
		File file = file();
		assertEquals(4096 * 1024, file.length());
		NotificationManager bar = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The finished notification uses the app id's hashCode as its id.
		await("the finished notification", () -> shadowOf(bar).getNotification(APP.hashCode()) != null);

		// A long click opens the item's menu, where item 0 deletes after a confirmation.
		reopened.findViewById(R.id.download_item).performLongClick();
		choose(0);
		MemberArea.confirm();
		assertFalse(file.exists());
		assertNull(row(APP));
		assertTrue(text(reopened), text(reopened).contains("您还未下载过任何应用"));
		assertNull("NotificationReceiver takes it away", shadowOf(bar).getNotification(APP.hashCode()));
	}

	@Test
	public void aNetworkLossPausesADownloadAndCancellingDeletesIt() {
		DownLoadManagerActivity manager = AppHost.launch(DownLoadManagerActivity.class);
		download(manager, APP);
		await("a progress report", () -> text(manager).contains("暂停"));
		// A connectivity broadcast that reports no connection pauses the running download.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		await("the pause", () -> row(APP).getDownloadStatus() == 3 && text(manager).contains("继续"));
		File file = file();
		assertEquals(Long.parseLong(row(APP).getCachedLength()), file.length());

		// The first click resumes the download. The second click opens the dialog, where item 1
		// cancels.
		click(manager, R.id.download_pause);
		await("the download going on", () -> text(manager).contains("暂停"));
		click(manager, R.id.download_pause);
		choose(1);
		await("the cancelled download removed", () -> row(APP) == null && !text(manager).contains("小游戏合集"));
		assertFalse(file.exists());
	}

	@Test
	public void anAppTheServerDoesNotHaveIsNotDownloaded() {
		// The backend has no app with this id.
		DownProgressBar button = download(AppHost.launch(AppListActivity.class), "A999");
		// The button shows the downloading state at once. It goes back to 点击下载 only after the
		// resourse_not_found broadcast, and no record is kept.
		assertEquals("下载中...", button.getText());
		await("the server's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> "resourse_not_found".equals(sent.getAction())));
		assertEquals("点击下载", button.getText());
		assertNull(row("A999"));
	}
}
