/*
 * Builds and posts one download notification per run. The type given at construction picks the
 * state: new, in progress, paused or finished. Each state fills the same RemoteViews layout with
 * the title, a progress bar out of 100 and a status label. It links the body to
 * DownLoadManagerActivity and binds the button to a pause, continue or install broadcast. The
 * paused state also reads the stored DownloadItemBean through DownloadDao to pack resume details.
 * Every state posts under appId.hashCode(), so a later run for the same download replaces the
 * earlier notification.
 */
package com.welravia.quarterhour.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.activity.DownLoadManagerActivity;
import com.welravia.quarterhour.db.dao.DownloadDao;
import com.welravia.quarterhour.db.domain.DownloadItemBean;
import com.welravia.quarterhour.util.AppLog;
import com.qz118114.bestso.R;

/**
 * 显示通知栏动画过程
 *
 */
public class NotificationUpdateUtil implements Runnable {

    /**
     * Selectors for run(). A type that matches none of them makes run() post nothing.
     */
    public static final int Type_update = 8193;
    public static final int Type_new = 8194;
    public static final int Type_pause = 8195;
    public static final int Type_finish = 8196;
    private Context mContext;
    private NotificationItemInfo info;
    private NotificationManager manager;
    private int type;
    private String baseUrl;

    public NotificationUpdateUtil(Context context, NotificationItemInfo info,
            NotificationManager manager, int Type) {
        this.info = info;
        this.mContext = context;
        this.manager = manager;
        this.type = Type;
        baseUrl = mContext.getString(R.string.img_url);// 图片地址
    }

    /**
     * Broadcast actions for the notification button. Receivers must filter on these exact strings
     * to get the clicks.
     */
    private final String ACTION_APP_INSTALL = "action_app_install";
    private final String ACTION_NOTIFICATION_PAUSE_BROADCASE = "action_notification_pause_broadcase";
    private final String ACTION_NOTIFICATION_CONTINUE_BROADCASE = "action_notification_continue_broadcase";
    private boolean isAppDebug = true;

