/*
 * Shows the app name with its installed version, and asks the server for the newest version when
 * the user taps the check button. The VersionCheckTask is built with id 1, so its result comes
 * back through case 1 of updateViews. That case compares the installed versionCode with the
 * server's version number. If the server's version is newer, a dialog opens whose yes button
 * starts UpdateSysTask (id 2) to fetch the file, provided an SD card is present; otherwise a toast
 * says the app is up to date. The network check in onCreate only warns and does not block the
 * screen.
 */
package com.welravia.quarterhour.activity.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.UpdateSysTask;
import com.welravia.framework.task.VersionCheckTask;
import com.welravia.network.domain.VersionTable;
import com.welravia.network.response.VersionResponse;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.Constants;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

/**
 * Description:版本更新Activity
 */
public class AboutActivity extends CommonActivity
{
    private TextView tv_version;

    private Button checkupdate_btn;

    private ImageView iv_new_version;

    private LinearLayout l_return;

    private LinearLayout linear_back;

    /**
     * Selects a quiet result: when true, a newer version is written into tv_version instead of
     * opening the dialog, and the up-to-date toast is skipped. The check button resets it to false
     * before each check.
     */
    private boolean isload = false;

    private VersionCheckTask versionTask;

    private VersionResponse versionResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_about);

        // 初始化布局
        initView();

        // 检查网络
        if (!TelecomUtil.netWorkAvaiable(this))
        {
        	Toast.makeText(this, getString(R.string.notice_network_erro),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 异步任务：版本更新检测
     */
    private void checkVersionTask()
    {
        // Id 1 ties this task's result to case 1 in updateViews, which reads versionTask's
        // response.
        versionTask = new VersionCheckTask(this, this,
                1);
        versionTask.setShowProgressDialog(true);
        versionTask.setProgressMessage("正在检测新版本，请稍后...");
        versionTask.execute();
    }

    @Override
    public void updateViews(int asyncUpdateType, int result)
    {
        switch (asyncUpdateType)
        {
        case 1:
            // The response is read before result is checked; the comparison below runs only when
            // result is 1 and the response holds a version.
            versionResponse = versionTask.getResponse();
            if (result == 1)
            {
                try
                {
                    if (versionResponse.getVersion() != null) {
                        // Reads the installed versionCode. For example, installed 5 against a
                        // server number of 6 takes the update branch, while a server number of 5
                        // or lower counts as up to date.
                        int version = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        final VersionTable versionContent = versionResponse.getVersion();
                        if (version < versionContent.getNversion()) {
                            // 有更新
                            String versionStr = versionContent.getMemo() == null ? "" : versionContent.getMemo();
                            if (isload) {
                                tv_version.setVisibility(View.VISIBLE);
                                tv_version.setText(versionContent.getName());
                            } else {
                                new AlertDialog.Builder(this)
                                        .setTitle("升级提示")
                                        .setMessage(versionStr.replace("#", "\n"))
                                		 .setPositiveButton("是",
                                         new DialogInterface.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(DialogInterface dialog,
                                                     int which)
                                             {
                                                 if(Constants.checkSDCardExist())
                                                 {
                                                     UpdateSysTask updateSysTask = new UpdateSysTask(AboutActivity.this,
                                                             AboutActivity.this,
                                                             2);
                                                     // The second argument is the part of the path from
                                                     // its last '/' onward, slash included: ".../app.apk"
                                                     // gives "/app.apk".
                                                     updateSysTask.execute(versionContent.getFilePath(),
                                                             versionContent.getFilePath()
                                                                     .substring(versionContent.getFilePath()
                                                                             .lastIndexOf("/")));
                                                 }else{
                                                	 Toast.makeText(AboutActivity.this, "找不到SD卡，请正确插入SD卡后重试!", Toast.LENGTH_LONG).show();
                                                 }
                                             }
                                         }).setNegativeButton("否", null)
                                        .show();
                            }
                        } else {
                            if (!isload) {
                                Toast.makeText(this, "当前已经是最新版本，无需升级！", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // The lookup is for this app's own package name; this catch only prints the
                    // stack trace and leaves the screen unchanged.
                    e.printStackTrace();
                }
            }
            break;
        default:
            break;
        }
        // Case 2 from UpdateSysTask, and any other id, goes to the default branch and reaches the
        // superclass with nothing done here.
        super.updateViews(asyncUpdateType, result);
    }

    // 初始化布局
    @Override
    protected void initView() {
    	linear_back = (LinearLayout) findViewById(R.id.linear_back);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title_tv)).setText("关于114百事搜");
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // tv_version and tv_version_desc below refer to the same view, so a quiet update result
        // replaces the version text set here.
        tv_version = (TextView) findViewById(R.id.tv_version_desc);
        
        checkupdate_btn = (Button) findViewById(R.id.check_update_btn);
        checkupdate_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A button press always asks for the dialog form of the result.
                isload = false;
                checkVersionTask();
            }
        });
        try
        {
            TextView tv_version_desc = (TextView) findViewById(R.id.tv_version_desc);
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(pkName,
                    0).versionName;
            // For a versionName of "1.2", this shows the app name followed by " V1.2".
            tv_version_desc.setText(getString(R.string.app_name) + " " + "V" + versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

	@Override
	protected String getHeaderTitle() {
		return "关于";
	}

	@Override
	protected boolean onBackable() {
		return true;
	}
    

}
