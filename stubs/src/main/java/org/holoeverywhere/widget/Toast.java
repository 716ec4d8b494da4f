/*
 * Stand-in for HoloEverywhere's Toast (org.holoeverywhere.widget), not served by any registry:
 * the platform android.widget.Toast (makeText and LENGTH_LONG are inherited).
 */
package org.holoeverywhere.widget;

import android.content.Context;

public class Toast extends android.widget.Toast {

	public Toast(Context context) {
		super(context);
	}
}
