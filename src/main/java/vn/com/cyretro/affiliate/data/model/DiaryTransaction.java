package vn.com.cyretro.affiliate.data.model;

/**
 * Model hoạt động chi tiết của một giao dịch trong nhật ký
 */

public class DiaryTransaction {
}
