/*
 * Shows popular business circles in a grid, three to a row, with an extra "more" cell at the end.
 * The grid comes from one fetched page of up to 21 entries. Each resume starts a
 * GetCenterCfgTablePageTask tagged 541. Its outcome arrives in updateViews, which rebuilds the
 * TableLayout and calls factureView once per cell. Tapping a real entry opens MerchantsActivity,
 * and tapping the trailing cell opens DistrictChoiceActivity. mapCallBack keeps the first location
 * fix and then stops map updates.
 */
package com.welravia.quarterhour.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.welravia.framework.task.GetCenterCfgTablePageTask;
import com.welravia.network.domain.CenterCfgTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

import java.util.List;

public class AllCircleActivity extends CommonActivity 
{
	private LinearLayout linear_back;
	private GetCenterCfgTablePageTask getCenterCfgTablePageTask = null;
	private TableLayout table_layout;
	/**
	 * Rows of the last successful response with the "more" placeholder appended at the end; null
	 * until the first response arrives.
	 */
	private List<CenterCfgTable> centerCfgTableList = null;
	/**
	 * Created and shown once in initView, and dismissed whenever a 541 result arrives.
	 */
	private Dialog dialog;
	private BDLocation location;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_all_circle);
		
		initView();
		
		registerMap();
    }
	
	
	@Override
	protected void onResume() 
	{
		// Fetching here rather than in onCreate reloads the grid each time the screen comes back
		// to the foreground.
		getCenterCfgTableTask();
		super.onResume();
	}


	private void getCenterCfgTableTask()
	{
		// 541 is the update type handed back to updateViews, so it must match the case there.
		getCenterCfgTablePageTask = new GetCenterCfgTablePageTask(this, this, 541);
		getCenterCfgTablePageTask.setNumPage(1);
		getCenterCfgTablePageTask.setPageSize(21);
		getCenterCfgTablePageTask.execute();
	}


	@Override
	protected void initView() {
		table_layout = (TableLayout)findViewById(R.id.table_layout);
		
		dialog = this.createProgressDialog("正在获取热门商圈……");
		dialog.show();
		
	}


	@Override
	public void updateViews(int asyncUpdateType, int result) 
	{
		switch (asyncUpdateType) 
		{
		case 541:
			dialog.dismiss();
			if(result == 1)
			{
				// Old entries and rows are dropped first, so a reload on resume does not stack a
				// second grid under the first.
				if(centerCfgTableList != null && centerCfgTableList.size() > 0)
				{
					centerCfgTableList.clear();
					table_layout.removeAllViews();
				}
				
				if(getCenterCfgTablePageTask.getResponse() != null)
				{	
					centerCfgTableList = getCenterCfgTablePageTask.getResponse().getPage().getResult();
				
					// A name-only placeholder becomes the last cell; factureView and its click
					// handler treat the last index as this link to district choice.
					CenterCfgTable centerCfgTable = new CenterCfgTable();
					centerCfgTable.setCentername("更多商圈……");
					centerCfgTableList.add(centerCfgTable);
				
					if(centerCfgTableList != null && centerCfgTableList.size() > 0)
					{
						int endposi = 0;
						// Leftover cells after the full rows: 21 fetched plus the placeholder
						// gives 22, so rowCount is 7 and size is 1.
						final int size = centerCfgTableList.size() % 3;
						int rowCount = centerCfgTableList.size() / 3;
					
						for(int i = 0;i < rowCount;i++)
						{
							TableRow tableRow = new TableRow(this);
						
							endposi = endposi + 3;
					
							// The upper bound leaves out the leftovers and the break at endposi
							// caps each row at three, so row i holds indices 3i to 3i+2.
							for(int j = endposi - 3;j < centerCfgTableList.size() - size;j++)
							{	
								if(j >= endposi)
								{
									break;
								
								}
								factureView(j, tableRow, size);
							}
						
							TableLayout.LayoutParams tableLayoutParam = new TableLayout.LayoutParams();
							tableLayoutParam.height = LayoutParams.FILL_PARENT;
							tableLayoutParam.width = LayoutParams.FILL_PARENT;
							table_layout.addView(tableRow, tableLayoutParam);
						}
					
						// Leftovers go into one extra row; with 19 fetched plus the placeholder,
						// size is 2, full rows cover 0 to 17, and the last row holds 18 and 19.
						if(size > 0)
						{
							if(size == 1)
							{
								TableRow tableRow = new TableRow(this);
								factureView(centerCfgTableList.size() - 1,tableRow,size);
							
								TableLayout.LayoutParams tableLayoutParam = new TableLayout.LayoutParams();
								tableLayoutParam.height = LayoutParams.FILL_PARENT;
								tableLayoutParam.width = LayoutParams.FILL_PARENT;
								table_layout.addView(tableRow, tableLayoutParam);
							}
							else if(size == 2)
							{
								TableRow tableRow = new TableRow(this);
								factureView(centerCfgTableList.size() - 2,tableRow,size);
							
								TableLayout.LayoutParams tableLayoutParam = new TableLayout.LayoutParams();
								tableLayoutParam.height = LayoutParams.FILL_PARENT;
								tableLayoutParam.width = LayoutParams.FILL_PARENT;
							
								factureView(centerCfgTableList.size() - 1,tableRow,size);
								table_layout.addView(tableRow, tableLayoutParam);
							}
						}
					
					}
				}
			}
			else
			{
				if(getCenterCfgTablePageTask.getResponse() != null)
				{	
					// On failure the server message from the response is shown if a response
					// exists.
					Toast.makeText(this, getCenterCfgTablePageTask.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inflates one cell for index i of the task's response list and adds it to tableRow; size is
	 * the leftover count and only widens the final cell.
	 */
	private void factureView(final int i,TableRow tableRow,int size)
	{
		final TextView txtName = (TextView)getLayoutInflater().inflate(R.layout.circle_txt, null);
		txtName.setText(getCenterCfgTablePageTask.getResponse().getPage().getResult().get(i).getCentername());
		
		txtName.setOnClickListener(new View.OnClickListener() 
		{
		
			@Override
			public void onClick(View arg0) 
			{
				// Every index except the last opens merchants for that circle; the last is the
				// appended placeholder.
				if(i < getCenterCfgTablePageTask.getResponse().getPage().getResult().size() - 1)
				{
					Long centerId = getCenterCfgTablePageTask.getResponse().getPage().getResult().get(i).getCenterid();
				
					Intent intent = new Intent(AllCircleActivity.this,MerchantsActivity.class);
					intent.putExtra("centerId", centerId);
					// locData comes from the base class, and coordinates are only added when a fix
					// exists.
					if (locData != null)
					{
						Double longitude = locData.longitude;
						Double latitude = locData.latitude;
						intent.putExtra("latitude", latitude);
						intent.putExtra("longitude", longitude);
					}
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(AllCircleActivity.this,DistrictChoiceActivity.class);
					startActivity(intent);
				}
				
				
				// The tapped name is toasted on either branch.
				Toast.makeText(AllCircleActivity.this, txtName.getText(), Toast.LENGTH_SHORT).show();
			}
		});
		
		TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams();
		
		// Fixed 50 dp cell height, converted to pixels.
		tableRowParams.height = Utility.dip2px(50);
		
		
		// In a two-cell last row, the final cell spans two columns with double weight, so the row
		// still fills three columns like a full row.
		if(size == 2 && i == getCenterCfgTablePageTask.getResponse().getPage().getResult().size() - 1)
		{
		
			tableRowParams.span = 2;
			tableRowParams.weight = 2;
		
		}
		
		else if(size == 2 && i == getCenterCfgTablePageTask.getResponse().getPage().getResult().size() - 2)
		{
		
			tableRowParams.weight = 1;
		
		}
		else
		{
			tableRowParams.weight = 1;
		}

		getCenterCfgTablePageTask.getResponse().getPage().getResult().size();
	
		tableRowParams.width = LayoutParams.FILL_PARENT;
		// One-pixel bottom and right margins leave a gap between neighbouring cells.
		tableRowParams.bottomMargin = 1;
		tableRowParams.rightMargin = 1;
		tableRow.addView(txtName, tableRowParams);
	}
	
	@Override
	public void mapCallBack(BDLocation location) 
	{
		// Only the first non-null fix is stored; unregistering stops further callbacks.
		if(location != null)
		{
			this.location = location;
			unregisterMap();
		}
	}
}
