/*
 * Hosts a titled screen whose body is a WebView. It first loads a fixed starting address, then
 * asks the server through GetHealthUrlTask for a customer-specific address. When that task reports
 * success to updateViews with type 57, the WebView is reloaded with the new address. The customer
 * id comes from AppPreference, so 0 is sent if none was stored. Pages in the WebView can call back
 * into the app through a script object named first, which opens the login screen; links stay
 * inside the same WebView.
 */
package com.welravia.quarterhour.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.GetHealthUrlTask;
import com.welravia.framework.task.ReSetUserInfoTask;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

public class JkgjActivity extends CommonActivity {
    private String title;
    private Context mContext;
    private LinearLayout linear_back;
    private ProgressDialog mReadingProgress;
    private ProgressDialogUtil progressDialogUtil;
    private ProductTable product;
    /**
     * Starting address, shown before the task responds; updateViews overwrites it with the address
     * the task returns.
     */
    private String url = "http://203.0.113.52/bmWapDG/scriptRedirectService?scriptName=dgIntf&isdn=PR8ImsLEdPXBf2atCVcwdA==&mid=PR8ImsLEdPXBf2atCVcwdA==&productID=12-1&region=0591";
    /**
     * Customer id sent to GetHealthUrlTask; it is 0 until initView reads the stored value, and
     * stays 0 if nothing was stored under custid.
     */
    private Long custid = 0L;
    private WebView webView = null;
    private ReSetUserInfoTask reSetUserInfoTask;
    private GetHealthUrlTask getHealthUrlTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jkgj);
        mContext = this;
        // The title must be set before initView, because initView copies it into the header
        // TextView.
        title = "健康管家";
        initView();
    }

    /**
     * Starts the fetch only when TelecomUtil reports a network; otherwise it only shows a toast,
     * and the WebView keeps the starting page. The 57 passed here is the type updateViews later
     * receives for this task, so both numbers must change together.
     */
    private void GetHealthUrlTask() {
        if (!TelecomUtil.netWorkAvaiable(mContext)) {
            Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
        } else {
            getHealthUrlTask = new GetHealthUrlTask(this, mContext, 57);
            getHealthUrlTask.setShowProgressDialog(true);
            getHealthUrlTask.execute(custid);
        }
    }

    @Override
    protected void initView() {
        custid = AppPreference.getLong("custid", 0L);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        TextView textView = (TextView) findViewById(R.id.title_tv);
        textView.setText(title);
        linear_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.INVISIBLE);
        progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
        webView = (WebView) findViewById(R.id.webView);
        // WebSettings是一般用于对webView的一些设置，setJavaScriptEnable(true)是设置webView支持JScript脚本
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network instead of using a stored copy of the
        // page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient());

        // Exposes start(action, flag) to page scripts under the name first, and
        // @JavascriptInterface is what makes start callable from scripts. Only the action login
        // does anything: it opens LoginActivity with type serviceslist in its extras, and flag is
        // only logged. Any other action, including null, is ignored.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void start(String action, String flag) {
                if (action != null && action.equals("login")) {
                    String type = "serviceslist";
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Log.i("startMap", "startMap" + action + flag);
                }
            }
        }, "first");

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {

            // Returning true after loading the link here keeps each followed link in this WebView
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 点击新的链接的时候用自己创建的webView
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialogUtil.dismissProgressDialog(); // 页面加载完成后才关闭等待框
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        Log.i("urls", url + "");
        webView.loadUrl(url);
        // The fixed address is already loading at this point; the task runs afterwards and
        // replaces it only if it succeeds.
        GetHealthUrlTask();

    }

    @Override
    protected String getHeaderTitle() {
        return null;
    }

    @Override
    protected boolean onBackable() {
        return true;
    }

    @Override
    public void updateViews(int asyncUpdateType, int result) {
        if (asyncUpdateType == 38) {
            if (result == 1) {
                AppPreference.putLong("isGive", 1L);
                Log.i("success", "success");
            }
        }
        if (asyncUpdateType == 57) {
            Log.i("result", result + "");
            if (result == 1) {
                url = getHealthUrlTask.getUrl();
                Log.i("jkgjurl", url + "?");
                webView.loadUrl(url);
            }
        }
        super.updateViews(asyncUpdateType, result);
    }

    /**
     * Mirrors page load progress and title onto the activity window. setProgress takes a 0–10000
     * scale, so a WebView progress of 45 becomes 4500.
     */
    class chromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setProgress(newProgress * 100);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
            super.onReceivedTitle(view, title);
        }
    }

}
