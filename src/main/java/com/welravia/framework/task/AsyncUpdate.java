package com.welravia.framework.task;

/**
 * 异步任务结束后回调界面
 */
public interface AsyncUpdate {

	/**
	 * @param asyncUpdateType 创建任务时传入的类型，区分是哪个任务
	 * @param result 任务的 doInBackground 返回值，一般 1 为成功，0 为失败
	 */
	void updateViews(int asyncUpdateType, int result);
}
