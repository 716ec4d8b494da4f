/*
 * Shows a name and a list of strings passed in the starting intent's extras, plus two actions: one
 * opens YouHuiJuanHostActivity and closes this screen, the other just closes it. onCreate runs
 * findViews, initViews, initListeners and initData in that order, because the later steps use the
 * views found first.
 */
package com.welravia.quarterhour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welravia.quarterhour.activity.adapter.JuanHaoAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.fav.YouHuiJuanHostActivity;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class LqcgActivity extends CommonActivity {
    private Context mContext;
    private TextView mc,ckwdyhj,jxll;
    private ListView jhlist;
    private static final int SPLASH_TIME = 1000;
    private List<String> list=new ArrayList<String>();
    private JuanHaoAdapter juanHaoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, so it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lqcg);
        this.mContext = LqcgActivity.this;
        findViews();
        initViews();
        initListeners();
        initData();
    }

    /**
     * 获取控件对象
     */
    private void findViews() {
        this.mc=(TextView)findViewById(R.id.mc);
        this.ckwdyhj=(TextView)findViewById(R.id.ckwdyhj);
        this.jxll=(TextView)findViewById(R.id.jxll);
        this.jhlist=(ListView)findViewById(R.id.jhao);
    }

    /**
     * 设置控件属性
     */
    private void initViews() {

    }

    /**
     * 设置控件事件
     */
    private void initListeners() {
        this.ckwdyhj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LqcgActivity.this, YouHuiJuanHostActivity.class);
                LqcgActivity.this.startActivity(intent);
                // Finishing after starting the next screen means going back from there does not
                // return here.
                LqcgActivity.this.finish();
            }
        });
        this.jxll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LqcgActivity.this.finish();
            }
        });
    }

    /**
     * 设置加载数据
     */
    private void initData() {
        // Both extras are optional: mc sets the name text, and jmlist supplies the list. A missing
        // key leaves its view untouched, and without jmlist no adapter is set, so the list shows
        // nothing.
        Intent intent = getIntent();
        if(intent!=null){
            Bundle b = intent.getExtras();
            if(b!=null){
                if(b.containsKey("mc")){
                    String tempmc=b.getString("mc");
                    this.mc.setText(tempmc);
                }
                if(b.containsKey("jmlist")){
                    // jmlist must have been put as a serializable ArrayList of strings; a
                    // different type fails this cast with a ClassCastException.
                    this.list = (ArrayList<String>)b.getSerializable("jmlist");
                    juanHaoAdapter=new JuanHaoAdapter(mContext, R.layout.adapter_juanhao, list, jhlist);
                    // Logs every entry under the tag ssss before the adapter is attached.
                    for(int i=0;i<list.size();i++){
                        Log.i("ssss", list.get(i));
                    }
                    jhlist.setAdapter(juanHaoAdapter);
                }
            }
        }
    }

    @Override
    public void updateViews(int asyncUpdateType, int result) {
    }

    @Override
    protected void initView() {

    }

}
