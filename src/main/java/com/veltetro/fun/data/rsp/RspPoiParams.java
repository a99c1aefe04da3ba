/*
 * Holds a list of Poi objects, null until assigned.
 */
package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.Poi;

import java.util.List;

public class RspPoiParams {
    public List<Poi> pois;
}
