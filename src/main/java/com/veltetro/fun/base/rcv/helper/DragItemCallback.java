/*
 * Holds the adapter's display list and a second image list by reference and edits both in place.
 * onMove swaps the two lists at the same positions. clearView runs when a drag ends and removes
 * the dragged image if onChildDraw last saw it over the delete area. inDeleteArea carries that
 * state from drawing to the drop and is reset after every drag. The listener hears the drag start
 * from onSelectedChanged, then from clearView the exit from the delete area, the drag end and the
 * finish, in that order.
 */
package com.veltetro.fun.base.rcv.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.veltetro.fun.base.rcv.DragableImgAdapter;
import com.veltetro.fun.data.ImageUri;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drags the picked images of DragableImgAdapter to reorder them, and deletes one dropped on the
 * delete area. Drags are started by the caller (ItemTouchHelper.startDrag); the add tile never
 * moves and nothing moves past it.
 */
public class DragItemCallback extends ItemTouchHelper.Callback {

    /**
     * onEnterDeleteArea fires only when the over-delete state flips; onDragStateChanged gets true
     * when a drag starts and false when it ends.
     */
    public interface DragStateListener {
        void onEnterDeleteArea(boolean enter);

        void onDragStateChanged(boolean dragged);

        void onDragFinished();
    }

    private final DragableImgAdapter adapter;
    private final View deleteArea;
    /**
     * Both lists are changed in place, so if the owner replaces them, updateData must hand over
     * the new ones or the edits land on the old lists.
     */
    private ArrayList<ImageUri> displayList;
    private ArrayList<ImageUri> imageList;
    private DragStateListener dragStateListener;
    private boolean inDeleteArea;

    public DragItemCallback(DragableImgAdapter adapter, ArrayList<ImageUri> displayList, ArrayList<ImageUri> imageList,
                            View deleteArea) {
        this.adapter = adapter;
        this.displayList = displayList;
        this.imageList = imageList;
        this.deleteArea = deleteArea;
    }

    public void setDragStateListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }

    public void updateData(ArrayList<ImageUri> displayList, ArrayList<ImageUri> imageList) {
        this.displayList = displayList;
        this.imageList = imageList;
    }

    /**
     * Rejects positions outside the list, such as -1 (RecyclerView.NO_POSITION) for a holder no
     * longer bound, and rejects the add tile.
     */
    private boolean isImage(int position) {
        return position >= 0 && position < displayList.size() && !displayList.get(position).isDrawable();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // With no flags set, the add tile can't be picked up.
        if (!isImage(holder.getAdapterPosition())) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        // Refusing a target that is the add tile keeps it in place, because nothing is ever
        // swapped with it.
        if (!isImage(fromPosition) || !isImage(toPosition)) {
            return false;
        }
        Collections.swap(displayList, fromPosition, toPosition);
        // The same positions index imageList, so it has to stay in display order at every image
        // position.
        Collections.swap(imageList, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragStateListener != null) {
            dragStateListener.onDragStateChanged(true);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !isCurrentlyActive || deleteArea == null) {
            return;
        }
        Rect itemRect = new Rect();
        Rect deleteRect = new Rect();
        holder.itemView.getGlobalVisibleRect(itemRect);
        deleteArea.getGlobalVisibleRect(deleteRect);
        // Only the vertical edge counts: with the item's bottom at 1500 and the area's top at
        // 1400, the item is over the area at any horizontal spot.
        boolean enter = itemRect.bottom >= deleteRect.top && deleteArea.getVisibility() == View.VISIBLE;
        // Notifying only on a change gives one call per entry or exit instead of one call per
        // frame.
        if (enter != inDeleteArea) {
            inDeleteArea = enter;
            if (dragStateListener != null) {
                dragStateListener.onEnterDeleteArea(enter);
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        int position = holder.getAdapterPosition();
        // displayList loses the item at its current position, and imageList loses the first
        // element equal to that item.
        if (inDeleteArea && isImage(position)) {
            ImageUri removed = displayList.remove(position);
            imageList.remove(removed);
            adapter.notifyDataSetChanged();
        }
        inDeleteArea = false;
        if (dragStateListener != null) {
            dragStateListener.onEnterDeleteArea(false);
            dragStateListener.onDragStateChanged(false);
            dragStateListener.onDragFinished();
        }
    }
}
