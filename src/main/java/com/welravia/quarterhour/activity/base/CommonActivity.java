/*
 * Base for the app's screens, giving each one a title-less window, a shared header with an
 * optional back button, message and progress dialogs, a no-data notice view and back-key handling.
 * Analytics sessions follow onResume and onPause. Location is optional: registerMap starts a
 * location client whose listener fills locData, saves the coordinates to preferences and passes
 * each fix to the mapCallBack hook. Subclasses override getHeaderTitle, onBackable and mapCallBack
 * to adjust this default behaviour.
 */
package com.welravia.quarterhour.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.welravia.framework.task.AsyncUpdate;
import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.AppPreference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qz118114.bestso.R;
import com.umeng.analytics.MobclickAgent;

public abstract class CommonActivity extends Activity implements AsyncUpdate {

	private AlertDialog.Builder mDialog;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 定位相关
	private LocationClient mLocClient = null;
	public LocationData locData = null;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();
	private View mNoticeView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any setContentView call, so subclasses set their content only after
		// super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() {
		// The header is set up in onStart, after the subclass has set its layout in onCreate, so
		// that the findViewById lookups can find the header views.
		initHeader();
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pause here and the resume in onResume form a pair, so each visible period of the
		// screen counts as one analytics session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		mDialog = null;
		super.onDestroy();
	}

	protected void showMessageDialog(String title, String message) {
		// One builder is kept and reused, and both branches set the same title, message and
		// button; each show() call creates and displays a new dialog from it.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this);
			mDialog.setTitle(title);
			mDialog.setMessage(message);
			mDialog.setCancelable(false);
			mDialog.setPositiveButton("确定", null);
			mDialog.show();
		} else {
			mDialog.setTitle(title);
			mDialog.setMessage(message);
			mDialog.setCancelable(false);
			mDialog.setPositiveButton("确定", null);
			mDialog.show();
		}
	}

	/**
	 * 初始化控件
	 */
	protected abstract void initView();

	/**
	 * The dialog is only built here, not shown; the caller shows it and dismisses it. A touch
	 * outside the dialog does not close it.
	 */
	public Dialog createProgressDialog(String message) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.progress_dialog_style, null);
		TextView tv = (TextView) v.findViewById(R.id.progress_tv);
		tv.setText(message);

		Dialog mProgressDialog = new Dialog(CommonActivity.this,
				R.style.loading_dialog);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return mProgressDialog;
	}

	@Override
	public void updateViews(int code, int operationType) {

	}

	protected String getHeaderTitle() {
		return getString(R.string.app_name);
	}

	/**
	 * 是否响应返回事件，默认不响应
	 * 
	 * @return true 响应返回事件 false 不响应
	 */
	protected boolean onBackable() {
		return false;
	}

	/**
	 * 设置头部部分
	 */
	protected void initHeader() {

		setHeadText();

		ImageView iv_set = (ImageView) findViewById(R.id.iv_set);// 设置/编辑按钮 多数不显示
		LinearLayout returnBtn = (LinearLayout) findViewById(R.id.returnBtn);
		ImageView view = (ImageView) findViewById(R.id.iv_return);
		// The header is changed only when both the settings icon and the return area exist, so
		// layouts without a header are left alone; the back click is wired only when onBackable
		// returns true.
		if (iv_set != null && returnBtn != null) {
			iv_set.setVisibility(View.GONE);
			if (onBackable()) {
				returnBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

						// The transition is overridden right after finish so that this screen
						// leaves with the given exit and enter animations.
						CommonActivity.this
								.overridePendingTransition(
										com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_exit,
										com.baidu.navisdk.R.anim.nsdk_anim_rg_down_in);
					}
				});
			}
		}
	}

	protected void setHeadText() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if (tv_title != null) {
			tv_title.setText(getHeaderTitle());
		}
	}

	/**
	 * 无数据获取提示
	 */
	public View getNoticeView(int noticeImg, String noticeText) {
		View noticeView = LayoutInflater.from(this).inflate(
				R.layout.layout_network_erro, null);
		ImageView iv_noticeImg = (ImageView) noticeView
				.findViewById(R.id.iv_notice_img);
		iv_noticeImg.setImageResource(noticeImg);
		TextView tv_noticeText = (TextView) noticeView
				.findViewById(R.id.tv_notice_text);
		tv_noticeText.setText(noticeText);
		// Only the most recently created notice view is kept, and setNoticeViewInVisable hides
		// that one.
		mNoticeView = noticeView;
		return noticeView;
	}

	/**
	 * 界面无网络提示不可见
	 */
	public void setNoticeViewInVisable() {
		// If getNoticeView has not been called yet, mNoticeView is null, and the resulting
		// exception is caught and ignored.
		try {
			mNoticeView.setVisibility(View.GONE);// 无网络提示
		} catch (Exception e) {
		}
	}

	/**
	 * 按键处理：首页返回键询问退出，其他页面返回键切换Tab
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The screen is matched by its simple class name; on that screen the first back press asks
		// for confirmation before the process exits, and the key is consumed.
		if (this.getClass().getSimpleName().equals("PageHome")
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 温馨提示
			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("您确定要退出114百事搜？")
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface diaLog, int which) {
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface diaLog,
										int which) {

								}
							}).show();
		} else if (keyCode != 67) {
			MainTabHost tabhost = null;
			if (this.getParent() instanceof MainTabHost) {
				tabhost = (MainTabHost) this.getParent();
			}
			// When hosted in a MainTabHost, back switches the tab with setTabGoDir(0), and every
			// key that reaches here is reported as handled without calling super.
			if (tabhost != null) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					// 返回要切换Tab操作
					tabhost.setTabGoDir(0);
				}

			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Empty hook that runs on each location fix, after locData is updated and before the
	 * coordinates are saved; subclasses override it.
	 */
	public void mapCallBack(BDLocation location) {

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so locData and the saved preferences keep the last good
			// position.
			if (location == null)
				return;
			// locData is created in registerMap, and that is also where this listener gets
			// registered, so locData exists whenever this code runs.
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			String city = location.getCity();
			mapCallBack(location);

			// The values are stored as decimal strings, with the longitude under "cmjd" and the
			// latitude under "cmwd".
			AppPreference.putString("cmjd", locData.longitude + "");
			AppPreference.putString("cmwd", locData.latitude + "");

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * 注册地图 定位
	 */
	public void registerMap() {
		// Each call makes a new client and a new locData object, replacing the earlier ones in
		// these fields.
		mLocClient = new LocationClient(
				AppContext.instance.getApplicationContext());
		mLocClient.registerLocationListener(myListener);

		locData = new LocationData();
		// 定位服务
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Coordinates use the bd09ll type, and the client asks for a fix every 1000 ms, with
		// address and POI details included.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setProdName("114百事搜");
		// 设置定位条件
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 注销地图
	 */
	public void unregisterMap() {
		// registerMap must have run first, because mLocClient is null until then; restartMap has
		// the same requirement.
		mLocClient.stop();
	}

	/**
	 * 重新启动地图
	 */
	public void restartMap() {
		mLocClient.start();
		// After the client starts again, requestLocation asks for a fix right away instead of
		// waiting for the next scan interval.
		mLocClient.requestLocation();
	}

}
