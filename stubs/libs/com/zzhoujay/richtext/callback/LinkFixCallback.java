// Stand-in for RichText 3 (com.zzhoujay.richtext), written for this project.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.LinkHolder;

public interface LinkFixCallback {

    void fix(LinkHolder holder);
}
