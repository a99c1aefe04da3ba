/*
 * Holds a list of CircleOnlineData behind a getter and setter; the list is null until set.
 */
package com.veltetro.fun.data.rsp;

import java.util.List;

public class CircleOnlineParams {

    private List<CircleOnlineData> list;

    public List<CircleOnlineData> getList() {
        return list;
    }

    public void setList(List<CircleOnlineData> list) {
        this.list = list;
    }
}
