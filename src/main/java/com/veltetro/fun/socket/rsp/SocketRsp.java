/*
 * Wraps one protobuf socket Message and decodes its payload on demand through ChatBoxParser,
 * either as a caller-chosen type or as the shared CommonRsp, whose code and msg
 * showCommonRspFailMsg turns into an error flag and a toast.
 */
package com.veltetro.fun.socket.rsp;

import android.os.Looper;
import android.text.TextUtils;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.google.protobuf.Message;

/**
 * 返回数据
 */
public class SocketRsp {

    protected AuvMessage.Message message;

    public SocketRsp(AuvMessage.Message message) {
        this.message = message;
    }

    public AuvMessage.Message getMessage() {
        return message;
    }

    /**
     * Returns null when no message was wrapped; otherwise the payload is parsed as tClass.
     */
    public  <T extends Message> T getRsp(Class<T> tClass) {
        if(message != null)
            return ChatBoxParser.parse(tClass, message.getMessageObject());
        return null;
    }

    public AuvCommon.CommonRsp getCommonRsp(){
        if(message != null)
            return ChatBoxParser.parse(AuvCommon.CommonRsp.class, message.getMessageObject());
        return null;
    }

    /**
     * Returns true for a missing CommonRsp or any nonzero code, e.g. code 3 with an empty msg
     * returns true and shows no toast; toasts appear only on the main thread.
     */
    public boolean showCommonRspFailMsg(){
        boolean isError = false;
        AuvCommon.CommonRsp commonRsp = getCommonRsp();
        if(commonRsp == null){
            isError = true;
            if(Looper.getMainLooper() == Looper.myLooper()){
                CommonUtils.showToast(R.string.operate_failure);
            }
        }else if(commonRsp.getCode() != 0){
            isError = true;
            if(!TextUtils.isEmpty(commonRsp.getMsg())){
                if(Looper.getMainLooper() == Looper.myLooper()){
                    CommonUtils.showToast(commonRsp.getMsg());
                }
            }
        }
        return isError;
    }


}
