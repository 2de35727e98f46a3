/*
 * List row that marks an error state by carrying ItemType.ERROR.
 */
package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.ItemType;

/**
 * Item hiển thị lỗi
 */

public class ErrorItem extends BaseItem {
    public ErrorItem() {
        setItemType(ItemType.ERROR);
    }
}
