/*
 * Integer codes 0 to 6 for a download's state. As interface fields they are implicitly public
 * static final.
 */
package com.welravia.quarterhour.util.db;

public interface DownloadStatusType {

	public static int DOWNLOADSTATUS_UNDOWNLOAD = 0;
	public static int DOWNLOADSTATUS_DOWNLOADING = 1;
	public static int DOWNLOADSTATUS_DOWNLOADED = 2;
	public static int DOWNLOADSTATUS_PAUSE = 3;
	public static int DOWNLOADSTATUS_DELETED = 4;
	public static int DOWNLOADSTATUS_ALL = 5;
	public static int DOWNLOADSTATUS_DOWNLOADING_PAUSE = 6;
}
