/*
 * Keeps one lazily created instance that wraps a private SharedPreferences file named after the
 * AppContext class. Callers use getInstance, then read with getString or write through getEdit,
 * and must commit or apply that editor themselves.
 */
package com.welravia.quarterhour.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welravia.quarterhour.AppContext;

public class Share {
    public static final String WELCOME = " com.welravia.quarterhour";
    private static Share share;
    private SharedPreferences sharedPreferences;

    private Share() {
        sharedPreferences = getShare();
    }

    public static Share getInstance() {
        if (share == null)
            share = new Share();
        return share;
    }

    private SharedPreferences getShare() {
        // AppContext.instance must already be set when getInstance is first called, because the
        // preferences are opened in the constructor.
        return AppContext.instance.getSharedPreferences(AppContext.class.getName(), Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharePreferences() {
        return sharedPreferences;
    }
    
    public String getString(String key,String defValue){
    	return sharedPreferences.getString(key, defValue);
    }

    public SharedPreferences.Editor getEdit() {
        return sharedPreferences.edit();
    }
}
