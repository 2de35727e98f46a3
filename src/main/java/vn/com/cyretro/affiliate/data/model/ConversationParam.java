/*
 * Payload for one chat message: the message text and the ID of the customer it belongs to, both
 * replaceable through setters. As a BaseItem it reports the default ITEM row type.
 */
package vn.com.cyretro.affiliate.data.model;

/**
 * Model cho content chat
 */

public class ConversationParam extends BaseItem {
    String Content;
    String CustomerID;

    public ConversationParam(String content, String customerID) {
        Content = content;
        CustomerID = customerID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }
}
