package com.veltetro.fun.data.rsp;

import com.veltetro.fun.data.UploadJsonData;

/**
 * Body the upload service returns for a stored file.
 */
public class UploadJsonResp {
    private UploadJsonData data;

    public UploadJsonData getData() {
        return data;
    }
}
