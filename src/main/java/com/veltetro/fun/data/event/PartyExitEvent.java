package com.veltetro.fun.data.event;

/**
 * Desc: 我离开某一党派
 */
public class PartyExitEvent {

}
