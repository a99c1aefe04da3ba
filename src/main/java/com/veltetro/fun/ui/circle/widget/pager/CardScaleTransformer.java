/*
 * Grows and raises the card being left and the card being approached while a ViewPager drags
 * between pages. The constructor registers this object as the pager's page change listener. Each
 * onPageScrolled call works out the current and next card from the drag direction, then splits a
 * 0-to-1 offset between them. Cards come from the CardProvider by position, and their base
 * elevation comes from its getScale. transformPage and the selection callbacks do nothing.
 */
package com.veltetro.fun.ui.circle.widget.pager;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.veltetro.fun.ui.circle.adapter.CardProvider;

public class CardScaleTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private ViewPager viewPager;
    private boolean scaleEnabled;
    private CardProvider cardAdapter;
    /**
     * Offset from the previous callback; a drop means the drag runs toward the lower page.
     */
    private float lastPositionOffset;

    public CardScaleTransformer(ViewPager viewPager, CardProvider cardAdapter) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.cardAdapter = cardAdapter;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = cardAdapter.getScale();
        float realOffset;
        // Direction is inferred from consecutive offsets: 0.5 followed by 0.4 reads as going left.
        boolean goingLeft = lastPositionOffset > positionOffset;

        if (goingLeft) {
            realCurrentPosition = position + 1;
            nextPosition = position;
            // Going left, the upper page is current and realOffset counts progress toward the
            // lower one. Offset 0.4 at position 2 makes card 3 current and card 2 next, with
            // realOffset 0.6.
            realOffset = 1 - positionOffset;
        } else {
            nextPosition = position + 1;
            realCurrentPosition = position;
            realOffset = positionOffset;
        }
        // Skips the update when either index passes the last card, as on the last page, where next
        // equals the count.
        if (nextPosition > cardAdapter.getCount() - 1 || realCurrentPosition > cardAdapter.getCount() - 1) {
            return;
        }
        CardView currentCard = cardAdapter.getCardView(realCurrentPosition);
        if (currentCard != null) {
            if (scaleEnabled) {
                // Scale runs from 1.1 at realOffset 0 down to 1.0 at 1, and is applied only while
                // scaleEnabled is true.
                currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
            }
            // Elevation runs from 8 times the base at realOffset 0 down to the base at 1. With
            // base 2 and realOffset 0.3 it is 2 + 14 * 0.7 = 11.8.
            currentCard.setCardElevation(baseElevation + baseElevation * 7 *
                    (1 - realOffset));
        }
        CardView nextCard = cardAdapter.getCardView(nextPosition);
        if (nextCard != null) {
            if (scaleEnabled) {
                // The next card mirrors the current one, so at realOffset 0.3 it sits at scale
                // 1.03.
                nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
            }
            nextCard.setCardElevation(baseElevation + baseElevation * 7 *
                    (realOffset));
        }
        // Stored last, so the next call compares against this frame's offset.
        lastPositionOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int state) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }
}
