/*
 * Generic holder of one list of T, null until assigned.
 */
package com.veltetro.fun.data.rsp;

import java.util.List;

/**
 * Desc: 所有返回类型为列表的属性通用
 */
public class RspListParams<T> {
    public List<T> list;
}
