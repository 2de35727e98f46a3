/*
 * RecyclerView adapter base over a list of BaseItem rows, where the loading, loading-more, empty
 * and error placeholders are ordinary items in the same list. getItemViewType returns each item's
 * ItemType value, so subclasses can choose a holder per type. onBindViewHolder hands the item to
 * BaseVH.onBind. Each mutator notifies the RecyclerView of its change and sends any exception to
 * CommonUtils.handleException.
 */
package vn.com.cyretro.affiliate.ui.base;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.affiliate.data.enumeration.ItemType;
import vn.com.cyretro.affiliate.data.model.BaseItem;
import vn.com.cyretro.affiliate.data.model.EmptyData;
import vn.com.cyretro.affiliate.data.model.ErrorItem;
import vn.com.cyretro.affiliate.data.model.Loading;
import vn.com.cyretro.affiliate.data.model.LoadingMore;
import vn.com.cyretro.affiliate.util.CommonUtils;

public abstract class BaseRVAdapter<VH extends BaseVH> extends RecyclerView.Adapter<VH> {

    /**
     * Biến dùng để truy xuất resource như getString, getColor
     */
    private Context mContext;

    /**
     * The constructor keeps the caller's list itself, so in-place changes here also show in that
     * list, and in-place adds need a mutable list. addItem and removeItemAtPosition replace it
     * with a copy, after which the two lists are separate.
     */
    private List<BaseItem> mItems;

    /**
     * Optional: it stays null with the two-argument constructor until setOnItemClickListener is
     * called.
     */
    private OnItemClickListener mListener;

    public BaseRVAdapter(Context context, List items) {
        this.mContext = context;
        this.mItems = items;
    }

    public BaseRVAdapter(Context context, List items, OnItemClickListener listener) {
        this.mContext = context;
        this.mItems = items;
        this.mListener = listener;
    }

    public abstract int getLayoutId();

    public OnItemClickListener getListener() {
        return mListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        try {
            BaseItem item = getItemAtPosition(position);
            holder.onBind(item, position);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public List<? extends BaseItem> getItems() {
        return mItems;
    }

    public int size() {
        try {
            return getItems().size();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return 0;
    }

    public <E extends BaseItem> void addItem(E item) {
        try {
            mItems = new ArrayList<>(mItems);
            mItems.add(item);
            // The new item is last, at index size - 1, so appending to 4 items notifies position
            // 4.
            notifyItemInserted(mItems.size() - 1);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Thêm hiệu ứng loading khi load thêm
     *
     * @param isAddTop có add trên cùng không
     */
    public void addLoadMore(boolean isAddTop) {
        try {
            if (isAddTop) {
                // Top insertion changes the list in place, while the bottom path goes through
                // addItem and copies the list.
                mItems.add(0, new LoadingMore());
                notifyItemInserted(0);
            }
            else {
                addItem(new LoadingMore());
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Xoá hiệu ứng loading khi load thêm
     */
    public void removeLoadMore() {
        try {
            if (mItems != null) {
                // Walks from the end so that a removal does not shift indices still to be checked.
                // Every LoadingMore row is removed, not only the first.
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    if (mItems.get(i) instanceof LoadingMore) {
                        mItems.remove(i);
                        notifyItemRemoved(i);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void addItems(List<? extends BaseItem> itemList) {
        try {
            // The start position is read before adding: with 5 items and 3 new ones, rows 5 to 7
            // are announced.
            int startIndex = mItems.size();
            mItems.addAll(itemList);
            notifyItemRangeInserted(startIndex, itemList.size());
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void addItemsToFirst(List<? extends BaseItem> itemList) {
        try {
            // New items take positions 0 to n-1, and the old rows move down by n.
            mItems.addAll(0, itemList);
            notifyItemRangeInserted(0, itemList.size());
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void setItems(List<? extends BaseItem> list) {
        try {
            // Replaces the contents in place and redraws everything instead of announcing single
            // changes.
            mItems.clear();
            mItems.addAll(list);
            notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void removeItemAtPosition(int position) {
        try {
            mItems = new ArrayList<>(mItems);
            mItems.remove(position);
            notifyItemRemoved(position);
            Log.d(getClass().getSimpleName(), "remove pos: " + String.valueOf(position));
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    private BaseItem getItemAtPosition(int position) {
        try {
            return mItems.get(position);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // An item without an ItemType maps to 0, as does any position whose lookup fails.
            return getItemAtPosition(position).getItemType() != null ?
                    getItemAtPosition(position).getItemType().getValue() : 0;
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        try {
            // A null list counts as 0 rows.
            return mItems.size();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return 0;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Xoá empty view
     */
    public void removeEmptyView() {
        try {
            if (mItems != null) {
                // Walks from the end for the same reason as removeLoadMore. Each removal goes
                // through removeItemAtPosition, which copies the list.
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    BaseItem item = mItems.get(i);
                    if (item.getItemType() == ItemType.EMPTY_DATA) {
                        removeItemAtPosition(i);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Thêm empty view
     */
    public void addEmptyView() {
        try {
            // Clears all rows first, so the empty placeholder is the only row. showEmptyData
            // instead appends one after the existing rows.
            mItems.clear();
            mItems.add(new EmptyData());
            notifyDataSetChanged();
        }
        catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Thêm lỗi khi không lấy được hoặc lỗi
     */
    public void addErrorView() {
        try {
            // Like addEmptyView, leaves one ErrorItem as the only row.
            mItems.clear();
            mItems.add(new ErrorItem());
            notifyDataSetChanged();
        }
        catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Declared generic over the clicked item's type, while the adapter stores it without a type
     * argument.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    /**
     * Set empty data
     */
    public void showEmptyData() {
        try {
            addItem(new EmptyData());
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void showSearching() {
        try {
            // Swaps all rows for one Loading placeholder through setItems.
            List<Loading> items = new ArrayList<>();
            items.add(new Loading());
            setItems(items);
        }
        catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
}
