/*
 * One validation error: an error code, the ID of the affected record, the field it concerns and a
 * readable message, all read-only.
 */
package vn.com.cyretro.affiliate.data.model;

/**
 * Thông tin các lỗi khi validate dữ liệu
 */

public class ErrorInfo {
    private String ErrorCode;
    private String Id;
    private String IdField;
    private String ErrorMessage;

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getId() {
        return Id;
    }

    public String getIdField() {
        return IdField;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }
}
