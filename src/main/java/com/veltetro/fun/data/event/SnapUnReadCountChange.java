package com.veltetro.fun.data.event;

/**
 * 我的阅后即焚消息未读计数变化
 */
public class SnapUnReadCountChange {

}
