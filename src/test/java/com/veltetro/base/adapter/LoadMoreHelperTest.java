/*
 * Tests LoadMoreHelper with Robolectric on a 480x500 RecyclerView of 100-pixel rows. The load
 * callback must fire once when the last row shows and not again until finishLoadMore is called. A
 * row's click must reach the adapter's listener with its position and data. Layout is forced
 * through explicit measure and layout calls after each scroll.
 */
package com.veltetro.base.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreHelperTest {

    private Activity activity;
    private RecyclerView list;
    /**
     * Counts load requests; the adapter's constructor passes incrementAndGet as the load callback.
     */
    private final AtomicInteger loads = new AtomicInteger();
    private Adapter adapter;

    static class Holder extends BaseViewHolder {
        Holder(View v) {
            super(v);
        }

        @Override
        public void bindData(int position) {
            ((TextView) view).setText("row " + position);
            // Reports the position and "item" plus the position, so row 2 gives 2 and item2.
            view.setOnClickListener(v -> itemClickListener.onItemClick(position, "item" + position));
        }
    }

    class Adapter extends LoadMoreHelper {
        /**
         * Twenty 100-pixel rows make 2000 pixels, four times the 500-pixel viewport, so the end
         * starts off screen.
         */
        int count = 20;

        Adapter() {
            super(activity, list, loads::incrementAndGet);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new Holder(v);
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // The superclass's bindItem runs first, then bindData sets the row's text and click.
            super.bindItem(holder, position);
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new Adapter();
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 500));
        layout();
    }

    /**
     * Measures and lays out at exactly 480x500, so the scrolls made before this call are applied
     * to the children.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 500);
    }

    private void scrollToEnd() {
        // Jumps to the last row, then a one-pixel scrollBy makes a real scroll while that row is
        // on screen.
        list.scrollToPosition(adapter.count - 1);
        layout();
        list.scrollBy(0, 1);
        layout();
    }

    @Test
    public void loadsMoreOnceWhenTheLastItemShowsUntilFinished() {
        // A 50-pixel scroll shows rows 0 through 5 out of 20, far from the end.
        list.scrollBy(0, 50);
        layout();
        assertEquals("not at the end yet", 0, loads.get());

        scrollToEnd();
        assertEquals(1, loads.get());
        // Scrolling back and reaching the end again while the first load is pending must not
        // trigger another request.
        list.scrollBy(0, -10);
        scrollToEnd();
        assertEquals("still loading: no second request", 1, loads.get());

        // Twenty more rows plus finishLoadMore re-arm loading, so reaching the new end at row 39
        // asks a second time.
        adapter.count = 40;
        adapter.notifyDataSetChanged();
        adapter.finishLoadMore();
        scrollToEnd();
        assertEquals(2, loads.get());
    }

    @Test
    public void clickOnAnItemReachesTheAdapterListenerWithItsPositionAndData() {
        Object[] clicked = new Object[2];
        adapter.setItemClickListener((position, data) -> {
            clicked[0] = position;
            clicked[1] = data;
        });
        // Rebinds after the listener is set, so each row's click handler is wired again; child 2
        // is position 2 because nothing has scrolled.
        adapter.notifyDataSetChanged();
        layout();
        list.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
        assertEquals("item2", clicked[1]);
    }
}
