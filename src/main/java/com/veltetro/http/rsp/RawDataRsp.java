package com.veltetro.http.rsp;

import com.veltetro.base.util.GsonUtils;
import com.google.gson.JsonElement;

/**
 * An envelope whose data is kept as JSON, read by key or mapped to a class on demand.
 */
public class RawDataRsp extends BaseResponse {
    private JsonElement data;

    public String getValueByKey(String key) {
        JsonElement value = data != null && data.isJsonObject() ? data.getAsJsonObject().get(key) : null;
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public String getDataJson() {
        return data == null ? null : data.toString();
    }

    public <T> T getData(Class<T> clazz) {
        return GsonUtils.fromJson(data, clazz);
    }
}
