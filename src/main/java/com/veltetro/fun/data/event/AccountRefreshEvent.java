/*
 * Fieldless marker type; only its class identifies it to receivers.
 */
package com.veltetro.fun.data.event;

public class AccountRefreshEvent {

}
