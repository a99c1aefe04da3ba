package com.veltetro.fun.data.event;

/**
 * Desc: 当前用户的信息有变化
 */
public class UserInfoChangeEvent {

}
