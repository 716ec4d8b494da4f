/*
 * Stand-in for the Baidu navigation SDK's AssistResources
 * (com.baidu.navisdk.ui.routeguide.subview), not served by any registry: icon tables for road
 * assist hints. The SDK's own drawables are not available, so these are framework drawables
 * (JarUtils.getResources() returns the system resources).
 */
package com.baidu.navisdk.ui.routeguide.subview;

public class AssistResources {

	public static int[] assistTypeIcons = { android.R.drawable.ic_dialog_alert,
			android.R.drawable.ic_dialog_info, android.R.drawable.ic_dialog_map,
			android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_directions,
			android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_menu_info_details,
			android.R.drawable.ic_menu_report_image, android.R.drawable.ic_menu_recent_history,
			android.R.drawable.ic_menu_view, android.R.drawable.ic_menu_zoom,
			android.R.drawable.ic_menu_rotate, android.R.drawable.ic_menu_help,
			android.R.drawable.ic_menu_close_clear_cancel };

	public static int[] assistTypeIds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };

	public static int[] jointIcons = { android.R.drawable.ic_menu_directions,
			android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_revert };

	public static int[] blindBendIcons = { android.R.drawable.ic_menu_rotate,
			android.R.drawable.ic_menu_revert, android.R.drawable.ic_menu_directions };

	public static int[] slopeIcons = { android.R.drawable.arrow_up_float,
			android.R.drawable.arrow_down_float };

	public static int[] rockFallIcons = { android.R.drawable.ic_dialog_alert,
			android.R.drawable.stat_sys_warning };

	public static int[] narrowIcons = { android.R.drawable.ic_menu_sort_by_size,
			android.R.drawable.ic_menu_crop, android.R.drawable.ic_menu_zoom };
}
