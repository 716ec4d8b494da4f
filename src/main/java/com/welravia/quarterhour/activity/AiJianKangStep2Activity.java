/*
 * Shows one health-package offer, chosen by the "type" extra, and links each of its services to a
 * web page. Each onResume re-reads the stored customer id and starts a GetWapUrlTask with update
 * id 60. When that task reports back, updateViews copies its URLs, message and validity period
 * into fields. The click handlers read those fields and open HaoJianKangWapActivity with the
 * matching URL, a title and the "isshowhead" and "type" extras. The buy button also checks login,
 * the validity period and the "noUrl" marker first.
 */
package com.welravia.quarterhour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.GetWapUrlTask;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AiJianKangStep2Activity extends CommonActivity{
	private LinearLayout l_return;
	private TextView tv_back;
	private Context mContext;
	private Button buy;//购买
	private Button bt_ckxq;//查看详情
	private GetWapUrlTask getWapUrlTask;
	/**
	 * Customer id, reloaded from preferences in every onResume; 0 means no stored customer and
	 * makes the task get null instead.
	 */
	private Long custid = 0L;
	/**
	 * Read from the intent in initView, defaulting to 1. It picks the texts and icons, is sent to
	 * the task, and is forwarded to every page opened from here.
	 */
	private Long type = 1l;// 1：1元单次 2：10元单次 3：半年 4：年
	private Long cityid;// 地方
	/**
	 * Replaced with whatever the task returns on each update; the value "noUrl" makes the buy
	 * button refuse with a toast instead of opening a page.
	 */
	private String url = "";
	private String headTitle = "";
	private String message;
	private TextView tv_message;
	private TextView tv_date;
	/**
	 * Both bounds use the yyyyMMddHHmmss form and are set only in updateViews, so they stay null
	 * until a result arrives, and the buy button then asks the user to reload.
	 */
	private String startTime;
	private String endTime;
	private Long isShowHead = 1L;
	private String ghyy;//挂号预约
	private String yszx;//医生咨询
	private String twzx;//图文咨询
	private String ckxq;
	private LinearLayout fl_ghyy;
	private LinearLayout fl_yszx;
	private LinearLayout fl_twzx;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aijiankang_step2);
		initView();
		setListener();
	}

	/**
	 * Builds a new task on every call, with update id 60, which updateViews matches to know which
	 * results to read. With no network only a toast is shown, and the fields keep their earlier
	 * values.
	 */
	private void GetWapUrlTask() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {
			getWapUrlTask = new GetWapUrlTask(this, mContext,
					60);
			getWapUrlTask.setShowProgressDialog(true);
			// The Long is unboxed for this comparison with 0.
			if (custid == 0) {
				getWapUrlTask.execute(null, type, cityid);
			} else {
				getWapUrlTask.execute(custid, type, cityid);
			}
		}
	}

	@Override
	protected void onResume() {
		// The id is read before the task starts, so returning from LoginActivity sends the freshly
		// stored customer id.
		custid = AppPreference.getLong("custid", 0l);
		GetWapUrlTask();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setListener() {
		l_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppPreference.getBoolean("isLogin", false)) {
					// Checks run in order: login, loaded period, current time inside it, then the
					// "noUrl" marker. Only when all pass is the purchase page opened.
					if(startTime != null && endTime != null){
						if(isMiddle(startTime, endTime)){
							if("noUrl".equals(url)){
								Toast.makeText(mContext, "您已享受该优惠，不可重复购买。", Toast.LENGTH_SHORT).show();
							}else{
								Intent intent = new Intent(AiJianKangStep2Activity.this,HaoJianKangWapActivity.class);
								intent.putExtra("url", url);
								if(headTitle != null&& !StringUtils.isEmpty(headTitle)) {
									intent.putExtra("title",headTitle);
								}else{
									intent.putExtra("title", "购买");
								}
								intent.putExtra("isshowhead", isShowHead);
								intent.putExtra("type", type);
								startActivity(intent);
							}
						}else{
							Toast.makeText(mContext, "当前日期未在有效期内。", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, "信息加载失败,请开启网络重新加载。", Toast.LENGTH_SHORT).show();
					}
				} else {
					// This local string hides the Long field of the same name; LoginActivity
					// receives "serviceslist" rather than the package type.
					String type = "serviceslist";
					Bundle b = new Bundle();
					b.putString("type", type);
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		
		bt_ckxq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AiJianKangStep2Activity.this,HaoJianKangWapActivity.class);
				intent.putExtra("url", ckxq);
				if(headTitle != null&& !StringUtils.isEmpty(headTitle)) {
					intent.putExtra("title",headTitle);
				}else{
					intent.putExtra("title", "查看详情");
				}
				intent.putExtra("isshowhead", isShowHead);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		
		// The back text view is looked up here rather than in initView, so setListener must run
		// after initView, as onCreate does.
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initView() {
		mContext = this;
		// With no stored city the task is sent 591.
		cityid = AppPreference.getLong("cityid", 591L);
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getLongExtra("type", 1L);
			if(intent.hasExtra("isshowhead")){
				isShowHead = intent.getLongExtra("isshowhead", 1L);
				Log.i("isShowHead2", isShowHead+"");
			}
			if(intent.hasExtra("title")){
				headTitle = intent.getStringExtra("title");
			}
		}
		Log.i("isshowhead2", isShowHead+"");
		l_return = (LinearLayout) findViewById(R.id.l_return);
		buy = (Button)findViewById(R.id.buy);
		bt_ckxq = (Button)findViewById(R.id.ckxq);
		tv_message = (TextView) findViewById(R.id.message);
		tv_date = (TextView) findViewById(R.id.title);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		// Only types 1 to 4 set these three lines; any other value leaves the layout's own text.
		if(type == 1L){
			tv_one.setText("好健康1元单次特惠套餐");
			tv_two.setText("包含：预约挂号1次、医生咨询1次、图文咨询5次");
			tv_three.setText("(有效期：至开通起1个月)");
		}else if (type == 2L){
			tv_one.setText("好健康10元单次优惠套餐");
			tv_two.setText("包含：预约挂号1次、医生咨询1次、图文咨询5次");
			tv_three.setText("(有效期：至开通起1个月)");
		}else if (type == 3L){
			tv_one.setText("好健康50元/半年特惠套餐");
			tv_two.setText("包含：预约挂号不限次，50元专家咨询费，医生信息查询");
			tv_three.setText("(有效期：至订购起6个月)");
		}else if (type == 4L){
			tv_one.setText("好健康100元/年超值套餐");
			tv_two.setText("包含：预约挂号不限次，120元专家咨询费，医生信息查询");
			tv_three.setText("(有效期：至订购起12个月)");
		}
		fl_ghyy = (LinearLayout)findViewById(R.id.ghyy);
		fl_yszx = (LinearLayout)findViewById(R.id.yszx);
		fl_twzx = (LinearLayout)findViewById(R.id.twzx);
		// Types 3 and 4 swap the second and third service tiles to the expert-consultation and
		// doctor-lookup images; every other type keeps the consultation images.
		if(type == 3L || type == 4L){
			fl_yszx.setBackgroundResource(R.drawable.myzx);
		}else{
			fl_yszx.setBackgroundResource(R.drawable.yszx);
		}
		if(type == 3L || type == 4L){
			fl_twzx.setBackgroundResource(R.drawable.yscx);
		}else{
			fl_twzx.setBackgroundResource(R.drawable.twzx);
		}
		fl_ghyy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AiJianKangStep2Activity.this,HaoJianKangWapActivity.class);
				intent.putExtra("url", ghyy);
				if(headTitle != null&& !StringUtils.isEmpty(headTitle)) {
					intent.putExtra("title",headTitle);
				}else{
					intent.putExtra("title", "预约挂号");
				}
				intent.putExtra("isshowhead", isShowHead);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		
		fl_yszx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AiJianKangStep2Activity.this,HaoJianKangWapActivity.class);
				intent.putExtra("url", yszx);
				if(headTitle != null&& !StringUtils.isEmpty(headTitle)) {
					intent.putExtra("title",headTitle);
				}else{
					// Without a passed title, types 1 and 2 use the consultation wording and every
					// other type uses the expert wording, matching the tile images chosen above.
					if(type == 1L || type == 2L){
						intent.putExtra("title", "医生咨询");
					}else{
						intent.putExtra("title", "名医咨询");
					}
				}
				intent.putExtra("isshowhead", isShowHead);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});

		fl_twzx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AiJianKangStep2Activity.this,HaoJianKangWapActivity.class);
				intent.putExtra("url", twzx);
				if(headTitle != null&& !StringUtils.isEmpty(headTitle)) {
					intent.putExtra("title",headTitle);
				}else{
					if(type == 1L || type == 2L){
						intent.putExtra("title", "图文咨询");
					}else{
						intent.putExtra("title", "医生查询");
					}
				}
				intent.putExtra("isshowhead", isShowHead);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}


	@Override
	protected String getHeaderTitle() {
		return "设置";
	}

	@Override
	protected boolean onBackable() {

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void updateViews(int asyncUpdateType,
			int asyncBlockExecCount) {
		// Only the first report of the task started in GetWapUrlTask is handled; other ids and
		// counts go straight to the superclass.
		if (asyncUpdateType == 60
				&& asyncBlockExecCount == 1) {
			// The purchase URL is taken as returned, even when null. Each later field is
			// overwritten only when the task supplies a value, so earlier values survive a partial
			// result.
			url = getWapUrlTask.getUrl();
			Log.i("wapurl", url+"");
			if(getWapUrlTask.getMessage() != null){
				message = getWapUrlTask.getMessage();
				tv_message.setText(message);
			}
			if(getWapUrlTask.getStartTime() != null){
				startTime = getWapUrlTask.getStartTime();
			}
			if(getWapUrlTask.getEndTime() != null){
				endTime = getWapUrlTask.getEndTime();
				// The range is redrawn only when an end time arrives. A start time that is missing
				// or cannot be parsed shows as an empty string, because transform returns "" on
				// any failure.
				tv_date.setText("(有效期："+transform(startTime)+"~"+transform(endTime)+")");
				Log.i("endTime", getWapUrlTask.getEndTime()+"");
			}
			if(getWapUrlTask.getGhyy() != null){
				ghyy = getWapUrlTask.getGhyy();
			}
			if(getWapUrlTask.getTwzx() != null){
				twzx = getWapUrlTask.getTwzx();
			}
			if(getWapUrlTask.getYszx() != null){
				yszx = getWapUrlTask.getYszx();
			}
			if(getWapUrlTask.getCkxq() != null){
				ckxq = getWapUrlTask.getCkxq();
			}
		}
		super.updateViews(asyncUpdateType, asyncBlockExecCount);
	}
	
	/**
	 * Rewrites a yyyyMMddHHmmss string as year, month and day with Chinese unit characters,
	 * dropping the time and leading zeros on month and day. Null or a malformed input gives "",
	 * since every exception is swallowed.
	 */
	private String transform(String date){
        String s = "";
        try {
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy年M月d日");
			s = dateFormat2.format(dateFormat1.parse(date));
		} catch (Exception e) {
		}
        return s;
	}
	
	// 当前时间是否在有效期内
	private static Boolean isMiddle(String startTime,String endTime){
		// True only when start lies strictly before now and end strictly after it, so the exact
		// bounds count as outside. A parse failure or a null bound gives false, and the buy button
		// then shows the out-of-period toast.
		Boolean s = false;
        try {
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
			s = dateFormat1.parse(startTime).before(new Date()) && dateFormat1.parse(endTime).after(new Date());
		} catch (Exception e) {
			s = false;
		}
        return s;
	}
}
