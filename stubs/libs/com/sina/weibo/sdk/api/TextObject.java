// Stand-in for the Weibo SDK 4 (com.sina.weibo.sdk), which Maven Central does not serve; written for this project.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
