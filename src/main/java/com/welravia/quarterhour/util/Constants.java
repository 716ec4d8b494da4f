/*
 * Storage-path and install helpers, plus a shared list of search-box hints. getSDPath picks the
 * external storage root when it is mounted, otherwise the app's files directory.
 * installUpdateApkFile builds its package path from that root.
 */
package com.welravia.quarterhour.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.welravia.quarterhour.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constants {

	/** 搜索框的提示词：热门搜索加搜索历史 */
	public static List<String> hothisSearchs = new ArrayList<String>();

	/**
	 * 存储根目录：有SD卡时为SD卡根目录，否则为应用的私有目录
	 */
	public static String getSDPath() {
		if (checkSDCardExist()) {
			File dir = Environment.getExternalStorageDirectory();
			if (dir != null) {
				return dir.getAbsolutePath();
			}
		}
		// Reached when external storage is not mounted or gives no directory.
		if (AppContext.instance != null) {
			return AppContext.instance.getFilesDir().getAbsolutePath();
		}
		return "";
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean checkSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 安装 getSDPath()/ulive/ 下已下载的安装包
	 */
	public static void installUpdateApkFile(Context context, String fileName) {
		File file = new File(getSDPath() + "/ulive/" + fileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The flag is always added, so any Context, not only an Activity, can start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
