/*
 * Common base of the response types; FFCSClient fills its fields from JSON keys that match the
 * setter names and then stores the raw reply in body.
 */
package com.welravia.android.api;

import java.io.Serializable;

/**
 * 所有接口返回的公共基类。
 * returnCode: "1" 成功, "0" 失败(见 msg), "2" 需要重新登录。
 * body 为服务器返回的原始文本。
 */
public class FFCSResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are Strings even when the server sends numbers: convert turns a JSON 1 into "1", which
     * the tasks compare returnCode against.
     */
    private String returnCode;
    private String msg;
    private String body;
    private String errorCode;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
