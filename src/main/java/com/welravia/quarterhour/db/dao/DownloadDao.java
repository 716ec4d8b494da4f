/*
 * Stores and queries download records through one shared DAO built on BaseDaoImpl and DBHelper.
 * Call getInstance before any query. Counts, lookups, guarded inserts and deletes all key on
 * either appId or downloadStatus.
 */
package com.welravia.quarterhour.db.dao;

import android.content.Context;

import com.welravia.quarterhour.db.domain.DownloadItemBean;
import com.welravia.quarterhour.util.db.DBHelper;
import com.welravia.quarterhour.util.db.DownloadStatusType;
import com.zenlenix.lk.ahibernate.dao.impl.BaseDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao extends BaseDaoImpl<DownloadItemBean>{
		
	private static Context mContext;

	/**
	 * The context from the first call builds the DBHelper. Later calls return the same instance
	 * and ignore their argument.
	 */
	public static DownloadDao getInstance(Context context){
		if(instance==null){
			// This is set before construction because the private constructor reads mContext to
			// create its DBHelper.
			mContext=context;
			instance=new DownloadDao();
		}
		return instance;
	}
	
	public static DownloadDao instance=null;
	
	private DownloadDao(){
		super(new DBHelper(mContext),DownloadItemBean.class);
	}
	
	/**
	 * 根据条件查询
	 * type =5:统计下载完成数目
	 * type = 6:统计下载队列数目
	 */
	public int statisticsCount(int type){
		// Counts matching rows by loading all of them and taking the list size. Any type other
		// than the two named constants is matched directly as a status; for example, type 4
		// queries downloadStatus='4'.
		List<DownloadItemBean> list = new ArrayList<DownloadItemBean>();
		
		//完成（成功/失败）
		if(type==DownloadStatusType.DOWNLOADSTATUS_ALL){
			list=find();
		}else if(type==DownloadStatusType.DOWNLOADSTATUS_DOWNLOADING_PAUSE){
			//队列
			String[] selectionArgs={"1","3"};
			// Matches rows whose downloadStatus is 1 or 3.
			list=instance.find(null, "downloadStatus=? or downloadStatus=?", selectionArgs, null, null, null, null);
		}else{
			String[] selectionArgs={type+""};
			list=instance.find(null, "downloadStatus=?", selectionArgs, null, null, null, null);
		}
		return list.size();
	}
	
	
	/**
	 * 根据appid 获取到下载记录 如果有多条取最新的一条
	 */
	public DownloadItemBean find(String appId){
		List<DownloadItemBean> list = find(null, "appId=?",new String[]{appId}, null, null, null, null);
		if(!list.isEmpty()){
			// When several rows share one appId, the last row the query returns is used. When
			// there are none, the result is null.
			return list.get(list.size()-1);
		}
		return null;
	}


	/**
	 * Inserts only when no row has this appId, so a duplicate is dropped silently.
	 */
	public void insert(DownloadItemBean down, String appId) {
		List<DownloadItemBean> list = find(null, "appId=?",new String[]{appId},null, null, null, null);
		if(list.isEmpty()){
			insert(down);
		}
	}
	
	/**
	 * 根据id删除对应的数据
	 * @param appId
	 */
	public DownloadItemBean delete(String appId){
		
		// Copies the stored record into a fresh bean and then deletes the row by id. When nothing
		// matches, an empty bean comes back rather than null.
		DownloadItemBean item=new DownloadItemBean();
		
		DownloadItemBean temp=find(appId);
		if(temp!=null){
			item.setAppId(temp.getAppId());
			item.setCachedLength(temp.getCachedLength());
			item.setDownloadStatus(temp.getDownloadStatus());
			item.setFileName(temp.getFileName());
			item.setIconUrl(temp.getIconUrl());
			item.setId(temp.getId());
			item.setLength(temp.getLength());
			item.setPackageName(temp.getPackageName());
			item.setTitle(temp.getTitle());
			item.setVersion(temp.getVersion());
			delete(temp.getId().intValue());
		}
		
		return item;
	}

}
