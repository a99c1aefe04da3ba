/*
 * Gives a card pager's scale, page count and the CardView at a position.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.v7.widget.CardView;

public interface CardProvider {

    float getScale();

    int getCount();

    CardView getCardView(int position);
}
