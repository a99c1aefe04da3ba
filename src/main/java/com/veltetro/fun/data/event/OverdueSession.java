/*
 * Carries a restart flag and a message; the no-argument constructor delegates so they become false
 * and an empty string, never null.
 */
package com.veltetro.fun.data.event;

/**
 * 本地session过期,通知重新登录流程
 */
public class OverdueSession {
    public boolean needRestart;
    public String message;
    public OverdueSession(){
        this(false,"");
    }
    public OverdueSession(boolean needRestart,String message){
        this.needRestart = needRestart;
        this.message = message;
    }
}
