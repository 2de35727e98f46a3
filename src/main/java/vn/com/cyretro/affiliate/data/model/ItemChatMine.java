package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.ItemType;

/**
 * Model nội dung chat của mình
 */

public class ItemChatMine extends BaseItem {
    public ItemChatMine() {
        // Sets the type to CHAT_MINE when constructed. setItemType can still change it later.
        setItemType(ItemType.CHAT_MINE);
    }
}
