/*
 * Holds a shared, mutable current tab index that starts at zero.
 */
package com.welravia.quarterhour.util;

public class ClassificationUtil {

	//标签页
	public static int CURTAB_INDEX = 0;
	
}
