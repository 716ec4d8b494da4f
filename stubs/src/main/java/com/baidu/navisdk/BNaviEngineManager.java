/*
 * Stand-in for the Baidu navigation SDK's BNaviEngineManager (com.baidu.navisdk), not served by
 * any registry. Only its listener type is used by the app; there is no navigation engine.
 */
package com.baidu.navisdk;

public class BNaviEngineManager {

	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
