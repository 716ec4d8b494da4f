/*
 * Lists apps that have a newer version and lets each row start, pause or resume a download and
 * then install the result. Each bind looks up the app id in the static AsyncDownloader lists
 * (listTask, listPb, listTvDegree, listTvInstall, listLlUpdate). It copies progress, texts and
 * visibility from the views stored there into this row, then puts this row's views in their place.
 * Tapping update adds the row's views and a new task to those lists at one shared index and starts
 * the task. A saved file path for the app switches the row to install, which opens that file with
 * the package installer.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welravia.network.domain.AppInfo;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.AsyncDownloader;
import com.welravia.quarterhour.util.BitMapCache;
import com.qz118114.bestso.R;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AppUpdateAdapter extends BaseAdapter{
	/**
	 * The list passed to the constructor is kept as is and read by position on each bind.
	 */
	private List<AppInfo> list;
	private int resourceId;
	private Context mContext=null;
	private BitMapCache cache;
	public AppUpdateAdapter(Context context, int textViewResourceId, List<AppInfo> updateAppList) {
		resourceId = textViewResourceId;
		mContext = context;
		list = updateAppList;
		// One shared BitMapCache instance loads the icons.
		cache = BitMapCache.getInstance(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		if (convertView == null) {
			// There is no view holder, so every bind looks all views up again with findViewById.
			convertView= LayoutInflater.from(mContext).inflate(resourceId, null);
		}
		final AppInfo temp = list.get(position);
		final ImageView iv_app_icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
		final ImageView iv_drop = (ImageView) convertView.findViewById(R.id.iv_drop);
		final TextView tv_app_name = (TextView)convertView.findViewById(R.id.tv_app_name);
		final TextView tv_app_version = (TextView)convertView.findViewById(R.id.tv_app_version);
		final TextView tv_app_update = (TextView)convertView.findViewById(R.id.tv_app_update);
		final TextView tv_update_desc = (TextView)convertView.findViewById(R.id.tv_update_desc);
//		调度进度条
		final ProgressBar pb_update = (ProgressBar) convertView.findViewById(R.id.pb_update);
//		下载速度的值
		final TextView tv_download_notice = (TextView) convertView.findViewById(R.id.tv_download_notice);
//		暂停按钮
		final ImageView iv_pause_btn = (ImageView)convertView.findViewById(R.id.iv_pause_btn);
//		暂停的文本
		final TextView tv_pause_text = (TextView) convertView.findViewById(R.id.tv_pause_text);
		final ImageView iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
		final LinearLayout ll_update = (LinearLayout)convertView.findViewById(R.id.ll_update);
		
//		如果当前的下载列表内有update_id那么pb和tv的值也会随着变化,如果没有则在downalod的时把他添加进去
		try {
			// When no task exists for this app, taskIndex stays -1 and isHas stays false, and
			// every isHas block below is skipped.
			int taskIndex = -1; 
			boolean isHas=false;
			AsyncDownloader currentDownloader= null;
			// taskIndex is the index of this app's task in listTask. The same index is then
			// used to read listPb, listTvDegree, listTvInstall and listLlUpdate. Their entries line
			// up with listTask, because a row's views are added to them when its task is added.
			for(int i=0;i<AsyncDownloader.listTask.size();i++){
				if(AsyncDownloader.listTask.get(i).containsKey(temp.getAppId())){
					currentDownloader = AsyncDownloader.listTask.get(i).get(temp.getAppId());
					taskIndex=i;
					isHas=true;
					break;
				}
			}
			// Tag "0" means the description is collapsed and "1" means it is expanded, matching
			// the truncated text set further down.
			iv_drop.setTag("0");
			final String path = mContext.getString(R.string.img_url)+temp.getIconUrl();
			cache.setImageViewSrc(iv_app_icon, mContext, "", path, false);
			tv_app_name.setText(temp.getAppName());
			// The size is divided with integer division, so 5632 becomes 5 and anything under 1024
			// shows 0.
			tv_app_version.setText("新版："+temp.getVersion()+"\t大小："+(temp.getAppSize().intValue()/1024)+" M");
			// A recycled row may still hold another app's progress, so the bar is reset before any
			// stored value is copied in.
			pb_update.setProgress(0); 
			// This map is only added to listPb when update is tapped. The click handler captures
			// it for that.
			Map<String, ProgressBar> map = new Hashtable<String, ProgressBar>();
			map.put(temp.getAppId(), pb_update);
			
			if(isHas){
				// The stored bar's progress and max are read before the entry is replaced; doing
				// it after would copy this row's own zeroed bar.
				if(AsyncDownloader.listPb.get(taskIndex).get(temp.getAppId())!=null){
					pb_update.setProgress(AsyncDownloader.listPb.get(taskIndex).get(temp.getAppId()).getProgress());
					pb_update.setMax(AsyncDownloader.listPb.get(taskIndex).get(temp.getAppId()).getMax());
				}
				
				AsyncDownloader.listPb.get(taskIndex).remove(temp.getAppId());
				AsyncDownloader.listPb.get(taskIndex).put(temp.getAppId(), pb_update);
			}
			
			Map<String, TextView> tv_map = new Hashtable<String, TextView>();
			tv_map.put(temp.getAppId(), tv_download_notice);
			if(isHas){
				if(AsyncDownloader.listTvDegree.get(taskIndex).get(temp.getAppId())!=null){
					tv_download_notice.setText(AsyncDownloader.listTvDegree.get(taskIndex).get(temp.getAppId()).getText());
				}
				AsyncDownloader.listTvDegree.get(taskIndex).remove(temp.getAppId());
				AsyncDownloader.listTvDegree.get(taskIndex).put(temp.getAppId(), tv_download_notice);
			}
				
			Map<String, TextView> tv_intall_map = new Hashtable<String, TextView>();
			tv_intall_map.put(temp.getAppId(), tv_app_update);
			if(isHas){
				if(AsyncDownloader.listTvInstall.get(taskIndex).get(temp.getAppId())!=null){
					tv_app_update.setText(AsyncDownloader.listTvInstall.get(taskIndex).get(temp.getAppId()).getText());
					tv_app_update.setTag(AsyncDownloader.listTvInstall.get(taskIndex).get(temp.getAppId()).getTag());
				}
				AsyncDownloader.listTvInstall.get(taskIndex).remove(temp.getAppId());
				AsyncDownloader.listTvInstall.get(taskIndex).put(temp.getAppId(), tv_app_update);
			}else{
				tv_app_update.setText("更新");
				tv_app_update.setVisibility(View.VISIBLE);
				tv_pause_text.setText("暂停");
			}
			
			Map<String, LinearLayout> ll_map = new Hashtable<String, LinearLayout>();
			ll_map.put(temp.getAppId(), ll_update);
			if(isHas){
				if(AsyncDownloader.listLlUpdate.get(taskIndex).get(temp.getAppId())!=null){
					ll_update.setVisibility(AsyncDownloader.listLlUpdate.get(taskIndex).get(temp.getAppId()).getVisibility());
				}
				AsyncDownloader.listLlUpdate.get(taskIndex).remove(temp.getAppId());
				AsyncDownloader.listLlUpdate.get(taskIndex).put(temp.getAppId(), ll_update);
			}
			
			// The update view's tag holds the row position as a string.
			tv_app_update.setTag(String.valueOf(position));
			tv_app_update.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the update label starts a download. Any other label, such as the
					// install label, goes to the install branch.
					if(tv_app_update.getText().toString().equals("更新")){
						boolean isHas=false;
						for(int i=0;i<AsyncDownloader.listTask.size();i++){
							if(AsyncDownloader.listTask.get(i).containsKey(temp.getAppId())){
								isHas=true;
								break;
							}
						}
						if(!isHas){
							// The task is added to listTask before execute, so a repeated tap
							// finds it and does not start a second download. The row's views are
							// added with it, at the same index in each list.
							AsyncDownloader.listPb.add(map);
							AsyncDownloader.listTvDegree.add(tv_map);
							AsyncDownloader.listTvInstall.add(tv_intall_map);
							AsyncDownloader.listLlUpdate.add(ll_map);
							AsyncDownloader asyncTask = new AsyncDownloader(mContext);
							Map<String, AsyncDownloader> map = new Hashtable<String, AsyncDownloader>();
							map.put(temp.getAppId(), asyncTask);
							AsyncDownloader.listTask.add(map);
							
							// The app id is the only argument given to the task.
							asyncTask.execute(temp.getAppId());
							// The row switches from the update button to the progress, pause and
							// speed views, and the speed starts at "0KB/S".
							tv_app_update.setVisibility(View.GONE);
							iv_line.setVisibility(View.VISIBLE);
							iv_pause_btn.setVisibility(View.VISIBLE);
							tv_pause_text.setVisibility(View.VISIBLE);
							ll_update.setVisibility(View.VISIBLE);
							pb_update.setVisibility(View.VISIBLE);
							tv_download_notice.setVisibility(View.VISIBLE);
							tv_download_notice.setText("0KB/S");
							
						}
					}else{
						// The path is saved under "appfile_" plus the app id. An empty value means
						// no file is known, and the tap does nothing.
						String filepath=AppPreference.getString("appfile_"+temp.getAppId(), "");
						if(!"".equals(filepath)){
							// ACTION_VIEW with a file URI and the package-archive MIME type asks
							// the system to install the APK.
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setDataAndType(Uri.parse("file://" + filepath),
									"application/vnd.android.package-archive");
							mContext.startActivity(i);
						}
					}
				}
			});
			
			// Tag "0" means running and "1" means paused. It is set from the task state on every bind.
			iv_pause_btn.setTag(currentDownloader!=null&&currentDownloader.isPaused()?"1":"0");
			// The tag is flipped before the task call, so the label and tag change even if no task
			// is found for the id.
			iv_pause_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(iv_pause_btn.getTag().toString().equals("0")){
						iv_pause_btn.setTag("1");
						tv_pause_text.setText("继续");
						// There is no break, so every listTask entry with this id gets the pause
						// call.
						for(int i=0;i<AsyncDownloader.listTask.size();i++){
							if(AsyncDownloader.listTask.get(i).containsKey(temp.getAppId())){
								AsyncDownloader.listTask.get(i).get(temp.getAppId()).pause();
							}
						}
					}else{
						iv_pause_btn.setTag("0");
						tv_pause_text.setText("暂停");
						for(int i=0;i<AsyncDownloader.listTask.size();i++){
							if(AsyncDownloader.listTask.get(i).containsKey(temp.getAppId())){
								AsyncDownloader.listTask.get(i).get(temp.getAppId()).continued();
							}
						}
						Log.d("debug", "pause listTask.size:"+AsyncDownloader.listTask.size());
					}
				}
			});
			
			// Each tap switches between the truncated and the full description and swaps the arrow
			// image.
			iv_drop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(iv_drop.getTag().toString().equals("1")){
						iv_drop.setImageResource(R.drawable.drop_down);
						iv_drop.setTag("0");
						if(temp.getUpdateDesc()==null||temp.getUpdateDesc().equals("")){
							tv_update_desc.setText("暂无");
						}else{
							// Text longer than 10 characters shows its first 9 and then "..."; a
							// 12-character text shows 9 characters plus "...", and a 10-character
							// text is shown whole.
							tv_update_desc.setText(temp.getUpdateDesc().length()>10?temp.getUpdateDesc().subSequence(0, 9)+"...":temp.getUpdateDesc());
						}
					}else{
						iv_drop.setImageResource(R.drawable.drop_up);
						iv_drop.setTag("1");
						if(temp.getUpdateDesc()==null||temp.getUpdateDesc().equals("")){
							tv_update_desc.setText("暂无");
						}else{
							tv_update_desc.setText(temp.getUpdateDesc());
						}
					}
				}
			});
			
			// The first bind shows the collapsed form, matching the "0" tag set above.
			if(temp.getUpdateDesc()==null||temp.getUpdateDesc().equals("")){
				tv_update_desc.setText("暂无");
			}else{
				tv_update_desc.setText(temp.getUpdateDesc().length()>10?temp.getUpdateDesc().subSequence(0, 9)+"...":temp.getUpdateDesc());
			}
			
			if(isHas){
				tv_app_update.setVisibility(View.GONE);
				iv_line.setVisibility(View.VISIBLE);
				iv_pause_btn.setVisibility(View.VISIBLE);
				tv_pause_text.setVisibility(View.VISIBLE);
				// currentDownloader is set in the same loop step that sets isHas, so it is
				// assigned whenever this block runs.
				if(currentDownloader.isPaused()){
					tv_pause_text.setText("继续");
				}else{
					tv_pause_text.setText("暂停");
				}
				ll_update.setVisibility(View.VISIBLE);
				pb_update.setVisibility(View.VISIBLE);
				pb_update.setProgress(AsyncDownloader.listPb.get(taskIndex).get(temp.getAppId()).getProgress());
				tv_download_notice.setVisibility(View.VISIBLE);
				tv_download_notice.setText(AsyncDownloader.listTvDegree.get(taskIndex).get(temp.getAppId()).getText().toString());
				
				// The install label copied from the stored view means the download has finished,
				// so the progress views are hidden and install is shown.
				if("安装".equals(tv_app_update.getText().toString())){
					pb_update.setVisibility(View.GONE);
					tv_download_notice.setVisibility(View.GONE);
					tv_app_update.setVisibility(View.VISIBLE);
					tv_app_update.setText("安装");
					ll_update.setVisibility(View.GONE);
				}
			}
			
			String filepath=AppPreference.getString("appfile_"+temp.getAppId(), "");
			// "".endsWith(filepath) is true only when filepath is empty. Then a bar whose progress
			// equals its max is still treated as finished.
			if("".endsWith(filepath)){
				if(pb_update.getMax()==pb_update.getProgress()){
					pb_update.setVisibility(View.GONE);
					tv_download_notice.setVisibility(View.GONE);
					tv_app_update.setVisibility(View.VISIBLE);
					tv_app_update.setText("安装");
					ll_update.setVisibility(View.GONE);
				}
			}else{
				pb_update.setVisibility(View.GONE);
				tv_download_notice.setVisibility(View.GONE);
				tv_app_update.setVisibility(View.VISIBLE);
				tv_app_update.setText("安装");
				ll_update.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any exception while binding is logged, and the row is returned only partly bound.
			Log.e("AppUpdateAdapter", "getView failed", e);
		}
		return convertView;
	}
}
