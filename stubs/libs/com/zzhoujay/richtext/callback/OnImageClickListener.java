// Stand-in for RichText 3 (com.zzhoujay.richtext), written for this project.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {

    /** imageUrls: every image of the text, in order; position: the one tapped. */
    void imageClicked(List<String> imageUrls, int position);
}
