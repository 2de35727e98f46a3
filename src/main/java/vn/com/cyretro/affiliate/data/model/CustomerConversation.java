/*
 * One chat message in a customer's conversation, also used as a list row. The sender type is kept
 * as an int and turned back into a ConversationType on read, and the row type is derived from it:
 * MINE messages render as CHAT_MINE and all others as CHAT_OTHER.
 */
package vn.com.cyretro.affiliate.data.model;

import java.util.Date;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.ConversationType;
import vn.com.cyretro.affiliate.data.enumeration.ItemType;
import vn.com.cyretro.affiliate.util.CommonUtils;

/**
 * Model cho hội thoại của khách hàng
 */
public class CustomerConversation extends BaseItem {
    private int ConversationID;
    private String FromID;
    private String FromName;
    /**
     * Raw enum value; the constructor stores fromType.getValue() and getFromType maps it back.
     */
    private int FromType;
    private String Content;
    private Date ConversationDate;
    private String CustomerID;
    private String Icon;
    private int color;

    public int getConversationID() {
        return ConversationID;
    }

    public String getFromID() {
        return FromID;
    }

    public String getFromName() {
        return FromName;
    }

    public ConversationType getFromType() {
        return ConversationType.getValue(FromType);
    }

    public String getContent() {
        return Content;
    }

    public Date getConversationDate() {
        return ConversationDate;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    //region Additional fields
    public String getIcon() {
        return Icon;
    }

    /**
     * Lazily replaces an unset color (0) with R.color.green and keeps it; the value is a color
     * resource ID, not an ARGB color, so it must be resolved through resources.
     */
    public int getColor() {
        if (color == 0) {
            color = R.color.green;
        }
        return color;
    }

    /**
     * Overrides BaseItem, so setItemType has no effect on this class; the null return is reached
     * only if the comparison throws.
     */
    @Override
    public ItemType getItemType() {
        try {
            if (this.FromType == ConversationType.MINE.getValue()) {
                return ItemType.CHAT_MINE;
            } else {
                return ItemType.CHAT_OTHER;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return null;
    }

    public CustomerConversation(int conversationID, String fromID, String fromName, ConversationType fromType, String content, Date conversationDate, String customerID) {
        ConversationID = conversationID;
        FromID = fromID;
        FromName = fromName;
        // A null fromType throws NullPointerException here.
        FromType = fromType.getValue();
        Content = content;
        ConversationDate = conversationDate;
        CustomerID = customerID;
    }
    //endregion
}
