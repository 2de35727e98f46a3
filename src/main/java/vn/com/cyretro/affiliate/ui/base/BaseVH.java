/*
 * View holder base that binds the subclass's ButterKnife fields to itemView during construction,
 * so they are ready when the adapter calls onBind with an item and its position.
 */
package vn.com.cyretro.affiliate.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import vn.com.cyretro.affiliate.data.model.BaseItem;

public abstract class BaseVH<I extends BaseItem> extends RecyclerView.ViewHolder {

    public BaseVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void onBind(I item, int position);
}
