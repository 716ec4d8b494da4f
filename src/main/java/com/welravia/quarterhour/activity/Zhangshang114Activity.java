/*
 * Shows a screen with a grid of category icons fetched from the server and a paged list of
 * recommended merchants below it. Each background task is built with this activity and a type
 * number, and its result comes back through updateViews. That method branches on the type: 29
 * replaces the list with a first page, 30 appends a further page, 73 refills the category grid,
 * and 61 delivers user parameters for a category link. onResume reloads the grid and the first
 * page only while Constant.refresh_114 is set, and the click handlers clear that flag before
 * navigating away. Category taps are routed by login state, needrequest and linkMode to different
 * activities.
 */
package com.welravia.quarterhour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welravia.framework.task.CaiNiXiHuanTableTask;
import com.welravia.framework.task.GetParamsTask;
import com.welravia.framework.task.GetSixCircleTask;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.IconLinkTable;
import com.welravia.quarterhour.activity.adapter.CaiNiXiHuanAdapter;
import com.welravia.quarterhour.activity.adapter.Category114Adapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.fav.SearchActivityNew;
import com.welravia.quarterhour.activity.fav.SongliuLianActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Constant;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Zhangshang114Activity extends CommonActivity implements
        XListView.IXListViewListener, View.OnClickListener {
    /**
     * 猜你喜欢商家列表ListView
     */
    private XListView fav_listview;
    /**
     * 猜你喜欢列表为空时的提示
     */
    private LinearLayout none_lay;
    /**
     * 猜你喜欢商家列表数据源
     */
    private List<ContentTable> cur_list2 = new ArrayList<>();
    /**
     * Bound to cur_list2 and to the coordinates read in initView; it is notified after every
     * change to cur_list2 in updateViews.
     */
    private CaiNiXiHuanAdapter caiNiXiHuanAdapter;
    /**
     * Starts at 0.0 and is replaced from locData in initView when a location is present; it is
     * passed to the list adapter at that point only.
     */
    Double longitude = 0.0;
    Double latitude = 0.0;

    /**
     * Replaced on each getCategories call; the type 73 branch of updateViews reads its
     * getTwoPageList result.
     */
    private GetSixCircleTask getCategoryTask;
    /**
     * The same list instance backs categoryAdapter, so updateViews clears and refills it in place
     * rather than reassigning it, and the adapter sees the new items after notifyDataSetChanged.
     */
    private List<IconLinkTable> categories = new ArrayList<>();
    private Category114Adapter categoryAdapter;
    /**
     * Holds the most recently started page request; updateViews types 29 and 30 read results from
     * this task, and onLoadMore reads the next page number from its response.
     */
    private CaiNiXiHuanTableTask caiNiXiHuanTableTask;

    /**
     * 服务请求参数抽取
     */
    private GetParamsTask getParamsTask;
    /**
     * These six values are filled from getParamsTask in the type 61 branch of updateViews, where
     * each field keeps its previous value if the task returns null for it, and are substituted
     * into the bracketed placeholders of a category link URL.
     */
    private String isdn;
    private String token;
    private String mid;
    private String city;
    private String timeStamp;
    private String countyid;

    /**
     * 业务列表分类
     */
    private GridView yipay_server;
    /**
     * Works as a button: touching it opens the search screen instead of editing text here.
     */
    private EditText et_search;
    /**
     * Holds the category grid above the list; it is hidden when the category list is empty and
     * while the list is scrolled past its first row.
     */
    private LinearLayout category_lay;


    /**
     * 当前页码
     */
    private int pageNum = 1;
    /**
     * 是否有下一页
     */
    private boolean isNextPage = false;

    /**
     * registerMap runs before initView, and initView reads locData to seed the adapter's
     * coordinates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhangshang114_activity);
        registerMap();
        initView();
    }


    @Override
    protected void initView() {
        fav_listview = (XListView) findViewById(R.id.fav_listview);
        // Pull-to-refresh stays disabled, and onRefresh does nothing; only pull-to-load-more is
        // used.
        fav_listview.setPullRefreshEnable(false);
        none_lay = (LinearLayout) findViewById(R.id.none_lay);

        category_lay = (LinearLayout) findViewById(R.id.merchants_category_lay);
        et_search = (EditText) findViewById(R.id.et_search);
        // On ACTION_DOWN this opens SearchActivityNew with type "pagehome" and the field's current
        // text as searchkey. It returns true to consume the touch, so the EditText never handles
        // the event itself. Other actions return false.
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Clearing the flag makes the next onResume skip reloading, so coming back
                    // from search keeps the current list; onResume sets it back to true
                    // afterwards.
                    Constant.refresh_114 = false;
                    Intent intent = new Intent(Zhangshang114Activity.this, SearchActivityNew.class);
                    Bundle b = new Bundle();
                    b.putString("type", "pagehome");
                    b.putString("searchkey", et_search.getText().toString());
                    Log.i("pagehomesk", et_search.getText().toString());
                    intent.putExtras(b);
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });

        yipay_server = (GridView) findViewById(R.id.yipay_server);
        // The adapter shares the categories list, which is empty until the type 73 result arrives.
        categoryAdapter = new Category114Adapter(Zhangshang114Activity.this, categories);
        yipay_server.setAdapter(categoryAdapter);
        yipay_server.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Keeps the list and grid as they are when returning from whatever screen the
                // category tap opens.
                Constant.refresh_114 = false;
                categoryItemClick(arg2);
            }

        });

        // Without a location fix, both coordinates stay 0.0 for the adapter.
        if (locData != null) {
            longitude = locData.longitude;
            latitude = locData.latitude;
        }
        /** 猜你喜欢商家ListView **/
        caiNiXiHuanAdapter = new CaiNiXiHuanAdapter(Zhangshang114Activity.this, R.layout.adapter_merchants, cur_list2, longitude, latitude);
        fav_listview.setAdapter(caiNiXiHuanAdapter);
        // isNextPage is still false on first creation, so load-more starts disabled; updateViews
        // turns it on once a page reports a next page.
        if (isNextPage) {
            fav_listview.setPullLoadEnable(true);
        } else {
            fav_listview.setPullLoadEnable(false);
        }
        fav_listview.setPullRefreshEnable(false);
        // Registers this activity, so a pull-up at the list bottom reaches onLoadMore.
        fav_listview.setXListViewListener(this);
        fav_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                // Same flag clearing as the other click handlers, so returning from the detail
                // screen does not reload.
                Constant.refresh_114 = false;
                jumpToDetial(position);
            }
        });
        /***判断listview的头部是否可见的方法***/
        fav_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Uses the value stored by onScroll, since this callback receives no position.
            // Example: when scrolling stops with row 3 at the top, the grid is hidden; when it
            // stops back at row 0, the grid shows again.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (firstVisibleItem == 0) {
                    category_lay.setVisibility(View.VISIBLE);
                } else {
                    category_lay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Saved for onScrollStateChanged, which decides the grid's visibility from it.
                Zhangshang114Activity.this.firstVisibleItem = firstVisibleItem;
                Zhangshang114Activity.this.visibleItemCount = visibleItemCount;
            }
        });

    }

    /**
     * Written on every scroll event and read when the scroll state changes; starts at 0, so the
     * grid container is visible until the first scroll.
     */
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;

    @Override
    public void updateViews(int asyncUpdateType, int result) {
        // Type 29 is a fresh first page from initCaiNiXiHuan.
        if (asyncUpdateType == 29) {
            if (result == 1) {
                // Clearing before adding makes this a replacement, not an append. If the task has
                // no list, the list stays empty and isNextPage keeps its old value.
                cur_list2.clear();
                if (null != caiNiXiHuanTableTask.getCur_servicesList()) {
                    // A missing page object counts as no next page.
                    isNextPage = caiNiXiHuanTableTask.getServices_page() == null ? false :
                            caiNiXiHuanTableTask.getServices_page().isHasNextPage();
                    cur_list2.addAll(caiNiXiHuanTableTask.getCur_servicesList());
                }
                Log.i("cainixihuan", cur_list2.size() + "?");
                caiNiXiHuanAdapter.notifyDataSetChanged();

                // The load-more footer is switched only when page info came back; otherwise its
                // previous setting stays.
                if (caiNiXiHuanTableTask.getServices_page() != null) {
                    if (caiNiXiHuanTableTask.getServices_page().isHasNextPage()) {
                        fav_listview.setPullLoadEnable(true);
                    } else {
                        fav_listview.setPullLoadEnable(false);
                    }
                }
            }
            // This check runs even when result is not 1, so a failed first load with nothing in
            // the list shows none_lay instead of an empty list.
            if (cur_list2.size() == 0) {
                none_lay.setVisibility(View.VISIBLE);
                fav_listview.setVisibility(View.GONE);
            } else {
                none_lay.setVisibility(View.GONE);
                fav_listview.setVisibility(View.VISIBLE);
            }
        } else if (asyncUpdateType == 30) {
            if (result == 1) {
                if (null != caiNiXiHuanTableTask.getCur_servicesList()) {
                    // pageNum is advanced here after a page arrives, and onLoadMore overwrites it
                    // from the response's next page number before the next request.
                    pageNum += 1;
                    isNextPage = caiNiXiHuanTableTask.getServices_page() == null ? false :
                            caiNiXiHuanTableTask.getServices_page().isHasNextPage();
                    cur_list2.addAll(caiNiXiHuanTableTask.getCur_servicesList());
                }

                caiNiXiHuanAdapter.notifyDataSetChanged();

                if (caiNiXiHuanTableTask.getServices_page() != null) {
                    if (caiNiXiHuanTableTask.getServices_page().isHasNextPage()) {
                        fav_listview.setPullLoadEnable(true);
                    } else {
                        fav_listview.setPullLoadEnable(false);
                    }
                    // In the append path, the empty-state views are updated only when page info
                    // was returned.
                    if (cur_list2.size() == 0) {
                        none_lay.setVisibility(View.VISIBLE);
                        fav_listview.setVisibility(View.GONE);
                    } else {
                        none_lay.setVisibility(View.GONE);
                        fav_listview.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Ends the footer's loading state whatever the result, so a failed load can be retried
            // by pulling again.
            fav_listview.stopLoadMore();
        } else if (asyncUpdateType == 73) {
            // Type 73 is the category grid result from getCategories.
            if (result == 1) {
                categories.clear();
                categories.addAll(getCategoryTask.getTwoPageList());
                // An empty result hides the whole grid container; a non-empty one shows it.
                if (null != categories && categories.size() <= 0) {
                    category_lay.setVisibility(View.GONE);
                } else {
                    category_lay.setVisibility(View.VISIBLE);
                }
                categoryAdapter.notifyDataSetChanged();
            }
        } else if (asyncUpdateType == 61) {
            // Type 61 is the user parameter result that GetParamsTask starts for a category tapped
            // while logged in.
            if (result == 1) {
                if (getParamsTask.getMid() != null) {
                    mid = getParamsTask.getMid();
                }
                if (getParamsTask.getIsdn() != null) {
                    isdn = getParamsTask.getIsdn();
                }
                if (getParamsTask.getToken() != null) {
                    token = getParamsTask.getToken();
                }
                if (getParamsTask.getTimeStamp() != null) {
                    timeStamp = getParamsTask.getTimeStamp();
                }
                if (getParamsTask.getCity() != null) {
                    city = getParamsTask.getCity();
                }
                if (getParamsTask.getCountyid() != null) {
                    countyid = getParamsTask.getCountyid();
                }
                // k is the index that categoryItemClick stored before starting the parameter
                // request, so this opens the link of that tapped item.
                if (categories.get(k).getLinkurl() != null) {
                    String preurl = categories.get(k).getLinkurl();
                    // Each bracketed placeholder is replaced with the stored value. Because each
                    // value is appended to an empty string, a field that is still null becomes the
                    // text null. Example: a template "a=[mid]&c=[city]" with mid "7" and city "12"
                    // becomes "a=7&c=12".
                    String url = preurl.replace("[token]", token + "")
                            .replace("[mid]", mid + "")
                            .replace("[isdn]", isdn + "")
                            .replace("[timeStamp]", timeStamp + "")
                            .replace("[city]", city + "")
                            .replace("[countyid]", countyid + "");
                    Intent intent = new Intent();
                    intent.setClass(Zhangshang114Activity.this, PreferrentialsDetialActivity.class);
                    intent.putExtra("stitle", categories.get(k).getIconName() + "");
                    intent.putExtra("url", url);
                    if (categories.get(k).getIsShowHead() != null) {
                        intent.putExtra("isshowhead", categories.get(k).getIsShowHead());
                    }
                    if (categories.get(k).getHeadTitle() != null) {
                        intent.putExtra("title", categories.get(k).getHeadTitle());
                    } else {
                        // A default page title is used when the item has no head title.
                        intent.putExtra("title", "活动详情");
                    }
                    startActivity(intent);
                }
            }
        }
        super.updateViews(asyncUpdateType, result);
    }

    @Override
    protected void onResume() {
        if (Constant.refresh_114) {
            getCategories();
            initCaiNiXiHuan();
        }
        Constant.refresh_114 = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (isNextPage) {
            pageNum = caiNiXiHuanTableTask.getResponse().getPage().getNextPageNumber();
            loadMoreCaiNiXiHuan();
        }
    }

    /**
     * 初始化猜你喜欢列表信息
     */
    private void initCaiNiXiHuan() {
        // The page number is reset to 1 even when the network check fails, so a later load-more
        // starts from the server-provided number.
        pageNum = 1;
        if (!TelecomUtil.netWorkAvaiable(Zhangshang114Activity.this)) {
            Toast.makeText(Zhangshang114Activity.this, "网络不可用,请先设置网络。",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Type 29 routes the result to the replacing branch of updateViews.
            caiNiXiHuanTableTask = new CaiNiXiHuanTableTask(this, Zhangshang114Activity.this, 29);
            caiNiXiHuanTableTask.execute(pageNum);
        }
    }

    /**
     * 加载更多猜你喜欢列表信息
     */
    private void loadMoreCaiNiXiHuan() {
        if (!TelecomUtil.netWorkAvaiable(Zhangshang114Activity.this)) {
            Toast.makeText(Zhangshang114Activity.this, "网络不可用,请先设置网络。",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Type 30 routes the result to the appending branch of updateViews, with pageNum
            // already set by onLoadMore.
            caiNiXiHuanTableTask = new CaiNiXiHuanTableTask(this, Zhangshang114Activity.this, 30);
            caiNiXiHuanTableTask.execute(pageNum);
        }
    }

    /**
     * 点击跳转到详细界面
     */
    private void jumpToDetial(int position) {
        // The clicked position is shifted down by one before indexing cur_list2, so position 1
        // maps to the first merchant. The merchant's id, coordinates, center name and category
        // name are passed to the detail screen.
        Long contentid = cur_list2.get(position - 1).getContentid();
        Intent intent = new Intent(Zhangshang114Activity.this, MerchantsDetialActivity.class);
        intent.putExtra("contentid", contentid);
        intent.putExtra("longitude", cur_list2.get(position - 1).getLongitude());
        intent.putExtra("latitude", cur_list2.get(position - 1).getLatitude());
        intent.putExtra("centerName", cur_list2.get(position - 1).getCenterName());
        intent.putExtra("categoryName", cur_list2.get(position - 1).getCategoryName());
        startActivity(intent);
    }

    /**
     * 获取分类列表信息
     */
    private void getCategories() {
        // Uses the saved city id, or 591 when none is saved, and passes it with 21 to the category
        // task, whose result returns as type 73.
        Long cityid = AppPreference.getLong("cityid", 591L);
        getCategoryTask = new GetSixCircleTask(this, Zhangshang114Activity.this,
                73);
        getCategoryTask.execute(cityid, 21L);
    }

    /**
     * Carries the tapped category index from categoryItemClick to the type 61 branch of
     * updateViews, which runs after the parameter request finishes; a later tap overwrites it.
     */
    private int k = 0;

    /**
     * 业务列表条目点击
     */
    private void categoryItemClick(int postion) {
        // When getNeedLogin is 0 and the isLogin preference is false, the tap opens LoginActivity
        // with type "serviceslist" and nothing else happens. Every other case is routed by
        // getNeedrequest, and a null needrequest launches nothing.
        if (null != categories.get(postion).getNeedLogin() && categories.get(postion).getNeedLogin() == 0 && !AppPreference.getBoolean("isLogin", false)) {//未登录
            String type = "serviceslist";
            Bundle b = new Bundle();
            b.putString("type", type);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        } else {
            // needrequest 0 opens the item's linkurl unchanged in PreferrentialsDetialActivity,
            // with the icon name as stitle; a null linkurl does nothing.
            if (null != categories.get(postion).getNeedrequest() && categories.get(postion).getNeedrequest() == 0) {//跳转到打开链接
                if (categories.get(postion).getLinkurl() != null) {
                    Intent intent = new Intent();
                    intent.setClass(Zhangshang114Activity.this, PreferrentialsDetialActivity.class);
                    intent.putExtra("stitle", categories.get(postion).getIconName() + "");
                    intent.putExtra("url", categories.get(postion).getLinkurl());
                    if (categories.get(postion).getIsShowHead() != null) {
                        intent.putExtra("isshowhead", categories.get(postion).getIsShowHead());
                    }
                    if (categories.get(postion).getHeadTitle() != null) {
                        intent.putExtra("title", categories.get(postion).getHeadTitle());
                    } else {
                        intent.putExtra("title", "活动详情");
                    }
                    startActivity(intent);
                }
            } else if (null != categories.get(postion).getNeedrequest() && categories.get(postion).getNeedrequest() == 2) {
                if (categories.get(postion).getLinkMode() == 1) {
                    String link_params = categories.get(postion).getLinkParams();
                    Log.i("link_params", link_params + "?");
                    // With parameters, the JSON is read key by key; any key that is absent leaves
                    // its variable null, and it is passed as a null extra.
                    if (null != link_params) {
                        String orderField = null;
                        String orderDirection = null;
                        String alias = null;
                        String latitude = null;
                        String longitude = null;
                        Long radius = null;
                        Long areaid = null;
                        Long categoryid = null;
                        Long type = null;
                        Long centerid = null;
                        Long cityid = null;
                        try {
                            JSONObject jsobj = new JSONObject(link_params);
                            if (jsobj.has("orderField")) {
                                orderField = jsobj.getString("orderField");
                            }
                            if (jsobj.has("orderDirection")) {
                                orderDirection = jsobj.getString("orderDirection");
                            }
                            if (jsobj.has("alias")) {
                                alias = jsobj.getString("alias");
                            }
                            if (jsobj.has("latitude")) {
                                latitude = jsobj.getString("latitude");
                            }
                            if (jsobj.has("longitude")) {
                                longitude = jsobj.getString("longitude");
                            }
                            if (jsobj.has("radius")) {
                                radius = jsobj.getLong("radius");
                            }
                            if (jsobj.has("areaid")) {
                                areaid = jsobj.getLong("areaid");
                            }
                            if (jsobj.has("categoryid")) {
                                categoryid = jsobj.getLong("categoryid");
                            }
                            if (jsobj.has("type")) {
                                type = jsobj.getLong("type");
                            }
                            if (jsobj.has("centerid")) {
                                centerid = jsobj.getLong("centerid");
                            }
                            if (jsobj.has("cityid")) {
                                cityid = jsobj.getLong("cityid");
                            }
                            Intent intent = new Intent(this, MerchantsActivity.class);
                            intent.putExtra("orderField", orderField);
                            intent.putExtra("orderDirection", orderDirection);
                            intent.putExtra("searchkey", alias);
                            // Coordinates come from the parameters only when both are present;
                            // otherwise the device location is used if known, and if neither
                            // exists no coordinates are sent.
                            if (null != latitude && null != longitude) {
                                intent.putExtra("latitude", Double.parseDouble(latitude));
                                intent.putExtra("longitude", Double.parseDouble(longitude));
                                Log.i("downlatitude", latitude + ";" + longitude);
                            } else {
                                if (null != locData) {
                                    intent.putExtra("latitude", locData.latitude);
                                    intent.putExtra("longitude", locData.longitude);
                                    Log.i("nolatitude", latitude + ";" + longitude);
                                }
                            }
                            intent.putExtra("radius", radius);
                            intent.putExtra("areaid", areaid);
                            intent.putExtra("categoryid", categoryid);
                            // The parsed type value is passed under the key "yizhifu".
                            intent.putExtra("yizhifu", type);
                            intent.putExtra("centerId", centerid);
                            intent.putExtra("cityid", cityid);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without parameters, the merchant list opens with just the device
                        // location, if any.
                        Intent intent = new Intent(this, MerchantsActivity.class);
                        if (null != locData) {
                            intent.putExtra("latitude", locData.latitude);
                            intent.putExtra("longitude", locData.longitude);
                        }
                        startActivity(intent);
                    }
                } else if (categories.get(postion).getLinkMode() == 2) {
                    //发送广播
                    Intent mIntent = new Intent("yikezhong");
                    mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
                    sendBroadcast(mIntent);
                } else if (categories.get(postion).getLinkMode() == 3) {
                    // Mode 3 launches ConVenienceWapActivity even when parsing fails, with type
                    // left null. A null parameter string launches nothing.
                    Long type = null;
                    String link_params = categories.get(postion).getLinkParams();
                    if (null != link_params) {
                        try {
                            JSONObject jsobj = new JSONObject(link_params);
                            if (jsobj.has("type")) {
                                type = jsobj.getLong("type");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(this, ConVenienceWapActivity.class);
                        if (categories.get(postion).getIsShowHead() != null) {
                            intent.putExtra("isshowhead", categories.get(postion).getIsShowHead());
                        }
                        if (categories.get(postion).getHeadTitle() != null) {
                            intent.putExtra("title", categories.get(postion).getHeadTitle());
                        }
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                } else if (categories.get(postion).getLinkMode() == 4) {
                    Long type = null;
                    String link_params = categories.get(postion).getLinkParams();
                    if (null != link_params) {
                        try {
                            JSONObject jsobj = new JSONObject(link_params);
                            if (jsobj.has("type")) {
                                type = jsobj.getLong("type");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Mode 4 picks the screen by type: for example 3 opens
                        // AiJianKangStep2Activity, 5 opens AiQiCheStep2_8yActivity, and 7 opens
                        // AiQiCheStep2Activity. A missing or unparsable type shows a short toast
                        // instead.
                        if (null != type && type <= 4) {
                            Intent intent = new Intent(this, AiJianKangStep2Activity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("isshowhead", categories.get(postion).getIsShowHead());
                            intent.putExtra("title", categories.get(postion).getHeadTitle());
                            startActivity(intent);
                        } else if (null != type && type == 5) {
                            Intent intent = new Intent(this, AiQiCheStep2_8yActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("isshowhead", categories.get(postion).getIsShowHead());
                            intent.putExtra("title", categories.get(postion).getHeadTitle());
                            startActivity(intent);
                        } else if (null != type && type > 5) {
                            Intent intent = new Intent(this, AiQiCheStep2Activity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("isshowhead", categories.get(postion).getIsShowHead());
                            intent.putExtra("title", categories.get(postion).getHeadTitle());
                            startActivity(intent);
                        } else {
                            Toast.makeText(Zhangshang114Activity.this, "类型为空。", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (categories.get(postion).getLinkMode() == 9) {
                    Long type = null;
                    String link_params = categories.get(postion).getLinkParams();
                    // Mode 9 starts AiJianKangActivity inside the try block, so malformed JSON
                    // launches nothing; a null parameter string shows a toast instead.
                    if (null != link_params) {
                        try {
                            JSONObject jsobj = new JSONObject(link_params);
                            if (jsobj.has("type")) {
                                type = jsobj.getLong("type");
                            }
                            Log.i("wtype", type + "");
                            Intent intent = new Intent(this, AiJianKangActivity.class);
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Zhangshang114Activity.this, "类型为空。", Toast.LENGTH_SHORT).show();
                    }
                } else if (categories.get(postion).getLinkMode() == 7) {
                    // Mode 7 sends contentid 0 when the key is absent or the JSON is malformed. It
                    // opens the merchant detail screen with what "youhui" in a new task, and a
                    // null parameter string launches nothing.
                    Long contentid = 0l;
                    String link_params = categories.get(postion).getLinkParams();
                    if (null != link_params) {
                        try {
                            JSONObject jsobj = new JSONObject(link_params);
                            if (jsobj.has("contentid")) {
                                contentid = jsobj.getLong("contentid");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent i = new Intent(Zhangshang114Activity.this, MerchantsDetialActivity.class);
                        i.putExtra("contentid", contentid);
                        i.putExtra("what", "youhui");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                } else if (categories.get(postion).getLinkMode() == 10) {
                    // Mode 10 opens SongliuLianActivity without any extras.
                    Intent intent = new Intent(this, SongliuLianActivity.class);
                    startActivity(intent);
                } else if (categories.get(postion).getLinkMode() == 11) {
                    // Mode 11 opens the merchant list with the device location, if known, and
                    // fixed zero values for yizhifu and caterytype.
                    Intent intent = new Intent(this, MerchantsActivity.class);
                    if (null != locData) {
                        intent.putExtra("latitude", locData.latitude);
                        intent.putExtra("longitude", locData.longitude);
                    }
                    intent.putExtra("yizhifu", 0L);
                    intent.putExtra("caterytype", 0L);
                    startActivity(intent);
                } else if (categories.get(postion).getLinkMode() == 8) {
                    // Mode 8 works like mode 7 but reads couponid, defaulting to 0, and opens
                    // SuperCommecialDetialActivity.
                    Long couponid = 0l;
                    String link_params = categories.get(postion).getLinkParams();
                    if (null != link_params) {
                        try {
                            JSONObject jsobj = new JSONObject(link_params);
                            if (jsobj.has("couponid")) {
                                couponid = jsobj.getLong("couponid");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent i = new Intent(Zhangshang114Activity.this, SuperCommecialDetialActivity.class);
                        i.putExtra("couponid", couponid);
                        i.putExtra("what", "youhui");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }
            } else if (null != categories.get(postion).getNeedrequest() && categories.get(postion).getNeedrequest() == 1) {
                if (AppPreference.getBoolean("isLogin", false)) {//请求链接
                    k = postion;
                    GetParamsTask();
                } else {//未登录
                    if (categories.get(postion).getLinkurl() != null) {
                        String preurl = categories.get(postion).getLinkurl();
                        // When logged out, the user placeholders are removed. City comes from the
                        // saved cityid, or 591 by default, and countyid from the saved countyid
                        // string, falling back to that city text. Example: with neither saved,
                        // both [city] and [countyid] become "591".
                        String url = preurl.replace("[token]", "")
                                .replace("[mid]", "")
                                .replace("[isdn]", "")
                                .replace("[timeStamp]", "")
                                .replace("[city]", AppPreference.getLong("cityid", 591L) + "")
                                .replace("[countyid]", AppPreference.getString("countyid", AppPreference.getLong("cityid", 591L) + "") + "");
                        Intent intent = new Intent();
                        intent.setClass(Zhangshang114Activity.this, PreferrentialsDetialActivity.class);
                        intent.putExtra("stitle", categories.get(postion).getIconName() + "");
                        intent.putExtra("url", url);
                        if (categories.get(postion).getIsShowHead() != null) {
                            intent.putExtra("isshowhead", categories.get(postion).getIsShowHead());
                        }
                        if (categories.get(postion).getHeadTitle() != null) {
                            intent.putExtra("title", categories.get(postion).getHeadTitle());
                        } else {
                            intent.putExtra("title", "活动详情");
                        }
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 请求参数
     */
    private void GetParamsTask() {
        // Shows a toast and sends no request when the network is unavailable.
        if (!TelecomUtil.netWorkAvaiable(Zhangshang114Activity.this)) {
            Toast.makeText(Zhangshang114Activity.this, "网络不可用,请先设置网络。",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The saved customer id, or 0 when none is saved, goes to the parameter task with a
            // progress dialog shown; its result comes back to updateViews as type 61.
            Long custid = AppPreference.getLong("custid", 0l);
            getParamsTask = new GetParamsTask(this, Zhangshang114Activity.this,
                    61);
            getParamsTask.setShowProgressDialog(true);
            getParamsTask.execute(custid);
        }
    }

}
