/*
 * Drop-down panel that shows choices in a ListView through TextAdapter and reports the tapped
 * item's id and name to an OnSelectListener. show() picks the content from the end of showText.
 * One tab title loads categories from the server with GetCategoryTask, whose callback updateViews
 * fills the list. Two other titles fill fixed options locally. The adapter holds the same
 * categoryTableList object, so every refill clears and adds in place and then calls
 * notifyDataSetChanged.
 */
package com.welravia.quarterhour.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.GetCategoryTask;
import com.welravia.network.domain.CategoryTable;
import com.welravia.quarterhour.activity.adapter.TextAdapter;
import com.welravia.quarterhour.util.Constant;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryTab extends RelativeLayout implements ViewBaseAction,
        AsyncUpdate {

    private List<CategoryTable> categoryTableList = new ArrayList<CategoryTable>();
    private ListView mListView;
    public TextAdapter adapter;
    private String showText = "";
    private int resId;
    private ProgressDialog progressDialog;
    private GetCategoryTask getCategoryTask;
    private OnSelectListener mOnSelectListener;
    private String viewName = "";

    /**
     * resId and viewName are stored before init so the background can be applied. The AttributeSet
     * constructors leave resId at 0 and viewName empty.
     */
    public CategoryTab(Context context, int resId, String viewName) {
        super(context);
        this.viewName = viewName;
        this.resId = resId;
        init(context);
    }

    public CategoryTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CategoryTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates view_distance into this layout, which must contain a ListView with id listView.
        mInflater.inflate(R.layout.view_distance, this, true);
        this.setBackgroundResource(resId);
        mListView = (ListView) findViewById(R.id.listView);

        adapter = new TextAdapter(context, categoryTableList,
                R.drawable.choose_item_right,
                R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // With no listener set, a tap does nothing, not even a showText update. The
                // listener gets the id as a string and the name as display text.
                if (mOnSelectListener != null) {
                    setShowText(categoryTableList.get(position).getCategoryname());
                    mOnSelectListener.getValue(
                            categoryTableList.get(position).getCategoryid()
                                    + "",
                            categoryTableList.get(position).getCategoryname());
                }
            }
        });

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void hide() {

    }

    public void show() {
        // The content depends on showText, so setShowText must be called before show. A showText
        // that matches no title leaves the previous items in place.
        doRequest();
    }

    public static interface OnSelectListener {
        public void getValue(String distance, String showText);
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    private void showLoading(Context ctx, String message) {
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void doRequest() {
        // Matches by suffix and in this order, so the first title that matches wins.
        if (showText.endsWith(Constant.TABTITLE[1])) {
            getCategoryTask();
        } else if (showText.endsWith(Constant.TABTITLE[2])) {
            categoryTableList.clear();
            String[] foodMenu = {
                    "离我最近",
                    "人气最高", "评分最高"
            };

            for (int i = 0; i < foodMenu.length; i++) {
                CategoryTable categoryTable = new CategoryTable();
                categoryTable.setCategoryname(foodMenu[i]);
                categoryTableList.add(categoryTable);
            }
            // The local sort options start with an initial selection, while the activity/coupon
            // options in the next branch do not.
            adapter.setInitSelect(true);
            adapter.notifyDataSetChanged();
        } else if (showText.endsWith(Constant.TABTITLE_COUPON[2])) {
            categoryTableList.clear();
            String[] foodMenu = {
                    "活动",
                    "优惠券"
            };

            for (int i = 0; i < foodMenu.length; i++) {
                CategoryTable categoryTable = new CategoryTable();
                categoryTable.setCategoryname(foodMenu[i]);

                categoryTableList.add(categoryTable);
            }
            adapter.setInitSelect(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 531 is the request code that updateViews matches, so the two values must stay equal. The
     * task reports back to this view through AsyncUpdate.
     */
    private void getCategoryTask() {
        getCategoryTask = new GetCategoryTask(this, getContext(),
                531);
        getCategoryTask
                .setShowProgressDialog(true);
        getCategoryTask.execute();
    }

    /**
     * Only request code 531 is handled here, and any other code falls through to no change.
     */
    public synchronized void updateViews(int asyncUpdateType, int result) {
        switch (asyncUpdateType) {
            case 531:
                // Only result 1 replaces the list. Any other result keeps the previously shown
                // items.
                if (result == 1) {
                    categoryTableList.clear();
                    categoryTableList.addAll(getCategoryTask
                            .getCategoryResponse().getCategories());

                    // 去除id为999和998的分类
                    for (int i = 0; i < categoryTableList.size(); i++) {
						CategoryTable iterable_element = categoryTableList.get(i);
						if(iterable_element.getCategoryid().longValue() == 999L || iterable_element.getCategoryid().longValue() == 998L){
							categoryTableList.remove(iterable_element);
							// Decrementing after removal keeps the index on the element that
							// shifted into the freed slot, so adjacent entries such as 999
							// followed by 998 are both dropped.
							i--;
						}
					}
                    
                    // A synthetic "全部" entry with id -1 is put first, so after a successful load
                    // position 0 always means all categories.
                    CategoryTable category = new CategoryTable();
                    category.setCategoryname("全部");
                    category.setCategoryid((long) -1);
                    categoryTableList.add(0, category);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }
}
