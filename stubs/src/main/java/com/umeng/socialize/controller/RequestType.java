/*
 * Stand-in for Umeng social's RequestType (com.umeng.socialize.controller), not served by any
 * registry.
 */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
