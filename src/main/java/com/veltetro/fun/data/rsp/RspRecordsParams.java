package com.veltetro.fun.data.rsp;

import java.util.List;

/**
 * One page of a paged list: its records, whether another page follows, and the count of all.
 */
public class RspRecordsParams<T> {
    public List<T> records;
    public boolean has_more;
    private int total;

    public int getTotal() {
        return total;
    }
}