    /**
     * Dispatches on type to one builder. Any exception from a builder is printed and swallowed, so
     * that run posts nothing and the caller is not told.
     */
    @Override
    public void run() {
        try {
            if (type == Type_update) {
                update();
            } else if (type == Type_new) {
                newTask();
            } else if (type == Type_pause) {
                showPause();
            } else if (type == Type_finish) {
                doFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finished state: status '完成', progress text cleared, and the button labelled '安装' and bound
     * to the install broadcast.
     */
    private void doFinish() {
        AppLog.showLog(isAppDebug, true, "收到下载完成通知。。");
        // 显示通知栏下载进度
        RemoteViews view = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_download_item);

        Intent downloadIntent = new Intent(mContext,
                DownLoadManagerActivity.class);
        // All four states use this extra; it carries the appId to the manager screen under the key
        // "calcel_id".
        downloadIntent.putExtra("calcel_id", info.getAppId());
        // Using notifyId as the request code keeps each download's PendingIntents apart. Android
        // treats intents that differ only in extras as the same, so downloads sharing a request
        // code would share one PendingIntent.
        PendingIntent toManager = PendingIntent.getActivity(mContext,
                info.getNotifyId(), downloadIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent installIntent = new Intent(ACTION_APP_INSTALL);
        installIntent.putExtra("localPath", info.getLocalPath());
        // The whole info object travels as a Serializable extra beside its local path.
        installIntent.putExtra("object", info);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching broadcast PendingIntent,
        // so the button always carries the latest values.
        PendingIntent installPI = PendingIntent.getBroadcast(mContext,
                info.getNotifyId(), installIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        view.setTextViewText(R.id.notification_appName, info.getTitle());
        view.setTextViewText(R.id.curStatus, "完成");
        // Progress is drawn against 100 and is not indeterminate; for example, progress 42 fills
        // 42 percent of the bar.
        view.setProgressBar(R.id.notification_progress, 100,
                info.getProgress(), false);
        view.setTextViewText(R.id.notification_progressTv, "");
        view.setOnClickPendingIntent(R.id.notification_btn, installPI);
        view.setOnClickPendingIntent(R.id.notification_goto_activity,
                toManager);
        view.setTextViewText(R.id.notification_btn_tx, "安装");

        Notification notification = new Notification(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_start_s, "任务完成:" + info.getTitle(),
                System.currentTimeMillis());

        notification.contentView = view;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The notification id is appId.hashCode(), not notifyId, so every state of one download
        // shares one slot. notifyId serves only as the PendingIntent request code.
        manager.notify(info.getAppId().hashCode(), notification);
    }

    /**
     * 显示暂停消息
     */
    private void showPause() {
        System.out.println("暂停： " + info.toString());
        // 显示通知栏下载进度
        RemoteViews view = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_download_item);


        // Paused state: shows the progress and percentage, labels the button '继续' and binds it to
        // the continue broadcast.
        Intent downloadIntent = new Intent(mContext,
                DownLoadManagerActivity.class);
        downloadIntent.putExtra("calcel_id", info.getAppId());
        PendingIntent toManager = PendingIntent.getActivity(mContext,
                info.getNotifyId(), downloadIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent pIntent = new Intent(ACTION_NOTIFICATION_CONTINUE_BROADCASE);
        // Resume details come from the stored record, not from info: cached length, total length,
        // status, icon URL and title. A record for this appId must therefore exist when this runs.
        DownloadItemBean bean = dao.find(info.getAppId());
        pIntent.putExtra("appId", info.getAppId());
        pIntent.putExtra("cacheSize", bean.getCachedLength());
        pIntent.putExtra("length", bean.getLength());
        pIntent.putExtra("status", bean.getDownloadStatus());
        pIntent.putExtra("iconUrl", bean.getIconUrl());
        pIntent.putExtra("title", bean.getTitle());

        PendingIntent continueService = PendingIntent.getBroadcast(mContext,
                info.getNotifyId(), pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        view.setTextViewText(R.id.notification_appName, info.getTitle());
        view.setTextViewText(R.id.curStatus, "暂停中");
        view.setProgressBar(R.id.notification_progress, 100,
                info.getProgress(), false);
        view.setTextViewText(R.id.notification_progressTv, info.getProgress()
                + "%");
        view.setOnClickPendingIntent(R.id.notification_btn, continueService);
        view.setOnClickPendingIntent(R.id.notification_goto_activity,
                toManager);
        view.setTextViewText(R.id.notification_btn_tx, "继续");

        Notification notification = new Notification(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_start_s,
                "当前下载任务:" + info.getTitle(), System.currentTimeMillis());

        notification.contentView = view;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(info.getAppId().hashCode(), notification);
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so dao is ready
     * before run(). It uses AppContext.instance, not the constructor's context.
     */
    private DownloadDao dao = DownloadDao
            .getInstance(AppContext.instance);

    /**
     * 最新的下载任务
     */
    private void newTask() {
        // 显示通知栏下载进度
        RemoteViews view = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_download_item);

        // New-task state: progress bar empty, status '正在下载', button bound to the pause broadcast.
        // The button label and percent text keep whatever the layout defines.
        Intent downloadIntent = new Intent(mContext,
                DownLoadManagerActivity.class);
        downloadIntent.putExtra("calcel_id", info.getAppId());
        PendingIntent toManager = PendingIntent.getActivity(mContext,
                info.getNotifyId(), downloadIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // 暂停
        Intent send = new Intent(ACTION_NOTIFICATION_PAUSE_BROADCASE);
        // The pause receiver reads the appId from the "pause_appId" extra.
        send.putExtra("pause_appId", info.getAppId());

        PendingIntent pauseService = PendingIntent.getBroadcast(mContext,
                info.getNotifyId(), send, PendingIntent.FLAG_UPDATE_CURRENT);

        view.setTextViewText(R.id.notification_appName, info.getTitle());
        view.setProgressBar(R.id.notification_progress, 100, 0, false);
        view.setTextViewText(R.id.curStatus, "正在下载");
        view.setOnClickPendingIntent(R.id.notification_goto_activity,
                toManager);
        view.setOnClickPendingIntent(R.id.notification_btn, pauseService);

        Notification notification = new Notification(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_start_s,
                "新的下载任务:" + info.getTitle(), System.currentTimeMillis());

        notification.contentView = view;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(info.getAppId().hashCode(), notification);
    }

    /**
     * In-progress state: the same pause binding as the new state, plus the current percentage and
     * the label '暂停'. For example, progress 42 shows "42%".
     */
    private void update() {
        // 显示通知栏下载进度
        RemoteViews view = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_download_item);

        Intent downloadIntent = new Intent(mContext,
                DownLoadManagerActivity.class);
        downloadIntent.putExtra("calcel_id", info.getAppId());
        PendingIntent toManager = PendingIntent.getActivity(mContext,
                info.getNotifyId(), downloadIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // 暂停
        Intent send = new Intent(ACTION_NOTIFICATION_PAUSE_BROADCASE);
        send.putExtra("pause_appId", info.getAppId());

        PendingIntent pauseService = PendingIntent.getBroadcast(mContext,
                info.getNotifyId(), send, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.notification_btn, pauseService);

        view.setTextViewText(R.id.notification_appName, info.getTitle());
        view.setTextViewText(R.id.curStatus, "正在下载");
        view.setProgressBar(R.id.notification_progress, 100,
                info.getProgress(), false);
        view.setTextViewText(R.id.notification_progressTv, info.getProgress()
                + "%");
        view.setOnClickPendingIntent(R.id.notification_goto_activity,
                toManager);
        view.setTextViewText(R.id.notification_btn_tx, "暂停");

        Notification notification = new Notification(
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_start_s,
                "当前下载任务:" + info.getTitle(), System.currentTimeMillis());

        notification.contentView = view;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(info.getAppId().hashCode(), notification);
    }
}
