// Stand-in for RichText 3 (com.zzhoujay.richtext), written for this project.
package com.zzhoujay.richtext;

/** How one link of the text is drawn; the text view's link colour unless a colour is set. */
public class LinkHolder {
    final String url;
    Integer color;
    boolean underLine = true;

    LinkHolder(String url) {
        this.url = url;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }
}
