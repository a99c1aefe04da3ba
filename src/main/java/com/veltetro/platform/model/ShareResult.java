/*
 * Holds one share outcome: a numeric code, an optional description, a platform number and a state
 * string. In the code here, code 0 means success, 1 cancel and 2 failure, while platforms 2, 3 and
 * 4 mark QQ, Qzone and Weibo.
 */
package com.veltetro.platform.model;

/**
 * 第三方分享成功（失败）回调结果
 */

public class ShareResult {

    private int code;
    private String description;
    private int platform;
    private String state;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Prints (code,description,platform,state) and leaves null fields empty; for example, a Weibo
     * failure with no text prints (2,,4,).
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append('(');
        sb.append(code);
        sb.append(',');

        if (description != null) {
            sb.append(description);
        }

        sb.append(',');
        sb.append(platform);
        sb.append(',');

        if (state != null) {
            sb.append(state);
        }

        sb.append(')');
        return sb.toString();
    }
}
