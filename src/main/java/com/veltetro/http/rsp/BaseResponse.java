package com.veltetro.http.rsp;

/**
 * Envelope of every API reply: code 0 is success, otherwise msg tells why.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
