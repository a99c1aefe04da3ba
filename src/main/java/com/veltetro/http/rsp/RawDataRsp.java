package com.veltetro.http.rsp;

import com.veltetro.base.util.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An envelope whose data object is kept as JSON, read by key or mapped to a class on demand.
 */
public class RawDataRsp extends BaseResponse {
    private JsonObject data;

    public String getValueByKey(String key) {
        JsonElement value = data == null ? null : data.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public String getDataJson() {
        return data == null ? null : data.toString();
    }

    public <T> T getData(Class<T> clazz) {
        return GsonUtils.fromJson(data, clazz);
    }
}
