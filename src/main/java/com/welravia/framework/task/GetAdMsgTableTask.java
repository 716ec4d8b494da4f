package com.welravia.framework.task;

import android.content.Context;

/**
 * 获取活动信息（分页），与 GetAdMsgTableTask2 相同：先 setPageNum 再 execute()，
 * 结束后从 getResponse().getPage() 取数据。
 */
public class GetAdMsgTableTask extends GetAdMsgTableTask2 {

	public GetAdMsgTableTask(AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}
}
