/*
 * Base for list rows: each item reports an ItemType, ITEM unless a subclass sets or overrides it.
 */
package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.ItemType;

/**
 * Base data view model
 */

public class BaseItem {

    /**
     * Marked transient, so default Java and Gson serialization leave it out.
     */
    private transient ItemType itemType = ItemType.ITEM;

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }
}
