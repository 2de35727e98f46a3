package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.ItemType;

/**
 * Item hiển thị khi không có dữ liệu
 */
public class EmptyData extends BaseItem {
    public EmptyData() {
        // Sets the type to EMPTY_DATA when constructed. setItemType can still change it later.
        setItemType(ItemType.EMPTY_DATA);
    }
}
