/*
 * Shows a QR image downloaded from the url extra, saves it to the device gallery and shares a text
 * recommendation through the Umeng social service. mController is created as a field, so initShare
 * can configure the share platforms before initViews sets the share text from the name and vcard
 * extras and starts the image load. That load fills the bitmap field, which the save button reads;
 * saving only proceeds once the bitmap is set. onActivityResult hands sign-in results back to the
 * SSO handler registered for that request code.
 */
package com.welravia.quarterhour.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.widget.gallery.AsyncImageLoader;
import com.qz118114.bestso.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

/**
 * 二维码
 */
public class ErWeiMaActivity extends CommonActivity {

	private LinearLayout linear_back;
	private ImageView img_icon;
	private AsyncImageLoader asyncImageLoader;
	private String name;
	private Button save;
	private Button share;
	private String url = "";
	private String vcard = "";
	/**
	 * Null until the QR image has loaded. The save button checks it to decide between saving and
	 * asking the user to download the image first.
	 */
	private Bitmap bitmap = null;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweima);
		mContext = this;
		// initShare runs before initViews because initViews writes the share content into the same
		// mController.
		initShare();
		findViews();
		initViews();
		initListeners();
		JPushInterface.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findViews() {
		linear_back = (LinearLayout) findViewById(R.id.linear_back); 
		img_icon = (ImageView) findViewById(R.id.img_icon);
		save = (Button) findViewById(R.id.save);
		asyncImageLoader = new AsyncImageLoader();
		share = (Button) findViewById(R.id.share);
	}

	private void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			name = intent.getStringExtra("name");
			url = intent.getStringExtra("url");
			vcard = intent.getStringExtra("vcard");
			// Share text is set only for a non-empty vcard and takes the form
			// 114百事搜商家推荐：name,vcard.
			if(vcard != null && !StringUtils.isEmpty(vcard)) {
				mController.setShareContent("114百事搜商家推荐：" +name+","+ vcard);
			}
		}
		// Initial background, shown until the QR image replaces it.
		img_icon.setBackground(getResources().getDrawable(
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night));
		// Both the value returned here and the callback store the bitmap and set the background,
		// so the image shows whichever path delivers it. Each path casts the result to
		// BitmapDrawable.
		Drawable drawable = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						BitmapDrawable bd = (BitmapDrawable) imageDrawable;
						if (bd != null) {
							bitmap = bd.getBitmap();
							img_icon.setBackground(bd);
						}
					}
				});
		if (drawable != null) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			if (bd != null) {
				bitmap = bd.getBitmap();
				img_icon.setBackground(bd);
			}

		}
	}

	private void initListeners() {
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bitmap != null) {
					ContentResolver cr = mContext.getContentResolver();
					// insertImage returns the new item's URI as a string, or null when the insert
					// fails; that result chooses between the two toasts.
					String saved = MediaStore.Images.Media.insertImage(
							cr, bitmap, null, null);
					if (saved == null) {
						Toast.makeText(mContext, "保存失败。", Toast.LENGTH_SHORT).show();
						return;
					}
					Uri.parse(saved);
					// Asks the media scanner to scan the external storage directory so gallery
					// apps can pick up the new image.
					ErWeiMaActivity.this
							.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
											.parse("file://"
													+ Environment
															.getExternalStorageDirectory())));
					Toast.makeText(mContext, "保存成功。", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "请先下载二维码。", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs a non-empty url, while the share text itself was only set when
				// vcard was non-empty.
				if (url != null && !StringUtils.isEmpty(url)) {
					mController.openShare(ErWeiMaActivity.this, false);
				} else {
					Toast.makeText(mContext, "二维码Url地址为空。", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	protected void initView() {
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		
		super.updateViews(asyncUpdateType, result);
	}
	
	//分享
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
			RequestType.SOCIAL);
	// 配置需要分享的相关平台
	private void initShare() {

		String appID = "YOUR_WX_APP_ID";
		String contentUrl = "http://www.umeng.com/social";
		mController.getConfig()
				.supportWXPlatform(this, appID, contentUrl)
				.setWXTitle("114百事搜分享...");
		mController.getConfig()
				.supportWXCirclePlatform(this, appID, contentUrl)
				.setCircleTitle("114百事搜分享...");
		// Tencent Weibo sign-in goes through this SSO handler, which onActivityResult looks up
		// again by request code.
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// Hides Renren, Douban and QZone from the share menu.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null handler for this request code receives the authorization result.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}
}
