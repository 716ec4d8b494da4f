/*
 * Looks up a score table by candidate code and date. Success needs returnCode "1" and a non-null
 * table, which is then stored for getScoreTable; on failure, msg explains why.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.domain.ScoreTable;
import com.welravia.network.request.CjcxRequest;
import com.welravia.network.response.CjcxResponse;

/*
 * 成绩（录取结果）查询，参数：String 考生号, String 日期
 */
public class CjcxTask extends CommonAsyncTask {
	private ScoreTable scoreTable;
	private String msg;

	public CjcxTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		String stCode = (String) params[0];
		String date = (String) params[1];
		CjcxRequest req = new CjcxRequest();
		req.setStCode(stCode);
		req.setDate(date);
		CjcxResponse response = null;
		try {
			response = client.execute(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null response means execute threw, so msg gets the fixed network-error text rather
		// than a server message.
		if (response == null) {
			msg = "网络异常，请稍后再试";
			return 0;
		}
		if ("1".equals(response.getReturnCode()) && response.getScoreTable() != null) {
			scoreTable = response.getScoreTable();
			return 1;
		}
		// The server's msg when present, else a fixed not-found text; returnCode "1" without a
		// table also ends here.
		msg = response.getMsg() != null ? response.getMsg() : "没有查询到相关信息";
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public ScoreTable getScoreTable() {
		return scoreTable;
	}

	public void setScoreTable(ScoreTable scoreTable) {
		this.scoreTable = scoreTable;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
