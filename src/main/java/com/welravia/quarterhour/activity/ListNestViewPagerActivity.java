/*
 * Shows a pull-to-refresh list of ad messages, with an auto-playing sliding banner as the list
 * header. onCreate builds the list and its ImageListAdapter over adMsgTableList, starts two tasks
 * (ad messages with type 531 and ads with type 413), and adds three banner pages. Each task
 * reports back through updateViews. Type 531 replaces the list contents and turns load-more on or
 * off from the page's next-page flag, while type 413 appends ads to adList. finish stops the
 * banner before the screen closes.
 */
package com.welravia.quarterhour.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.GetAdMsgTableTask;
import com.welravia.framework.task.GetAdTask;
import com.welravia.network.domain.AdMsgTable;
import com.welravia.network.domain.Advert;
import com.welravia.network.response.AdPageResponse;
import com.welravia.quarterhour.activity.adapter.ImageListAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.listener.AbOnChangeListener;
import com.welravia.quarterhour.listener.AbOnItemClickListener;
import com.welravia.quarterhour.listener.AbOnListViewListener;
import com.welravia.quarterhour.view.AbSlidingPlayView;
import com.welravia.quarterhour.widget.listview.AbPullListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListNestViewPagerActivity extends CommonActivity {

    private List<Map<String, Object>> list = null;
    private List<Map<String, Object>> newList = null;
    private LayoutInflater mInflater;
    private AbPullListView mAbPullListView = null;
    private int currentPage = 1;
    private ArrayList<String> mPhotoList = new ArrayList<String>();
    private ImageListAdapter myListViewAdapter = null;
    private AbSlidingPlayView mSlidingPlayView = null;
    /**
     * Backing list shared with myListViewAdapter. It is changed in place and the adapter is then
     * notified, so the adapter must keep pointing at this same instance.
     */
    private List<AdMsgTable> adMsgTableList = new ArrayList<AdMsgTable>();
    /**
     * Ads collected from GetAdTask; every successful 413 result appends to this list, so repeated
     * results add up rather than replace.
     */
    private List<Advert> adList = new ArrayList<Advert>();
    private GetAdMsgTableTask getAdMsgTableTask = null;
    private GetAdTask getAdTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpreferential);
        mAbPullListView = (AbPullListView) findViewById(R.id.mListView);
        // Load-more starts enabled; after the first page, updateViews turns it off if the server
        // reports no next page.
        mAbPullListView.setPullLoadEnable(true);
        mAbPullListView.setPullRefreshEnable(true);
        list = new ArrayList<Map<String, Object>>();
        // 设置Adapter
        myListViewAdapter = new ImageListAdapter(this, adMsgTableList);
        mAbPullListView.setAdapter(myListViewAdapter);

        // 列表数据项点击事件
        mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            }
        });
        // Both tasks run asynchronously, so the banner below is built before their results reach
        // updateViews.
        getAdMsgTableTask();
        getAdTask();
        // 设置拖动监听器
        mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
            }
        });

        mSlidingPlayView = new AbSlidingPlayView(this);

        // 添加点击和图片描述
        View mPlayView = this.getLayoutInflater().inflate(R.layout.play_view_item, null);
        ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
        TextView mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);
        mPlayText.setText("1111111111111");
        mPlayImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_right);

        View mPlayView1 = this.getLayoutInflater().inflate(R.layout.play_view_item, null);
        ImageView mPlayImage1 = (ImageView) mPlayView1.findViewById(R.id.mPlayImage);
        TextView mPlayText1 = (TextView) mPlayView1.findViewById(R.id.mPlayText);
        mPlayText1.setText("2222222222222");
        mPlayImage1.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_right);

        View mPlayView2 = this.getLayoutInflater().inflate(R.layout.play_view_item, null);
        ImageView mPlayImage2 = (ImageView) mPlayView2.findViewById(R.id.mPlayImage);
        TextView mPlayText2 = (TextView) mPlayView2.findViewById(R.id.mPlayText);
        mPlayText2.setText("33333333333333333");
        mPlayImage2.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_right);

        mSlidingPlayView.setPageLineHorizontalGravity(Gravity.RIGHT);

        mSlidingPlayView.addView(mPlayView);
        mSlidingPlayView.addView(mPlayView1);
        mSlidingPlayView.addView(mPlayView2);

        mSlidingPlayView.startPlay();
        // The header uses AbsListView.LayoutParams because it is placed inside a ListView as a
        // header view; its height is fixed at 300 pixels.
        mSlidingPlayView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 300));
        mAbPullListView.addHeaderView(mSlidingPlayView);
        mSlidingPlayView.setParentListView(mAbPullListView);
        mSlidingPlayView.setOnItemClickListener(new AbOnItemClickListener() {
            public void onClick(int position) {
            }

        });
        mSlidingPlayView.setOnPageChangeListener(new AbOnChangeListener() {
            public void onChange(int position) {
            }

        });
    }

    @Override
    protected void initView() {

    }

    @Override
    public void updateViews(int asyncUpdateType, int result) {
        // Type 531 is the ad message task. On success the page's results replace the whole list
        // instead of being appended, so only the latest page is shown.
        if (asyncUpdateType == 531) {
            if (result == 1) {
                adMsgTableList.clear();
                adMsgTableList.addAll(getAdMsgTableTask.getResponse().getPage().getResult());
                myListViewAdapter.notifyDataSetChanged();

                if (getAdMsgTableTask.getResponse().getPage().isHasNextPage()) {
                    mAbPullListView.setPullLoadEnable(true);
                } else {
                    mAbPullListView.setPullLoadEnable(false);
                }
            }
        } else if (asyncUpdateType == 413) {
            // Type 413 is the ad task. Results are appended only when the task, its page and the
            // page's result list are all present.
            if (result == 1) {
                if (getAdTask != null) {
                    AdPageResponse response = getAdTask.getResponse();
                    if (response.getPage() != null) {
                        if (response.getPage().getResult() != null) {
                            adList.addAll(getAdTask.getResponse().getPage().getResult());
                        }
                    }
                }
            }
        } else {
            // Only an unknown type reaches this toast; a failed 531 or 413 result enters the
            // branches above and shows nothing.
            Toast.makeText(this, getResources().getString(R.string.notice_network_erro), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With no earlier task, page 1 is requested. Otherwise the page comes from the earlier task's
     * response plus one, so that response must already be filled in. Each call replaces the field,
     * so updateViews reads the latest request.
     */
    private void getAdMsgTableTask() {
        int pageNum = 1;
        if (getAdMsgTableTask == null) {
            pageNum = 1;
        } else {
            // 获取下页页号
            pageNum = getAdMsgTableTask.getResponse().getPage().getNextPageNumber();
            pageNum += 1;
        }
        getAdMsgTableTask = new GetAdMsgTableTask(this, this, 531);
        getAdMsgTableTask.setShowProgressDialog(true);
        getAdMsgTableTask.setPageNum(pageNum);
        getAdMsgTableTask.execute();
    }

    private void getAdTask() {
        // 413 ties this task's result to the matching branch in updateViews.
        getAdTask = new GetAdTask(this, this, 413);
        getAdTask.setType(0);
        getAdTask.setShowProgressDialog(true);
        getAdTask.execute("ad");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 停止滚动
     */
    public void finish() {
        // The banner is stopped before super.finish so it no longer cycles pages while the screen
        // closes; this relies on onCreate having created it.
        mSlidingPlayView.stopPlay();
        super.finish();
    }

}
