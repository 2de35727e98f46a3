/*
 * List row shown while data loads; it carries ItemType.LOADING.
 */
package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.ItemType;

/**
 * Item loading
 */

public class Loading extends BaseItem {
    public Loading() {
        setItemType(ItemType.LOADING);
    }
}
