/*
 * Carries one ScoreTable object from a reply; the getter returns the same reference the setter
 * stored, or null if it was never set.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.ScoreTable;

/**
 * 成绩/录取查询结果。
 */
public class CjcxResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private ScoreTable scoreTable;

	public ScoreTable getScoreTable() {
		return scoreTable;
	}

	public void setScoreTable(ScoreTable scoreTable) {
		this.scoreTable = scoreTable;
	}
}
