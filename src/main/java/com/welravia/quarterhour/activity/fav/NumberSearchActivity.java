/*
 * Runs a keyword search screen: a text box with history suggestions, four hot-search shortcuts,
 * and one list that shows either CaiNiXiHuan recommendations or paged search results. Every
 * network request is an async task built with a numeric code. When the task finishes, updateViews
 * branches on that code to refill the backing lists, swap the list's adapter and toggle the
 * empty-state views. The key_word panel doubles as the mode flag: it is hidden once a search
 * succeeds and shown again when the search box is emptied, and item clicks read it to pick which
 * list to index. pageNum and isNextPage are shared by both modes, so each first-page request
 * resets pageNum to 1 before later pages advance it.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.CaiNiXiHuanTableTask;
import com.welravia.framework.task.GetHotSearchTask;
import com.welravia.framework.task.GetItemsTablePageTask;
import com.welravia.framework.task.GetServiceDetailTask;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.ItemsTable;
import com.welravia.network.domain.ProductTable;
import com.welravia.network.domain.SearchCountTable;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.adapter.CaiNiXiHuanAdapter;
import com.welravia.quarterhour.activity.adapter.NumberSearchAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.convenience.ServiceDetailActivity;
import com.welravia.quarterhour.util.ApkUtil;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Constants;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.UsedAccountsAdapter;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the XListView listener for pull-to-load paging and View.OnClickListener for the two
 * buttons wired in initView; task results arrive through the overridden updateViews.
 */
