/*
 * Shows a paged list of adverts fetched by GetAdTask2, and lets a logged-in user enter a candidate
 * number (ksh) and pick a date to open one of two query screens. onCreate wires the views and the
 * date dialog. initData requests page 1 under code 532 and loadMoreData requests the next page
 * under code 533; both results come back through updateViews. updateViews keeps cur_list, pageNum
 * and isNextPage in step with the list adapter and the load-more handler. The date listener fills
 * both the visible rq label and the zero-padded getrq string that the query buttons pass on.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.GetAdTask2;
import com.welravia.framework.task.VersionCheckTask;
import com.welravia.network.domain.Advert;
import com.welravia.network.response.VersionResponse;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.adapter.HomeatAdatapter2;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZkcxActivity extends CommonActivity implements XListView.IXListViewListener,
        View.OnClickListener
{
    

    private static final int SPLASH_TIME = 1000;

    private Context mContext;

    private Handler mHandler;

    private XListView mListView;

    private LinearLayout none_lay;

    private HomeatAdatapter2 homeatAdatapter;

    private GetAdTask2 getAdMsgTableTask = null;

    /**
     * Last page loaded successfully: reset to 1 after a 532 success, raised only when a 533
     * response carries a list; loadMoreData asks for pageNum + 1.
     */
    private int pageNum = 1;

    /**
     * This same list object is handed to HomeatAdatapter2 in initView2, so clearing and refilling
     * it and then calling notifyDataSetChanged updates the rows; item clicks also index into it.
     */
    private List<Advert> cur_list = new ArrayList<Advert>();
    /**
     * Holds one extra page at a time; it is cleared before each 533 result and then handed to the
     * adapter's addViewItem.
     */
    private List<Advert> more_curlist = new ArrayList<Advert>();
    /**
     * Taken from the last response's page info, and set to false when that info is null;
     * onLoadMore checks it before requesting another page.
     */
    private boolean isNextPage = false;

    private TextView zkcjcx;
    private TextView zklqcx;
    private TextView rq;
    private EditText ksh;
    private Dialog dialog = null;
    /**
     * Stays empty until a date is chosen; onDateSet fills it in year-MM-dd form for the "date"
     * extra.
     */
    private String getrq = "";
    private VersionCheckTask versionTask;
    private VersionResponse versionResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zkcx);
        mContext = this;
        // findView must run before initView2, which attaches the adapter to mListView.
        findView();
        initView2();
        initDialog();
    }

    @Override
    protected void onStart()
    {
        // Reloads page 1 and replaces cur_list each time the activity becomes visible, so
        // returning from a detail or login screen refreshes the list.
        initData();
        super.onStart();
    }
    
    
    @Override
    protected void onResume() {
    	// onResume runs right after onStart, so initData is called from both callbacks each time
    	// the screen is shown, and each call starts a page-1 task under code 532.
    	initData();
    	super.onResume();
    }

    private void initDialog()
    {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current day and is built once, then reused on every tap of rq.
        dialog = new DatePickerDialog(this, dateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth)
        {
            String MM = "";
            String YY = "";
            // DatePicker months are 0-based, hence monthOfYear + 1; the label text itself is not
            // padded.
            rq.setText(year + "年" + "-" + (monthOfYear+1) + "月"
                    + "-" + dayOfMonth + "日");
            // Pads the month and day to two digits, so monthOfYear 2 and dayOfMonth 5 give MM "03"
            // and YY "05".
            if ((monthOfYear+1) < 10)
            {
                MM = "0" + (monthOfYear+1);
            }else if ((monthOfYear+1) >= 10){
                MM = (monthOfYear+1) + "";
            }
            if (dayOfMonth < 10)
            {
                YY = "0" + dayOfMonth;
            }
            else if (dayOfMonth >= 10)
            {
                YY = dayOfMonth + "";
            }
            // The query buttons send this string, not the label text; with the numbers above it
            // ends in "-03-05".
            getrq = year + "-" + MM + "-" + YY;
        }
    };

    private void findView()
    {
        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3)
            {
                Intent intent = new Intent();
                intent.setClass(mContext, PreferrentialsDetialActivity.class);
                // The click position is one higher than the list index, so row position 1 maps to
                // cur_list index 0.
                intent.putExtra("url", cur_list.get(arg2 - 1).getLinkurl());
                intent.putExtra("title", "活动详情");
                intent.putExtra(
                        "stitle",
                        cur_list.get(arg2 - 1).getAdvertname() + "");
                startActivity(intent);
            }

        });
        none_lay = (LinearLayout) findViewById(R.id.none_lay);
        rq = (TextView) findViewById(R.id.rq);
        ksh = (EditText) findViewById(R.id.ksh);
        // 为了点击弹出日期选择框的问题
        rq.setInputType(InputType.TYPE_NULL);
        rq.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.show();
            }
        });
        // 考试成绩查询
        zkcjcx = (TextView) findViewById(R.id.zkcjcx);
        zkcjcx.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isLogin defaults to false, so a user with no stored login is sent to
                // LoginActivity instead of the query screen.
                if (AppPreference.getBoolean("isLogin", false))
                {
                    Boolean isgo = true;
                    // The candidate number is checked before the date, and only the first missing
                    // field is reported. The date check reads the rq label, which onDateSet sets
                    // together with getrq.
                    if (ksh.getText().toString() == null
                            || StringUtils.isEmpty(ksh.getText().toString()))
                    {
                        Toast.makeText(mContext, "请输入考生号。",
                                Toast.LENGTH_SHORT).show();
                        isgo = false;
                    }
                    else if (rq.getText().toString() == null
                            || StringUtils.isEmpty(rq.getText().toString()))
                    {
                        Toast.makeText(mContext, "请先设置日期。",
                                Toast.LENGTH_SHORT).show();
                        isgo = false;
                    }
                    if (isgo)
                    {
                        Intent intent = new Intent(ZkcxActivity.this,
                                CjjgcxActivity.class);
                        Bundle b = new Bundle();
                        // The number is trimmed only here, so input made only of spaces passes the
                        // emptiness check and is sent as an empty string.
                        b.putString("stCode", ksh.getText().toString().trim());
                        b.putString("date", getrq);
                        intent.putExtras(b);
                        Log.i("stCode2", ksh.getText().toString().trim()+getrq+ " ");
                        startActivity(intent);
                    }
                    else
                    {

                        isgo = false;
                    }

                }
                else
                {
                    // The "serviceslist" type is passed to LoginActivity in the bundle under the
                    // key "type".
                    String type = "serviceslist";
                    Bundle b = new Bundle();
                    b.putString("type", type);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);

                }
            }
        });
        // 录取结果查询
        zklqcx = (TextView) findViewById(R.id.zklqcx);
        zklqcx.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the same login gate and checks as the score query; only the target screen
                // (LqjgcxActivity) differs, and it writes no log line.
                if (AppPreference.getBoolean("isLogin", false))
                {
                    Boolean isgo = true;
                    if (ksh.getText().toString() == null
                            || StringUtils.isEmpty(ksh.getText().toString()))
                    {
                        Toast.makeText(mContext, "请输入考生号。",
                                Toast.LENGTH_SHORT).show();
                        isgo = false;
                    }
                    else if (rq.getText().toString() == null
                            || StringUtils.isEmpty(rq.getText().toString()))
                    {
                        Toast.makeText(mContext, "请先设置日期。",
                                Toast.LENGTH_SHORT).show();
                        isgo = false;
                    }
                    if (isgo)
                    {
                        Intent intent = new Intent(ZkcxActivity.this,
                                LqjgcxActivity.class);
                        Bundle b = new Bundle();
                        b.putString("stCode", ksh.getText().toString().trim());
                        b.putString("date", getrq);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                    else
                    {
                        isgo = false;
                    }

                }
                else
                {
                    String type = "serviceslist";
                    Bundle b = new Bundle();
                    b.putString("type", type);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);

                }
            }
        });
    }

    private void initView2()
    {
        mHandler = new Handler();
        homeatAdatapter = new HomeatAdatapter2(ZkcxActivity.this, cur_list);
        mListView.setAdapter(homeatAdatapter);
        // Load-more is enabled only if the network is up when the screen is created; updateViews
        // later resets it from each page response.
        if (TelecomUtil.netWorkAvaiable(mContext))
        {
            mListView.setPullLoadEnable(true);
        }
        else
        {
            mListView.setPullLoadEnable(false);
        }
        // Pull-to-refresh is turned off, which matches the empty onRefresh.
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {
        // The work is posted to mHandler, so it runs on the main thread after the current callback
        // returns.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (isNextPage)
                {
                    loadMoreData();
                }
                else
                {
                    // When no next page is known, only the footer is stopped and the user is told
                    // this is the last page.
                    mListView.stopLoadMore();
                    Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
    }

    private void initData()
    {
        // With no network, only a toast appears: no task starts, updateViews is not called, and
        // the list keeps its old contents.
        if (!TelecomUtil.netWorkAvaiable(mContext))
        {
            Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
                    .show();
        }
        else
        {
            // Code 532 tells updateViews this is a first-page load; it always asks for page 1 with
            // the same type 6 that loadMoreData uses.
            getAdMsgTableTask = new GetAdTask2(ZkcxActivity.this, ZkcxActivity.this,
                    532);
            getAdMsgTableTask.setShowProgressDialog(true);
            getAdMsgTableTask.setPageNum(1);
            getAdMsgTableTask.setType(6);
            getAdMsgTableTask.execute();
        }
    }

    private void loadMoreData()
    {
        // This replaces getAdMsgTableTask, and updateViews reads its results from that field, so
        // they are always read from the most recently started task.
        getAdMsgTableTask = new GetAdTask2(ZkcxActivity.this, ZkcxActivity.this,
                533);
        getAdMsgTableTask.setShowProgressDialog(true);
        getAdMsgTableTask.setPageNum(pageNum + 1);
        getAdMsgTableTask.setType(6);
        getAdMsgTableTask.execute();
    }

    @Override
    protected void initView()
    {

    }

   
    @Override
    public void updateViews(int asyncUpdateType, int result)
    {
        if (asyncUpdateType == 532)
        {
            if (result == 1)
            {
                // A success replaces the whole list and resets pageNum. If the task's list is
                // null, cur_list stays empty and isNextPage keeps its old value.
                cur_list.clear();
                pageNum = 1;
                if (getAdMsgTableTask.getCur_servicesList() != null)
                {
                    isNextPage = getAdMsgTableTask.getServices_page() == null ? false
                            : getAdMsgTableTask.getServices_page()
                                    .isHasNextPage();
                    cur_list.addAll(getAdMsgTableTask.getCur_servicesList());
                }
                homeatAdatapter.notifyDataSetChanged();
                // Load-more is switched on or off only when page info is present; otherwise the
                // earlier setting stays.
                if (getAdMsgTableTask.getServices_page() != null)
                {
                    if (getAdMsgTableTask.getServices_page().isHasNextPage())
                    {

                        mListView.setPullLoadEnable(true);
                    }
                    else
                    {
                        mListView.setPullLoadEnable(false);
                    }
                }
            }
            // This check runs even when result is not 1, so a failed load that leaves cur_list
            // empty shows none_lay and hides the list.
            if (cur_list.size() == 0)
            {
                none_lay.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            else
            {
                none_lay.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }
        else if (asyncUpdateType == 533)
        {
            if (result == 1)
            {
                more_curlist.clear();
                if (getAdMsgTableTask.getCur_servicesList() != null)
                {
                    // pageNum only advances when a list arrived, so a null list means the same
                    // page is requested again on the next load-more.
                    pageNum++;
                    isNextPage = getAdMsgTableTask.getServices_page() == null ? false
                            : getAdMsgTableTask.getServices_page()
                                    .isHasNextPage();
                    more_curlist.addAll(getAdMsgTableTask.getCur_servicesList());
                    homeatAdatapter.addViewItem(more_curlist);
                }
                homeatAdatapter.notifyDataSetChanged();
                // The load-more footer is stopped on both the success and the failure path, so it
                // never stays spinning after a 533 result.
                mListView.stopLoadMore();
                if (getAdMsgTableTask.getServices_page() != null
                        && getAdMsgTableTask.getServices_page().isHasNextPage())
                {
                    mListView.setPullLoadEnable(true);
                }
                else
                {
                    mListView.setPullLoadEnable(false);
                }
            }
            else
            {
                // On failure, pageNum and isNextPage are left unchanged, so the next load-more
                // retries the same page.
                mListView.stopLoadMore();
            }
        }

        // The base class gets every result after this screen has updated its own views, whatever
        // the code.
        super.updateViews(asyncUpdateType, result);
    }

    

    @Override
    public void onClick(View v)
    {
        
    }


}
