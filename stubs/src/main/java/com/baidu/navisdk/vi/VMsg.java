/*
 * Stand-in for the Baidu navigation SDK's VMsg (com.baidu.navisdk.vi), not served by any
 * registry: the registry of message handlers. There is no engine that sends messages.
 */
package com.baidu.navisdk.vi;

import com.baidu.navisdk.comapi.base.MsgHandler;

import java.util.ArrayList;
import java.util.List;

public class VMsg {

	private static final List<MsgHandler> handlers = new ArrayList<MsgHandler>();

	public static void registerMessageHandler(MsgHandler handler) {
		if (handler == null) {
			return;
		}
		synchronized (handlers) {
			if (!handlers.contains(handler)) {
				handler.careAbout();
				handlers.add(handler);
			}
		}
	}
}
