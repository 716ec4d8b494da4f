/*
 * Declares permission names as string constants in a nested permission class, so other code can
 * refer to these custom and third-party permissions without repeating the literal text.
 */
package com.qz118114.bestso;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.qz118114.bestso.permission.JPUSH_MESSAGE";
        public static final String UPDATE="com.welravia.android.mc.permission.UPDATE";
        public static final String RECIVER="com.welravia.quarterhour.mc.permission.RECIVER";
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
