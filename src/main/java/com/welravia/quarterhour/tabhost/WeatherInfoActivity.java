/*
 * Shows a WeatherInfo passed in the starting intent under "WEATHER_INFO". onCreate reads that
 * extra first, and initView then binds the views and fills them from it. The screen shows the
 * temperature, a status image loaded by path, a status text, and three sections that each hold a
 * level and a description. A section is hidden when both its fields are null, and any single null
 * field appears as empty text. The back layout finishes the activity, and updateViews does
 * nothing.
 */
package com.welravia.quarterhour.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.framework.task.AsyncUpdate;
import com.welravia.network.domain.WeatherInfo;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.qz118114.bestso.R;

public class WeatherInfoActivity extends CommonActivity implements
		OnClickListener ,AsyncUpdate
{

	private LinearLayout xiche_lay, yund_lay, chy_lay;
	private WeatherInfo weather;
	private TextView temp_tv, chy_zhishu_tv, chy_des_tv, yund_zhishu_tv,
			yund_des_tv, xiche_zhishu_tv, xiche_des_tv, temp_des_tv, title_tv;
	private AsyncImageView weather_logo;
	private LinearLayout  back_btn ;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_info_activity);
		Intent i = this.getIntent();
		if (i != null)
		{
			Bundle bundle = i.getExtras();
			// If the intent, its extras or the key is missing, weather stays null, and initView
			// then sets only the title and the back button.
			if (bundle != null && bundle.containsKey("WEATHER_INFO"))
			{
				weather = (WeatherInfo) bundle.getSerializable("WEATHER_INFO");
			}
		}

		// Must run after weather is read, because initView fills the views from it.
		initView();
	}

	@Override
	public void updateViews(int asyncUpdateType, int result)
	{
		
	}

	@Override
	public void onClick(View v)
	{
		// back_btn is the only view that initView registers with this listener.
		if (v.equals(back_btn ))
		{
			this.finish();
		}
	}

	@Override
	protected void initView()
	{
		temp_tv = (TextView) this.findViewById(R.id.temp_tv);
		chy_zhishu_tv = (TextView) this.findViewById(R.id.chy_zhishu_tv);
		chy_des_tv = (TextView) this.findViewById(R.id.chy_des_tv);
		yund_zhishu_tv = (TextView) this.findViewById(R.id.yund_zhishu_tv);
		yund_des_tv = (TextView) this.findViewById(R.id.yund_des_tv);
		xiche_zhishu_tv = (TextView) this.findViewById(R.id.xiche_zhishu_tv);
		xiche_des_tv = (TextView) this.findViewById(R.id.xiche_des_tv);
		weather_logo = (AsyncImageView) this.findViewById(R.id.weather_logo);
		chy_lay = (LinearLayout) this.findViewById(R.id.chy_lay);
		yund_lay = (LinearLayout) this.findViewById(R.id.yund_lay);
		xiche_lay = (LinearLayout) this.findViewById(R.id.xiche_lay);
		temp_des_tv = (TextView) this.findViewById(R.id.temp_des_tv);
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		// The title comes from the stored "cityname" preference, with "福州" as the value when none
		// is stored.
		title_tv.setText(AppPreference.getString("cityname", "福州"));
		
		back_btn=(LinearLayout)this.findViewById(R.id.linear_back ) ;
		back_btn.setOnClickListener(this);
		if (weather != null)
		{
			// Null fields are set to "" explicitly, which replaces any text the layout gave the
			// view.
			if (weather.getTemperature1() != null)
				temp_tv.setText(weather.getTemperature1());
			else
				temp_tv.setText("");
			// The image is set only when a status path exists; otherwise weather_logo is left as
			// the layout defines it.
			if (weather.getStatus1() != null)
			{
				weather_logo.setDefaultImageResource(R.drawable.icon_def);
				weather_logo.setPath(weather.getStatus1());
			}
			if (weather.getStatus1_s() != null)
				temp_des_tv.setText(weather.getStatus1_s());
			else
				temp_des_tv.setText("");

			// All three sections follow the same rule. For example, chy_l "3" with a null
			// chy_shuoming shows the section with "3" and an empty description, while both null
			// hides the section with GONE.
			if (weather.getChy_l() == null && weather.getChy_shuoming() == null)
			{
				chy_lay.setVisibility(View.GONE);
			} else
			{
				chy_lay.setVisibility(View.VISIBLE);
				if (weather.getChy_l() != null)
					chy_zhishu_tv.setText(weather.getChy_l());
				else
					chy_zhishu_tv.setText("");
				if (weather.getChy_shuoming() != null)
					chy_des_tv.setText(weather.getChy_shuoming());
				else
					chy_des_tv.setText("");
			}
			// Same rule as above, applied to the yd level and description.
			if (weather.getYd_l() == null && weather.getYd_s() == null)
			{
				yund_lay.setVisibility(View.GONE);
			} else
			{
				yund_lay.setVisibility(View.VISIBLE);
				if (weather.getYd_l() != null)
					yund_zhishu_tv.setText(weather.getYd_l());
				else
					yund_zhishu_tv.setText("");
				if (weather.getYd_s() != null)
					yund_des_tv.setText(weather.getYd_s());
				else
					yund_des_tv.setText("");
			}
			// Same rule as above, applied to the xcz level and description.
			if (weather.getXcz_l() == null && weather.getXcz_s() == null)
			{
				xiche_lay.setVisibility(View.GONE);
			} else
			{
				xiche_lay.setVisibility(View.VISIBLE);
				if (weather.getXcz_l() != null)
					xiche_zhishu_tv.setText(weather.getXcz_l());
				else
					xiche_zhishu_tv.setText("");
				if (weather.getXcz_s() != null)
					xiche_des_tv.setText(weather.getXcz_s());
				else
					xiche_des_tv.setText("");
			}
		}
	}

}
