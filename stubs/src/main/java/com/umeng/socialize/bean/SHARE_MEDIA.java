/*
 * Stand-in for Umeng social's SHARE_MEDIA (com.umeng.socialize.bean), not served by any
 * registry: the share platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE, YIXIN_CIRCLE, RENREN, DOUBAN, QZONE, EMAIL, SMS
}