public class NumberSearchActivity extends CommonActivity implements
        XListView.IXListViewListener, View.OnClickListener {

    private Context mContext;
    private ProgressDialog mReadingProgress;
    /**
     * Shows the searching spinner started in initData; it is dismissed when a first-page search
     * result (code 24) arrives, whether or not the request succeeded.
     */
    private ProgressDialogUtil progressDialogUtil;
    private ImageView refresh;
    private NumberSearchAdapter myAdapter;
    /**
     * The single list shared by both modes; updateViews swaps its adapter between
     * caiNiXiHuanAdapter and myAdapter.
     */
    private XListView fav_listview;
    private Button select_btn;
    private Button delete_btn;
    /**
     * Shown when recommendations come back empty.
     */
    private LinearLayout none_lay;
    /**
     * Shown when a search returns no rows; tapping it offers to call 114.
     */
    private LinearLayout none_lay2;
    private Handler mHandler;
    private RelativeLayout btn_lay;
    private CaiNiXiHuanTableTask caiNiXiHuanTableTask;
    private CaiNiXiHuanAdapter caiNiXiHuanAdapter;
    private GetServiceDetailTask getServiceDetailTask;
    private GetItemsTablePageTask getItemsTablePageTask;
    private GetHotSearchTask getHotSearchTask;
    /**
     * Read once in initView and sent with every search page request.
     */
    private Long cityid;
    /**
     * Visible while recommendations are listed and hidden after a successful search, so item
     * clicks use it to choose between cur_list2 and cur_list.
     */
    private LinearLayout key_word;
    private ImageView search;
    private AutoCompleteTextView search_condition;
    private UsedAccountsAdapter adapter;
    /**
     * Saved search history under the key usedAccounts, newest first; it is reloaded from storage
     * before each update.
     */
    private List<String> data;
    private ImageButton btn_num_del;
    /**
     * Filled from the first four hot-search entries; tapping one searches its text.
     */
    private TextView houkey_1;
    private TextView houkey_2;
    private TextView houkey_3;
    private TextView houkey_4;
    /**
     * Last page loaded in the current mode. Example: a search sets it to 1, a pull-up requests
     * page 2, and only a successful page 2 with a non-null list moves it to 2, so a failed load
     * asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Query of the latest initData call; later pages reuse it, so editing the box does not change
     * the query being paged.
     */
    private String curCondition;
    private ProductTable productTable;
    private boolean is_all = false;
    // 搜索结果列表中展示的数据
    private List<ItemsTable> cur_list = new ArrayList<ItemsTable>();
    /**
     * Scratch list for one extra search page, cleared before each fill and handed to myAdapter.
     */
    private List<ItemsTable> more_curlist = new ArrayList<ItemsTable>();
    /**
     * Backing rows for caiNiXiHuanAdapter; both the first load and each refresh batch replace its
     * contents rather than append to them.
     */
    private List<ContentTable> cur_list2 = new ArrayList<ContentTable>();
    private List<ContentTable> more_curlist2 = new ArrayList<ContentTable>();
    /**
     * Latest hot-search response; only the keyvalues of its first four entries reach the screen.
     */
    private List<SearchCountTable> hotSearchs = new ArrayList<SearchCountTable>();

    private List<ItemsTable> list;
    /**
     * Whether the last page fetched in either mode reports a following page; onLoadMore checks it
     * before asking for more. A null page object counts as no next page.
     */
    private boolean isNextPage = false;
    /**
     * Default to 0.0 when locData is absent in initView; caiNiXiHuanAdapter receives the values as
     * they stand when it is constructed.
     */
    Double longitude = 0.0;
    Double latitude = 0.0;
    /**
     * True only when onCreate started a search from the searchkey extra; onPause and onStop set it
     * back to false.
     */
    private Boolean issearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searched_activity);
        registerMap();
        // initView must run before any request, because the network checks and updateViews use the
        // context, adapters and views it sets up.
        initView();
        // Hot searches load however the screen was opened; the branches below then choose between
        // a direct search and the CaiNiXiHuan list.
        initHotSearch();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            // An empty search key loads "guess you like", as a missing one does.
            if (b != null && !StringUtils.isEmpty(b.getString("searchkey"))) {
                String searchkey = b.getString("searchkey");
                // Setting the text fires the text watcher, which resets the screen only when the
                // box is empty, so a non-empty key goes straight on to initData.
                if (!StringUtils.isEmpty(searchkey) && searchkey != null) {
                    issearch = true;
                    search_condition.setText(searchkey);
                    initData(searchkey);
                }
            } else {

                issearch = false;
                initCaiNiXiHuan();
            }
        } else {
            issearch = false;
            initCaiNiXiHuan();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(select_btn)) {
        } else if (v.equals(delete_btn)) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        if (issearch){

        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        issearch = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        issearch = false;
        super.onStop();
    }

    @Override
    protected void initView() {
        // mContext is set first because every later listener and request uses it for toasts and
        // the network check.
        mContext = this;
        progressDialogUtil = new ProgressDialogUtil(mReadingProgress,
                getParent());
        mHandler = new Handler();
        refresh = (ImageView) findViewById(R.id.refresh);
        key_word = (LinearLayout) findViewById(R.id.key_word);
        // Falls back to 591 when no city has been stored.
        cityid = AppPreference.getLong("cityid", 591L);
        search = (ImageView) findViewById(R.id.search);
        search_condition = (AutoCompleteTextView) findViewById(R.id.search_condition);
        btn_num_del = (ImageButton) findViewById(R.id.btn_num_del);
        btn_num_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_condition.setText("");
            }
        });

        // The stored history feeds Constants.hothisSearchs, the shared list behind the suggestion
        // adapter; setThreshold(1) shows suggestions after one typed character.
        data = ApkUtil.loadStringArray(this, "usedAccounts");
        Constants.hothisSearchs.addAll(data);
        Log.i("datalength", data.size() + "");
        adapter = new UsedAccountsAdapter(this, Constants.hothisSearchs,
                search_condition);
        search_condition.setAdapter(adapter);
        search_condition.setThreshold(1);
        fav_listview = (XListView) findViewById(R.id.fav_listview);
        fav_listview.setPullRefreshEnable(false);
        select_btn = (Button) findViewById(R.id.all_select_btn);
        delete_btn = (Button) findViewById(R.id.delete_btn);

        btn_lay = (RelativeLayout) findViewById(R.id.btn_lay);
        none_lay = (LinearLayout) findViewById(R.id.none_lay);
        none_lay2 = (LinearLayout) findViewById(R.id.none_lay2);


        none_lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAlterDialog("呼叫114", "114");
            }
        });

        // 初始化可展示的List
        myAdapter = new NumberSearchAdapter(mContext,
                R.layout.number_search_item, cur_list, this);
        // locData comes from the base activity; when it is null the recommendation adapter keeps
        // the 0.0 defaults.
        if (locData != null) {
            longitude = locData.longitude;
            latitude = locData.latitude;
        }
        caiNiXiHuanAdapter = new CaiNiXiHuanAdapter(mContext,
                R.layout.adapter_merchants, cur_list2, longitude, latitude);
        // The list starts on the recommendation adapter; a successful search later swaps in
        // myAdapter.
        fav_listview.setAdapter(caiNiXiHuanAdapter);
        // On first creation isNextPage is still false, so pull-to-load starts disabled.
        if (isNextPage) {
            fav_listview.setPullLoadEnable(true);
        } else {
            fav_listview.setPullLoadEnable(false);
        }
        fav_listview.setPullRefreshEnable(false);
        fav_listview.setXListViewListener(this);
        listIsNull();
        select_btn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);

        houkey_1 = (TextView) findViewById(R.id.houkey_1);
        houkey_2 = (TextView) findViewById(R.id.houkey_2);
        houkey_3 = (TextView) findViewById(R.id.houkey_3);
        houkey_4 = (TextView) findViewById(R.id.houkey_4);
        // Positions are offset by one: tapping position 1 reads index 0 of the backing list.
        fav_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {

                // A visible key_word means recommendations are listed, so the row comes from
                // cur_list2.
                if (key_word.getVisibility() == View.VISIBLE) {
                    jumpToDetial(position);
                } else {
                    Long contentid = cur_list.get((position - 1)).getContentid();
                    Log.i("contentid0", contentid + "");
                    Intent intent = new Intent(NumberSearchActivity.this,
                            MerchantsDetialActivity.class);
                    // detailtype, isLinked and contentid are sent only when the row has a linked
                    // value. With linked equal to 1 the row's contentid is passed, and with any
                    // other value its own id is passed under the same key.
                    if (cur_list.get((position - 1)).getLinked() != null) {
                        intent.putExtra("detailtype",
                                cur_list.get((position - 1)).getLinked()
                                        .toString());
                        Long isLinked = cur_list.get((position - 1)).getLinked();
                        intent.putExtra("isLinked", isLinked);
                        if (isLinked == 1){
                            intent.putExtra("contentid", contentid);
                        }else{
                            intent.putExtra("contentid", cur_list.get((position - 1)).getId());
                        }
                    }
                    intent.putExtra("longitude",
                            cur_list.get((position - 1)).getLongitude());
                    intent.putExtra("latitude",
                            cur_list.get((position - 1)).getLatitude());
                    intent.putExtra("centerName", cur_list
                            .get((position - 1)).getName());
                    intent.putExtra("address",
                            cur_list.get((position - 1)).getAddress());
                    Log.i("adsads", cur_list
                            .get((position - 1)).getAddress()+"");
                    intent.putExtra("phone",
                            cur_list.get((position - 1)).getPhone());

                    // picurl is added only when the row has one.
                    if (cur_list.get((position - 1)).getPicUrl() != null) {
                        intent.putExtra("picurl",
                                cur_list.get((position - 1)).getPicUrl());
                    }
                    Log.i("nsname", cur_list
                            .get((position - 1)).getName() + contentid);
                    startActivity(intent);
                }
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text must be non-empty, otherwise a toast asks for input and nothing
                // is requested; the keyboard is hidden before the search starts.
                String phone = search_condition.getText().toString().trim();
                if (phone != null && !StringUtils.isEmpty(phone)) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    initData(phone);
                } else {
                    Toast.makeText(mContext, "请输入搜索内容。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Asks for the next batch of recommendations under code 30; the new batch replaces the
        // current rows.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreCaiNiXiHuan();
            }
        });
        // Each hot-search label copies its text into the box, moves the cursor to the end and
        // searches it; an empty label only triggers the toast.
        houkey_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = houkey_1.getText().toString();
                if (phone != null && !StringUtils.isEmpty(phone)) {
                    search_condition.setText(phone);
                    search_condition.setSelection(phone.length());
                    initData(phone);
                } else {
                    Toast.makeText(mContext, "请输入搜索内容。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        houkey_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = houkey_2.getText().toString();
                search_condition.setText(phone);
                search_condition.setSelection(phone.length());
                if (phone != null && !StringUtils.isEmpty(phone)) {
                    initData(phone);
                } else {
                    Toast.makeText(mContext, "请输入搜索内容。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        houkey_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = houkey_3.getText().toString();
                search_condition.setText(phone);
                search_condition.setSelection(phone.length());
                if (phone != null && !StringUtils.isEmpty(phone)) {

                    initData(phone);
                } else {
                    Toast.makeText(mContext, "请输入搜索内容。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        houkey_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = houkey_4.getText().toString();
                search_condition.setText(phone);
                search_condition.setSelection(phone.length());
                if (phone != null && !StringUtils.isEmpty(phone)) {

                    initData(phone);
                } else {
                    Toast.makeText(mContext, "请输入搜索内容。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The Done and Search keyboard actions both run the search with the trimmed text and
        // consume the event; any other action returns false so the default handling proceeds.
        search_condition.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String phone = search_condition.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    initData(phone);
                    return true;
                }
                return false;
            }
        });

        search_condition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete button follows the trimmed text, while the reset below tests the
                // untrimmed text. Example: a box holding only a space hides the button but does
                // not reset the screen.
                String string = editable.toString().trim();
                if (string != null && string.length() > 0) {
                    btn_num_del.setVisibility(View.VISIBLE);
                } else {
                    btn_num_del.setVisibility(View.GONE);
                }
                // Emptying the box returns to recommendation mode: paging is turned off, the
                // search rows are cleared, key_word is shown, and hot searches and recommendations
                // are fetched again.
                if (StringUtils.isEmpty(search_condition.getText().toString())
                        || search_condition.getText().toString() == null) {
                    fav_listview.setPullLoadEnable(false);
                    cur_list.clear();
                    search_condition.setAdapter(adapter);
                    myAdapter.notifyDataSetChanged();
                    key_word.setVisibility(View.VISIBLE);
                    initHotSearch();
                    initCaiNiXiHuan();
                }
            }
        });

        search_condition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AutoCompleteTextView search_condition = (AutoCompleteTextView) view;
                // Gaining focus replaces the box's contents with a single space, which per the
                // watcher above hides the delete button without resetting the screen.
                if (b) {
                    search_condition.setText(" ");
                }
            }
        });

    }

    /**
     * Starts a first-page search for condition. pageNum is reset to 1 even when the network is
     * unavailable, in which case only a toast appears.
     */
    private void initData(String condition) {

        pageNum = 1;
        if (!TelecomUtil.netWorkAvaiable(mContext)) {
            Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
        } else {
            progressDialogUtil.showProgressDialog("正在搜索...");
            String longitude = null;
            String latitude = null;
            // Coordinates come from the base activity's locData and are also saved under nsjd and
            // nswd so that loadMoreData sends the same values for later pages. When locData is
            // null both are sent as null, and the saved keys keep the values from an earlier
            // search.
            NumberSearchActivity activity = (NumberSearchActivity) mContext;
            if (activity.locData != null) {
                longitude = String.valueOf(activity.locData.longitude);
                latitude = String.valueOf(activity.locData.latitude);
                AppPreference.putString("nsjd", longitude);
                AppPreference.putString("nswd", latitude);
            }
            Log.i("nsearch", longitude + ";" + latitude);
            curCondition = condition;
            // Code 24 routes the result to the first-page branch of updateViews; curCondition is
            // recorded before the request so that paging reuses the query.
            getItemsTablePageTask = new GetItemsTablePageTask(this, this, 24);
            getItemsTablePageTask.execute(cityid,condition, Integer.valueOf(5), Integer.valueOf(pageNum), longitude, latitude, Long.valueOf(1L));
        }
    }

    /**
     * Fetches hot-search keywords under code 31 and leaves pageNum untouched.
     */
    private void initHotSearch() {
        if (!TelecomUtil.netWorkAvaiable(mContext)) {
            Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
        } else {
            getHotSearchTask = new GetHotSearchTask(this, this, 31);
            getHotSearchTask.execute();
        }
    }


    /**
     * Loads the first recommendation page under code 29 and resets pageNum to 1, which a following
     * refresh then advances.
     */
    private void initCaiNiXiHuan() {
        pageNum = 1;
        if (!TelecomUtil.netWorkAvaiable(mContext)) {
            Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
        } else {
            caiNiXiHuanTableTask = new CaiNiXiHuanTableTask(this, this, 29);
            caiNiXiHuanTableTask.execute(Integer.valueOf(pageNum));
        }
    }


    /**
     * Requests page pageNum + 1 under code 30. Example: after the first load pageNum is 1, so this
     * asks for page 2, and updateViews moves pageNum to 2 on success.
     */
    private void loadMoreCaiNiXiHuan() {
        if (!TelecomUtil.netWorkAvaiable(mContext)) {
            Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
        } else {
            caiNiXiHuanTableTask = new CaiNiXiHuanTableTask(this, this, 30);
            caiNiXiHuanTableTask.execute(Integer.valueOf(pageNum + 1));
        }
    }

    /**
     * 当Task执行完毕 之后调用。
     */
    @Override
    public void updateViews(int asyncUpdateType, int result) {
        // 搜索结果
        if (asyncUpdateType == 24) {
            // A successful first page records the query in history, switches to search mode and
            // replaces cur_list.
            if (result == 1) {
                // A new query is prepended to the saved history but appended to the shared
                // suggestion list. Example: with history ["pizza"], searching "taxi" saves
                // ["taxi","pizza"] and adds "taxi" at the end of Constants.hothisSearchs; a query
                // already in history changes nothing.
                data = ApkUtil.loadStringArray(this, "usedAccounts");
                String phone = search_condition.getText().toString().trim();
                if (!data.contains(phone)) {
                    data.add(0, phone);
                    ApkUtil.saveStringArray(this, "usedAccounts", data);
                    data = ApkUtil.loadStringArray(this, "usedAccounts");
                    Constants.hothisSearchs.add(phone);
                    adapter = new UsedAccountsAdapter(this, Constants.hothisSearchs, search_condition);
                    search_condition.setAdapter(adapter);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Hiding key_word switches item clicks over to cur_list.
                key_word.setVisibility(View.GONE);
                cur_list.clear();

                // A null list leaves cur_list empty and isNextPage unchanged.
                if (getItemsTablePageTask.getCur_servicesList() != null) {
                    isNextPage = getItemsTablePageTask.getServices_page() == null ? false
                            : getItemsTablePageTask.getServices_page()
                            .isHasNextPage();
                    cur_list.addAll(getItemsTablePageTask.getCur_servicesList());
                }
                myAdapter.notifyDataSetChanged();
                // Assigning myAdapter replaces the recommendation adapter on the shared list.
                fav_listview.setAdapter(myAdapter);
                if (getItemsTablePageTask.getServices_page() != null) {
                    if (getItemsTablePageTask.getServices_page().isHasNextPage()) {
                        fav_listview.setPullLoadEnable(true);

                    } else {
                        fav_listview.setPullLoadEnable(false);
                    }
                }
            }
            // The spinner is dismissed whatever the result. On failure cur_list keeps its earlier
            // rows, so the empty check below reflects the last successful search.
            if (progressDialogUtil != null) {
                progressDialogUtil.dismissProgressDialog();
            }
            if (cur_list.size() == 0) {
                none_lay2.setVisibility(View.VISIBLE);
                none_lay.setVisibility(View.GONE);
                fav_listview.setVisibility(View.GONE);
            } else {
                none_lay.setVisibility(View.GONE);
                none_lay2.setVisibility(View.GONE);
                fav_listview.setVisibility(View.VISIBLE);
            }
        }

        // 热门搜索
        if (asyncUpdateType == 31) {
            // Fills up to four labels from the response; the size checks leave the remaining
            // labels as they were when the list is shorter, and entries with a null keyvalue are
            // skipped.
            if (result == 1) {
                if (getHotSearchTask.getCur_bbsList() != null) {
                    hotSearchs.clear();
                    hotSearchs.addAll(getHotSearchTask.getCur_bbsList());
                    if (hotSearchs.size() > 0) {
                        if (hotSearchs.get(0).getKeyvalue() != null) {
                            houkey_1.setText(hotSearchs.get(0).getKeyvalue());
                        }

                        if (hotSearchs.size() > 1 && hotSearchs.get(1).getKeyvalue() != null) {
                            houkey_2.setText(hotSearchs.get(1).getKeyvalue());
                        }

                        if (hotSearchs.size() > 2 && hotSearchs.get(2).getKeyvalue() != null) {
                            houkey_3.setText(hotSearchs.get(2).getKeyvalue());
                        }

                        if (hotSearchs.size() > 3 && hotSearchs.get(3).getKeyvalue() != null) {
                            houkey_4.setText(hotSearchs.get(3).getKeyvalue());
                        }

                        for (int i = 0; i < hotSearchs.size(); i++) {
                            Log.i("hotsearch", hotSearchs.get(i).getKeyvalue() + "?");
                        }
                    }
                }
            }
        } else if (asyncUpdateType == 25) {
            // 搜索结果的下一页
            if (result == 1) {
                // A further search page counts only when its list is non-null: pageNum then
                // advances and the rows go to myAdapter. stopLoadMore ends the pull-up indicator
                // on success and on failure.
                more_curlist.clear();

                if (getItemsTablePageTask.getCur_servicesList() != null) {
                    pageNum++;
                    isNextPage = getItemsTablePageTask.getServices_page() == null ? false
                            : getItemsTablePageTask.getServices_page()
                            .isHasNextPage();
                    more_curlist.addAll(getItemsTablePageTask
                            .getCur_servicesList());

                    myAdapter.addViewItem(more_curlist);
                }
                myAdapter.notifyDataSetChanged();
                fav_listview.stopLoadMore();
                if (getItemsTablePageTask.getServices_page() != null) {
                    if (getItemsTablePageTask.getServices_page()
                            .isHasNextPage()) {
                        fav_listview.setPullLoadEnable(true);
                    } else {
                        fav_listview.setPullLoadEnable(false);
                    }
                }
            } else {
                fav_listview.stopLoadMore();
            }
        }

        // 猜你喜欢
        if (asyncUpdateType == 29) {
            // cur_list2 is cleared only on success; on failure the earlier rows remain and the
            // empty-state check below reflects them.
            if (result == 1) {
                cur_list2.clear();
                if (caiNiXiHuanTableTask.getCur_servicesList() != null) {
                    isNextPage = caiNiXiHuanTableTask.getServices_page() == null ? false
                            : caiNiXiHuanTableTask.getServices_page()
                            .isHasNextPage();
                    cur_list2.addAll(caiNiXiHuanTableTask
                            .getCur_servicesList());
                }
                Log.i("cainixihuan", cur_list2.size() + "?");
                caiNiXiHuanAdapter.notifyDataSetChanged();
                fav_listview.setAdapter(caiNiXiHuanAdapter);
                // Both branches disable pull-to-load, so recommendations are not paged by pulling
                // up; the refresh image loads the next batch instead.
                if (caiNiXiHuanTableTask.getServices_page() != null) {
                    if (caiNiXiHuanTableTask.getServices_page()
                            .isHasNextPage()) {
                        fav_listview.setPullLoadEnable(false);
                    } else {
                        fav_listview.setPullLoadEnable(false);
                    }
                }
            }
            // none_lay marks an empty recommendation result, while none_lay2 belongs to search
            // mode.
            if (cur_list2.size() == 0) {
                none_lay.setVisibility(View.VISIBLE);
                none_lay2.setVisibility(View.GONE);
                fav_listview.setVisibility(View.GONE);
            } else {
                none_lay.setVisibility(View.GONE);
                fav_listview.setVisibility(View.VISIBLE);
            }
        } else if (asyncUpdateType == 30) {
            // 猜你喜欢换一批
            if (result == 1) {
                // A refresh batch replaces cur_list2 rather than appending to it, and pageNum
                // advances only when the list is non-null. The empty-state views are updated only
                // when the task also reports page info.
                cur_list2.clear();
                if (caiNiXiHuanTableTask.getCur_servicesList() != null) {
                    pageNum++;
                    isNextPage = caiNiXiHuanTableTask.getServices_page() == null ? false
                            : caiNiXiHuanTableTask.getServices_page()
                            .isHasNextPage();
                    cur_list2.addAll(caiNiXiHuanTableTask
                            .getCur_servicesList());
                }
                caiNiXiHuanAdapter.notifyDataSetChanged();
                fav_listview.setAdapter(caiNiXiHuanAdapter);
                if (caiNiXiHuanTableTask.getServices_page() != null) {
                    if (caiNiXiHuanTableTask.getServices_page()
                            .isHasNextPage()) {
                        fav_listview.setPullLoadEnable(false);
                    } else {
                        fav_listview.setPullLoadEnable(false);
                    }
                    if (cur_list2.size() == 0) {
                        none_lay.setVisibility(View.VISIBLE);
                        none_lay2.setVisibility(View.GONE);
                        fav_listview.setVisibility(View.GONE);
                    } else {
                        none_lay.setVisibility(View.GONE);
                        fav_listview.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // 请求服务详情
        if (asyncUpdateType == 15) {
            // Opens ServiceDetailActivity with the task's url and product in its extras.
            if (result == 1) {
                String url = getServiceDetailTask.getUrl();
                productTable = getServiceDetailTask.getProduct();
                Intent intent = new Intent(this, ServiceDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("url", url);
                b.putSerializable("product", productTable);
                intent.putExtras(b);
                startActivity(intent);
            }
        }
        // The base class receives every result after the branches here have run.
        super.updateViews(asyncUpdateType, result);
    }


    private void createAlterDialog(String name, final String phoneNum) {
        // The number string may hold several numbers separated by commas. Example: "114" splits
        // into one item and shows a dial-or-cancel dialog, while "111,222" splits into two items
        // and shows a picker that dials the one chosen.
        final String[] items = phoneNum.split(",");
        if (items.length == 1) {
            // Both dialogs are built on the parent activity's context.
            AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
            builder.setMessage(phoneNum);
            builder.setTitle(name);
            builder.setPositiveButton("拨打电话",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPhone(phoneNum);
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            new AlertDialog.Builder(getParent())
                    .setTitle(R.string.select_phone_dialog)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPhone(items[which]);
                        }
                    }).create().show();
        }
    }

    private void callPhone(String phoneNum) {
        // ACTION_CALL places the call directly instead of opening the dialer, and Android requires
        // the CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + phoneNum));
        startActivity(intent);
    }

    private void listIsNull() {


    }

    /**
     * 重写 IXListViewListener
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        // The check runs in a Runnable posted to mHandler, so it executes on the main thread after
        // the current event finishes. Without a next page it ends the pull-up indicator and shows
        // a toast.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (isNextPage) {
                    loadMoreData();
                } else {
                    fav_listview.stopLoadMore();
                    Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {

        if (!TelecomUtil.netWorkAvaiable(mContext)) {
            // When offline the pull-up indicator is stopped here, since no task result will arrive
            // to stop it.
            fav_listview.stopLoadMore();
            Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
        } else {
            // Coordinates are read back from what initData saved, and are null if none were ever
            // stored.
            String longitude = AppPreference
                    .getString("nsjd", null);
            String latitude = AppPreference
                    .getString("nswd", null);
            // The query is kept from the search that produced page 1, not read again from the box.
            String phone = curCondition;
            // Code 25 routes the result to the next-page branch of updateViews, which advances
            // pageNum on success.
            getItemsTablePageTask = new GetItemsTablePageTask(this, this, 25);
            getItemsTablePageTask.execute(cityid,phone, Integer.valueOf(5),
                    Integer.valueOf(pageNum + 1), longitude, latitude, Long.valueOf(1L));
        }
    }

    private void jumpToDetial(int position) {

        // Reads the recommendation row at position - 1 and passes its contentid, coordinates,
        // centerName and categoryName; unlike search rows, no linked flag, address or phone is
        // sent.
        Long contentid = cur_list2.get((position - 1)).getContentid();

        Intent intent = new Intent(NumberSearchActivity.this,
                MerchantsDetialActivity.class);
        intent.putExtra("contentid", contentid);
        intent.putExtra("longitude", cur_list2
                .get((position - 1)).getLongitude());
        intent.putExtra("latitude", cur_list2
                .get((position - 1)).getLatitude());
        intent.putExtra("centerName", cur_list2.get((position - 1))
                .getCenterName());
        intent.putExtra("categoryName", cur_list2.get((position - 1))
                .getCategoryName());
        startActivity(intent);
    }



    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Handles the pagehome action: a non-null searchkey extra is put in the box and
            // searched when its trimmed text is non-empty.
            if (intent.getAction().equals("pagehome")) {
                Log.i("guangbo", "guangbo");
                if (intent.getStringExtra("searchkey") != null) {
                    String searchKey = intent.getStringExtra("searchkey");
                    search_condition.setText(searchKey);
                    String phone = search_condition.getText().toString().trim();
                    if (phone != null && !StringUtils.isEmpty(phone)) {
                        initData(phone);
                    } else {
                        Toast.makeText(mContext, "请输入搜索内容。", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    };

    /**
     * Registers mBroadcastReceiver for the pagehome action on this activity.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("pagehome");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
