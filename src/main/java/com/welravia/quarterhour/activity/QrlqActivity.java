/*
 * Shows a coupon's name, per-person limit and validity from a CouponTable passed in the launching
 * intent, lets the user pick a quantity, and submits a claim through LqyhjTask. onCreate must run
 * initData before initViews, because initViews reads couponTable and loads custid, and both must
 * come before getSycs, which sends custid and couponid to SycsTask. Both tasks report back through
 * updateViews, keyed by the request codes 33 and 35. A successful claim hands the returned list to
 * LqcgActivity and closes this screen.
 */
package com.welravia.quarterhour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.LqyhjTask;
import com.welravia.framework.task.SycsTask;
import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券领取确认页面
 */
public class QrlqActivity extends CommonActivity {
	private LinearLayout linear_back;

	private TextView jia;
	private TextView jian;
	private TextView count;
	private TextView tjdd;
	private TextView sycs;

	private TextView mc;
	private TextView syrq;
	private TextView xg;

	private Context mContext;
	
	private Long couponid;
	private CouponTable couponTable;

	/**
	 * Quantity to claim; the jia and jian handlers keep it between 1 and totalreceive, and it is
	 * reset to 1 on every resume.
	 */
	private Long number = 1L;
	
	private Long custid;
	
	private List<String> list = new ArrayList<String>();
	
	private LqyhjTask lqyhjTask;
	
	private SycsTask sycsTask;
	
	/**
	 * Per-person limit taken from the coupon, used as the upper bound for number.
	 */
	private Long totalreceive = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrlq);
		mContext = this;
		initData();
		findViews();
		initViews();
		initListeners();
		getSycs();
	}
	
	private void initData() {
		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			// Without the coupontable extra couponTable stays null, yet initViews dereferences it,
			// so the launching intent must supply it.
			if(bundle != null && bundle.containsKey("coupontable")) {
				couponTable = (CouponTable) bundle.getSerializable("coupontable");
				couponid  = couponTable.getCouponId();
				totalreceive = couponTable.getTotalreceive();
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Each return to this screen starts again from a quantity of one, with the label kept in
		// step.
		number = 1L;
		count.setText("1");
		super.onResume();
	}

	@Override
	protected void initView() {

	}

	// 提交订单
	private void tjdd() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			// Request code 33 is how updateViews recognises this task's result; arguments go in
			// the order coupon id, customer id, quantity.
			lqyhjTask = new LqyhjTask(this, this,
					33);
			lqyhjTask
					.setShowProgressDialog(true);
			lqyhjTask.execute(couponid, custid, number);
		}
	}

	// task回调方法
	@SuppressWarnings("deprecation")
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 33) {
			Log.i("result", result + "");
			// On success the task's list is forwarded to LqcgActivity under jmlist, and this
			// activity finishes so going back does not reopen the confirmation.
			if (result == 1) {
				list = lqyhjTask.getList();
				for(int i = 0;i < list.size();i ++) {
					Log.i("ssss2", list.get(i));
				}
				Intent intent = new Intent(this,LqcgActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mc", couponTable.getCouponName() + "");
				bundle.putSerializable("jmlist", (Serializable)list);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(mContext, lqyhjTask.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
		}
		
		if(asyncUpdateType == 35) {
			if(result == 1) {
				CouponTable c = sycsTask.getCoupontable(); 
				// The remaining-count label changes only when the task returns a coupon with an
				// inUsed value; otherwise it keeps its layout text.
				if(c != null && c.getInUsed() != null) {
					sycs.setText("剩余可领" + c.getInUsed() + "次");
				}
			}
		}
		super.updateViews(asyncUpdateType, result);
	}

	private void findViews() {
		linear_back=(LinearLayout) findViewById(R.id.linear_back);
		jia = (TextView) findViewById(R.id.jia);
		jian = (TextView) findViewById(R.id.jian);
		count = (TextView) findViewById(R.id.count);
		tjdd = (TextView) findViewById(R.id.tjdd);
		sycs = (TextView) findViewById(R.id.sycs);
		mc = (TextView) findViewById(R.id.mc);
		syrq = (TextView) findViewById(R.id.syrq);
		xg = (TextView) findViewById(R.id.xg);

	}

	private void initViews() {
		// custid is loaded here rather than in initData, which is why getSycs must run after
		// initViews; 0 is used when no customer id is stored.
		custid = AppPreference.getLong("custid", 0L);
		Log.i("custid", custid + "");
		mc.setText(couponTable.getCouponName());
		xg.setText("人均限购" + totalreceive + "份");
		// Only the values 1 and 0 set the date label; any other value leaves syrq unchanged.
		if(couponTable.getUnlimited() == 1) {
			syrq.setText("不限到期时间");
		} else if(couponTable.getUnlimited() == 0) {
			String times = couponTable.getEffectDateStart() + "至" + couponTable.getEffectDateEnd();
			syrq.setText(times);
		}
	}

	private void initListeners() {
		linear_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, with totalreceive 3, taps move number from 1 to 2 to 3, and further
				// taps are ignored.
				if (number < totalreceive) {
					number += 1;
					count.setText(number + "");
				}

			}
		});
		jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps the quantity from dropping below one.
				if (number > 1) {
					number -= 1;
					count.setText(number + "");
				}
			}
		});
		tjdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提交订单
				tjdd();
			}

		});
	}
	
	private void getSycs() {
		sycsTask = new SycsTask(this,mContext, 35);
		sycsTask.execute(custid,couponid);
	}
}
