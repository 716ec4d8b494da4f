/*
 * Shows the service agreement page: a WebView loads the URL from the protocol_url string resource
 * while a loading dialog covers it. The shared header shows the agreement title and hides its
 * right-hand button. Both the confirm text and the back area just close the activity, so the page
 * only informs and returns nothing to its caller.
 */
package com.welravia.quarterhour.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.qz118114.bestso.R;

/**
 * @ClassName: AgreementActivity
 * @Description: 服务协议页面
 */
public class AgreementActivity extends CommonActivity {

    private LinearLayout linear_back;
    private TextView title_tv;
    private Button btn_right;
    private ProgressDialog mReadingProgress;
    private ProgressDialogUtil progressDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
    }

    @Override
    protected void initView() {
        // The helper is built and the dialog shown before the WebView starts loading, so the
        // dialog is already up when the first progress callback arrives.
        progressDialogUtil = new ProgressDialogUtil(mReadingProgress,
                AgreementActivity.this);
        progressDialogUtil.showProgressDialog("正在加载数据...");

        WebView webView = (WebView) findViewById(R.id.webView);

        // onProgressChanged fires on the first progress report, whatever its value, so the dialog
        // closes once loading starts reporting rather than when the page finishes; each later
        // report calls the dismiss again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressDialogUtil.dismissProgressDialog();
            }
        });
        webView.loadUrl(getString(R.string.protocol_url));

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
        title_tv = (TextView) findViewById(R.id.title_tv);
        // The header text comes from getHeaderTitle below, so the title_agreement resource is the
        // single place to change it.
        title_tv.setText(getHeaderTitle());
        linear_back = (LinearLayout) findViewById(R.id.linear_back);

        TextView btn_sure = (TextView) findViewById(R.id.btn_sure);

        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.title_agreement);
    }

    @Override
    protected boolean onBackable() {
        return true;
    }

    class chromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 设置窗体进度条
            AgreementActivity.this.setProgress(newProgress * 100);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            AgreementActivity.this.setTitle(title);
            super.onReceivedTitle(view, title);
        }
    }

}
