/*
 * Wraps an HttpImage given at construction; the getter returns it and the setter replaces it.
 */
package com.veltetro.fun.data.event;

import com.veltetro.http.model.HttpImage;

/**
 * 修改头像成功事件
 */

public class SuccessUploadHeadEvent {

    /**
     * Package-private, so code outside the package reaches it only through the getter and setter.
     */
    HttpImage httpImage;
     public SuccessUploadHeadEvent (HttpImage httpImage){
           this.httpImage = httpImage;

     }

    public HttpImage getHttpImage() {
        return httpImage;
    }

    public void setHttpImage(HttpImage httpImage) {
        this.httpImage = httpImage;
    }



}
