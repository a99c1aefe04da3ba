// Stand-in for RichText 3 (com.zzhoujay.richtext), written for this project.
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {

    /** Returns whether the click was handled. */
    boolean urlClicked(String url);
}
