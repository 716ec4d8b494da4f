/*
 * One page of results as FFCSClient fills it; T is bound through the response's generic types, so
 * setResult receives a list of already converted elements.
 */
package com.welravia.android.api.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果。
 * nextPageNumber = hasNextPage ? pageNum + 1 : pageNum, lastPage = !hasNextPage
 */
public class Page<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 当前页的数据
	 */
	private List<T> result;
	/**
	 * 总条数
	 */
	private int totalCount;
	/**
	 * Each of these is set on its own from the reply; nothing here derives nextPageNumber or
	 * lastPage from hasNextPage, so the relation above holds only as the server sends it.
	 */
	private boolean hasNextPage;
	private boolean lastPage;
	private int nextPageNumber;
	/**
	 * 当前第几页
	 */
	private int pageNum;
	/**
	 * 每页条数
	 */
	private int numPerPage;

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * A null or missing count leaves 0, because FFCSClient skips primitive setters when the
	 * converted value is null; the other int and boolean fields behave the same.
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}

	public int getNextPageNumber() {
		return nextPageNumber;
	}

	public void setNextPageNumber(int nextPageNumber) {
		this.nextPageNumber = nextPageNumber;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getNumPerPage() {
		return numPerPage;
	}

	public void setNumPerPage(int numPerPage) {
		this.numPerPage = numPerPage;
	}
}
