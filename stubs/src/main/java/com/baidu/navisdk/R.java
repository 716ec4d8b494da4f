/*
 * Stand-in for the navigation SDK's resource class com.baidu.navisdk.R, which is not available.
 * The app reaches some of its own resources through it, and often as another type than the
 * field's class says (an id field read with getColor or getDrawable). Each field here names the
 * app resource of the type it is used as, so getColor, getDrawable, setBackgroundResource,
 * loadAnimation and overridePendingTransition all get a real resource.
 */
package com.baidu.navisdk;

public final class R {

	private R() {
	}

	public static final class anim {
		// overridePendingTransition (NicNameEditActivity, CommonActivity, DownLoadManagerActivity)
		public static final int nsdk_anim_fade_in = com.qz118114.bestso.R.anim.nsdk_anim_fade_in;
		public static final int nsdk_anim_fade_out = com.qz118114.bestso.R.anim.nsdk_anim_fade_out;
		public static final int nsdk_anim_rg_desc_win_exit = com.qz118114.bestso.R.anim.nsdk_anim_rg_desc_win_exit;
		public static final int nsdk_anim_rg_down_in = com.qz118114.bestso.R.anim.nsdk_anim_rg_down_in;
		// AnimationUtils.loadAnimation (CategoryAdapter)
		public static final int nsdk_anim_rg_slide_out_top = com.qz118114.bestso.R.anim.nsdk_anim_rg_slide_out_top;
	}

	public static final class drawable {
		public static final int nsdk_drawable_rg_ic_its_horizontal_night = com.qz118114.bestso.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night;
		public static final int nsdk_drawable_rg_loc_progress = com.qz118114.bestso.R.drawable.nsdk_drawable_rg_loc_progress;
		public static final int nsdk_drawable_rg_ic_turn_start_s = com.qz118114.bestso.R.drawable.nsdk_drawable_rg_ic_turn_start_s;
		public static final int nsdk_drawable_rg_ic_speed_2_night = com.qz118114.bestso.R.drawable.nsdk_drawable_rg_ic_speed_2_night;
		public static final int nsdk_drawable_rg_hud_turn_branch_right = com.qz118114.bestso.R.drawable.nsdk_drawable_rg_hud_turn_branch_right;
		public static final int nsdk_drawable_rg_ic_get_return_horizontal = com.qz118114.bestso.R.drawable.nsdk_drawable_rg_ic_get_return_horizontal;
	}

	public static final class id {
		// read as colours (getColor)
		public static final int bnav_rg_ic_satelite_num = com.qz118114.bestso.R.color.bnav_rg_ic_satelite_num;
		public static final int bnav_rg_remain_dist = com.qz118114.bestso.R.color.bnav_rg_remain_dist;
		public static final int bnav_rg_route_info_panel = com.qz118114.bestso.R.color.bnav_rg_route_info_panel;
		public static final int content = com.qz118114.bestso.R.color.content;
		public static final int nsdk_rg_space_search_layout_parking = com.qz118114.bestso.R.color.nsdk_rg_space_search_layout_parking;
		public static final int nsdk_rg_space_search_toilet_btn = com.qz118114.bestso.R.color.nsdk_rg_space_search_toilet_btn;
		// read as drawables (getDrawable, setBackgroundResource)
		public static final int bnav_rg_ic_satelite_num_text = com.qz118114.bestso.R.drawable.bnav_rg_ic_satelite_num_text;
		public static final int nsdk_rg_space_search_line_iv1 = com.qz118114.bestso.R.drawable.nsdk_rg_space_search_line_iv1;
		// view ids (RouteGuideAssistView)
		public static final int bnav_rg_turn_info_panel = com.qz118114.bestso.R.id.bnav_rg_turn_info_panel;
		public static final int bnav_rg_assistguide_layout = com.qz118114.bestso.R.id.bnav_rg_assistguide_layout;
		public static final int bnav_rg_assist_top0_progressbar = com.qz118114.bestso.R.id.bnav_rg_assist_top0_progressbar;
		public static final int bnav_rg_assist_top1_progressbar = com.qz118114.bestso.R.id.bnav_rg_assist_top1_progressbar;
		public static final int bnav_rg_assist_top2_progressbar = com.qz118114.bestso.R.id.bnav_rg_assist_top2_progressbar;
		public static final int bnav_rg_main_auxiliary_switch = com.qz118114.bestso.R.id.bnav_rg_main_auxiliary_switch;
		public static final int bnav_rg_main_auxiliary_guide = com.qz118114.bestso.R.id.bnav_rg_main_auxiliary_guide;
	}
}
