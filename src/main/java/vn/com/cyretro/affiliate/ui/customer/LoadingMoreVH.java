/*
 * Holds the load-more footer row and leaves the view exactly as inflated, because onBind reads
 * nothing from the LoadingMore item.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.view.View;

import vn.com.cyretro.affiliate.data.model.LoadingMore;
import vn.com.cyretro.affiliate.ui.base.BaseVH;

public class LoadingMoreVH extends BaseVH<LoadingMore> {

    public LoadingMoreVH(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(LoadingMore item, int position) {

    }
}
