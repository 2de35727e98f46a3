/*
 * List row for loading the next page, tagged ItemType.LOADING_MORE.
 */
package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.ItemType;

/**
 * Item loading
 */

public class LoadingMore extends BaseItem {
    public LoadingMore() {
        setItemType(ItemType.LOADING_MORE);
    }
}
