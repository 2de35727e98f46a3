/*
 * A notification shown as a list row, whose row type follows NotificationType: NOTI_MSG and
 * NOTI_STATUS map to their own ItemType and every other type to NOTI_ANOUNCEMENT. getContent
 * depends on that mapping: for status notifications carrying ExtraData it rebuilds Content as a
 * formatted discount amount. The creation date is returned as formatted text and the read flag is
 * stored as an int.
 */
package vn.com.cyretro.affiliate.data.model;

import android.text.TextUtils;

import java.util.Date;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.MISAPartnerApplication;
import vn.com.cyretro.affiliate.data.enumeration.ItemType;
import vn.com.cyretro.affiliate.data.enumeration.NotiType;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;

/**
 * Thông báo
 */

public class Notification extends BaseItem {
    private int NotificationID;
    private NotiType NotificationType;
    private String Title;
    private String Content;
    private String UserID;
    private Date CreatedDate;
    /**
     * 1 means read; isRead treats any other value as unread, and setRead writes 1 or 0.
     */
    private int IsRead;
    private String ExtraData;

    public int getNotificationID() {
        return NotificationID;
    }

    public void setNotificationID(int notificationID) {
        NotificationID = notificationID;
    }

    public NotiType getNotificationType() {
        return NotificationType;
    }

    public void setNotificationType(NotiType notificationType) {
        NotificationType = notificationType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Has a side effect: for NOTI_STATUS items with non-empty ExtraData it overwrites the Content
     * field on each call. ExtraData must parse as a double; e.g. "50000" is formatted by
     * CommonUtils.getMoney and placed into the discount_format_vnd string. If parsing or
     * formatting throws, the exception is handled and the current Content is returned unchanged.
     */
    public String getContent() {
        try {
            if (this.getItemType() == ItemType.NOTI_STATUS) {
                if (!TextUtils.isEmpty(getExtraData())) {
                    Content = MISAPartnerApplication.getContext().getString(R.string.discount_format_vnd, CommonUtils.getMoney(Double.parseDouble(getExtraData())));
                }
            }
            return Content;
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return Content;
        }
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    /**
     * Returns text from DateTimeUtils.formatDateTime, not a Date, while the setter takes a Date.
     */
    public String getCreatedDate() {
        return DateTimeUtils.formatDateTime(CreatedDate);
    }

    public void setCreatedDate(Date createdDate) {
        CreatedDate = createdDate;
    }

    public boolean isRead() {
        return IsRead == 1;
    }

    public void setRead(boolean read) {
        IsRead = read ? 1 : 0;
    }

    public String getExtraData() {
        return ExtraData;
    }

    /**
     * Constructor cho Thông báo
     */
    public Notification(String title, String content, Date createdDate, NotiType notiType) {
        // Leaves ExtraData null, so getContent keeps the given content even for status
        // notifications.
        this.NotificationType = notiType;
        this.Title = title;
        this.Content = content;
        this.CreatedDate = createdDate;
    }
    /**
     * Constructor cho Thông báo
     */
    public Notification(String title, String content, Date createdDate, NotiType notiType, String extraData) {
        this.NotificationType = notiType;
        this.Title = title;
        this.Content = content;
        this.CreatedDate = createdDate;
        this.ExtraData = extraData;
    }

    @Override
    public ItemType getItemType() {
        // A null NotificationType makes this switch throw NullPointerException, which also reaches
        // getContent through its getItemType check.
        switch (NotificationType) {
            case NOTI_MSG:
                return ItemType.NOTI_MSG;
            case NOTI_STATUS:
                return ItemType.NOTI_STATUS;
            default:
                return ItemType.NOTI_ANOUNCEMENT;
        }
    }
}
