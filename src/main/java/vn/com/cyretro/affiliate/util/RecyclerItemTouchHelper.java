/*
 * Swipe callback for the customer list: it casts each ViewHolder it selects, draws or clears to
 * CustomerRVAdapter.CustomerVH and moves only its llCustomer child, not the whole row. Drawing
 * happens only for leftward drags, at a quarter of the finger's distance. A finished swipe is
 * handed to the listener together with the holder's adapter position.
 */
package vn.com.cyretro.affiliate.util;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import vn.com.cyretro.affiliate.ui.customer.CustomerRVAdapter;

/**
 * Lớp cho phép vuốt khi sử dụng RecyclerView
 */

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports every drag as accepted without moving any data; with dragDirs 0, no drag starts
        // and this is not called.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION if the item was removed before
            // the swipe finished.
            listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when the interaction ends, so the selection effect is
        // applied only to a row that is being held.
        if (viewHolder != null) {
            LinearLayout llCustomer = ((CustomerRVAdapter.CustomerVH) viewHolder).llCustomer;
            getDefaultUIUtil().onSelected(llCustomer);
        }
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Uses the same quarter-distance, leftward-only rule as onChildDraw, for the draw-over
        // pass.
        if (dX < 0) {
            LinearLayout llCustomer = ((CustomerRVAdapter.CustomerVH) viewHolder).llCustomer;
            getDefaultUIUtil().onDrawOver(c, recyclerView, llCustomer, dX / 4, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets what the draw calls changed on llCustomer once the swipe or its return animation
        // ends.
        LinearLayout llCustomer = ((CustomerRVAdapter.CustomerVH) viewHolder).llCustomer;
        getDefaultUIUtil().clearView(llCustomer);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only a negative dX, meaning a leftward drag, is drawn, and rightward drags leave the row
        // still. For example, a drag of -200 px moves llCustomer by -200 / 4 = -50 px.
        if (dX < 0) {
            LinearLayout llCustomer = ((CustomerRVAdapter.CustomerVH) viewHolder).llCustomer;
            getDefaultUIUtil().onDraw(c, recyclerView, llCustomer, dX / 4, dY, actionState, isCurrentlyActive);
        }
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
