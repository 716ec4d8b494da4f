/*
 * Stand-in for Umeng social's SocializeListeners (com.umeng.socialize.controller.listener), not
 * served by any registry.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		/** eCode 200 表示分享成功 */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
