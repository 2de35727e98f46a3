package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.ItemType;

/**
 * Model nội dung chat của người khác
 */

public class ItemChatOther extends BaseItem {
    public ItemChatOther() {
        // Sets the type to CHAT_OTHER when constructed. setItemType can still change it later.
        setItemType(ItemType.CHAT_OTHER);
    }
}
