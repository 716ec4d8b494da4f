/*
 * Settings screen that wires up rows for returning, feedback, sharing the app, opening the about
 * page, toggling image display and logging out. onCreate calls initView, initShare, setListener
 * and btnClick in that order, because each later step uses views found in initView or share
 * content set earlier. All sharing goes through the single mController: the share text and
 * platforms are configured on it, the share panel is opened from it, m_listener reports results,
 * and onActivityResult sends login results back through it. Logging out only rewrites
 * AppPreference keys and closes the screen.
 */
package com.welravia.quarterhour.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welravia.quarterhour.activity.about.AboutActivity;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.FFCSMD5Utils;
import com.qz118114.bestso.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 系统设置
 */
public class SettingCenterActivity extends CommonActivity {

    private LinearLayout l_return;
    private ToggleButton showImageBtn;//省流量模式
    private LinearLayout layout_my_response;//意见反馈
    private LinearLayout layout_sso_share;//分享应用
    private LinearLayout layout_about;//关于应用
    private Button quit;//退出登录
    private TextView tv_title;
    /**
     * WX app ID passed to both WX platform registrations in initShare; contentUrl is the link
     * those shares open.
     */
    String appID = "YOUR_WX_APP_ID";
    String contentUrl = "http://www.umeng.com/social";
    /**
     * Single share controller for this screen; its text, platform list, post listener and SSO
     * handlers are all set or read through this instance.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    FeedbackAgent agent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls return views from it.
        setContentView(R.layout.activity_system_setting);
        agent = new FeedbackAgent(this);
        initView();
        // Runs after initView, so the literal share text set here replaces the text initView took
        // from R.string.setting_share_content.
        initShare();
        setListener();
        btnClick();
        // Turns on log output from the share SDK's own logger.
        com.umeng.socom.Log.LOG = true;
    }

    @Override
    protected void onResume() {
        // The post listener is added on every resume and removed only in onDestroy, so its toasts
        // appear for any share finished while the activity exists.
        mController.registerListener(m_listener);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mController.unregisterListener(m_listener);
        super.onDestroy();

    }

    /**
     * 设置各控件的点击监听
     */
    private void setListener() {

        l_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //意见反馈
        layout_my_response.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FeedbackAgent(SettingCenterActivity.this).startFeedbackActivity();
            }
        });


        // Drops RENREN, DOUBAN and QZONE from the controller's config before any click, so the
        // panel opened below never lists them.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE);
        //分享应用
        layout_sso_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share panel for the content and platforms set in initShare.
                mController.openShare(SettingCenterActivity.this, false);
            }
        });


        //退出登录
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreference.putLong("custid", 0l);
                AppPreference.putBoolean("isLogin", false);
                // Stores the hashed device ID before the token and counters are cleared; the login
                // flags above are already reset.
                saveFromUser();
                // The token is overwritten with null instead of being removed, and rowTimes and
                // shareTimes go back to 0.
                AppPreference.putString("token", null);
                AppPreference.putLong("rowTimes", 0l);
                AppPreference.putLong("shareTimes", 0l);
                Toast.makeText(SettingCenterActivity.this,
                        "您已成功退出当前账号。", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void initShare() {
        //设置分享文字
        mController.setShareContent("114百事搜全新改版上线啦!" +
                "现在下载安装并注册即享受限时抢购和超值特惠活动哦!小伙们快来下载体验吧!http://download.example/down/");
        // 参数1为上下文，参数2为微信后台申请的appID，参数3为点击分享内容跳转到的目标url
        mController.getConfig().supportWXPlatform(this, appID, contentUrl)
                .setWXTitle("114百事搜分享...");
        // 添加微信朋友圈  参数1为上下文，参数2为微信后台申请的appID，参数3为点击分享内容跳转到的目标url
        mController.getConfig().supportWXCirclePlatform(this, appID, contentUrl)
                .setCircleTitle("114百事搜分享...");
    }

    /**
     * 回调监听
     */
    private SocializeListeners.SnsPostListener m_listener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
            Toast.makeText(SettingCenterActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
            mController.getConfig();
            String SelectedPlatfrom = SocializeConfig.getSelectedPlatfrom() + "SM";
            Log.i("SelectedPlatfrom", SelectedPlatfrom);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            // 200 is the only code treated as success; any other code shows a failure toast.
            if (eCode == 200) {
                Toast.makeText(SettingCenterActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
                Log.i("shareSuccess", "shareSuccess" + platform);
            } else {
                String eMsg = "";
                // Only -101 gets a text (not authorized); e.g. eCode 500 shows "分享失败[500] " with
                // an empty suffix.
                if (eCode == -101) {
                    eMsg = "没有授权";
                }
                Toast.makeText(SettingCenterActivity.this, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * 点击事件
     */
    private void btnClick() {
        // The listener is attached after initView has already called setChecked, so restoring the
        // saved state does not write the preference back.
        showImageBtn.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the toggle under isshowimage; initView reads it back with a default of
                // true.
                AppPreference.putBoolean("isshowimage", isChecked);
            }
        });
        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingCenterActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        l_return = (LinearLayout) findViewById(R.id.l_return);
        mController.setShareContent(getString(R.string.setting_share_content));

        showImageBtn = (ToggleButton) findViewById(R.id.showImageBtn);
        // With no saved value the toggle starts checked, because the default passed is true.
        showImageBtn.setChecked(AppPreference.getBoolean("isshowimage", true));

        layout_my_response = (LinearLayout) findViewById(R.id.layout_my_response);

        layout_sso_share = (LinearLayout) findViewById(R.id.layout_sso_share);

        quit = (Button) findViewById(R.id.quit);

        layout_about = (LinearLayout) findViewById(R.id.layout_setting_about);
        AppPreference.getBoolean("systemNnotification", true);


    }

    @Override
    protected String getHeaderTitle() {
        return "设置";
    }

    @Override
    protected boolean onBackable() {
        return true;
    }

    // 根据requestCode获取相应的SsoHandler
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the SSO handler that matches the request code of the authorization activity; a
        // null result means this result does not belong to a share login and is ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void saveFromUser() {
        // Needs the TELEPHONY_SERVICE system service; getDeviceId may return null, for example on
        // devices without telephony.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (imei != null) {
            String encodeImei = FFCSMD5Utils.generateMD5String(imei);
            // Stores the FFCSMD5Utils.generateMD5String result of the device ID with a trailing
            // underscore under sfromuser; when the ID is null, any earlier value is kept.
            AppPreference.putString("sfromuser", encodeImei + "_");
        }
    }
}
