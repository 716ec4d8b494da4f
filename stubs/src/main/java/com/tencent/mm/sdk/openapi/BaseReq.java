/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi), not served by any
 * registry: a request from WeChat.
 */
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
