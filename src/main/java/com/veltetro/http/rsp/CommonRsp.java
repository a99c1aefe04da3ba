/*
 * Adds a typed data payload to the response envelope's code and message.
 */
package com.veltetro.http.rsp;

public class CommonRsp<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }
}
