/*
 * Immutable chat-style entry in a transaction's conversation: user name, time text, message body
 * and conversation type. The only constructor tags the item as ItemType.TRANSACTION_MESSAGE and
 * sets all four fields once, and there are no setters.
 */
package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.ConversationType;
import vn.com.cyretro.affiliate.data.enumeration.ItemType;

public class TransactionMessage extends BaseItem {

    private String username;
    /**
     * Kept as a string exactly as passed in; no date parsing or format check happens here.
     */
    private String time;
    private String message;
    private ConversationType conversationType;

    public TransactionMessage(String username, String time, String message, ConversationType conversationType) {
        setItemType(ItemType.TRANSACTION_MESSAGE);
        this.username = username;
        this.time = time;
        this.message = message;
        this.conversationType = conversationType;
    }

    public String getUsername() {
        return username;
    }

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }
}
