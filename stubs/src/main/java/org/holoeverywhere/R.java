/*
 * Stand-in for the HoloEverywhere library's resource class org.holoeverywhere.R, which is not
 * available. The favourite list adapters look up their row check box through it; the field names
 * the app's own id of that check box (in fav_business_item, fav_coupon_item, fav_product_item).
 */
package org.holoeverywhere;

public final class R {

	private R() {
	}

	public static final class id {
		public static final int checkbox = com.qz118114.bestso.R.id.checkbox;
	}
}
