/*
 * Read-only result of a service call: a success flag, data and custom data strings, a plain error
 * list and code, validation entries, structured error entries and a message. It has getters only
 * and no constructor or setters.
 */
package vn.com.cyretro.affiliate.data.model;

import java.util.List;

public class ServiceResult {
    private boolean Success;
    private String Data;
    private String CustomData;
    private List<String> Errors;
    private String ErrorCode;
    private List<ValidateResult> ValidateInfo;
    private List<ErrorInfo> ErrorInfo;
    private String Message;

    public boolean isSuccess() {
        return Success;
    }

    public String getData() {
        return Data;
    }

    public String getCustomData() {
        return CustomData;
    }

    public List<String> getErrors() {
        return Errors;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public List<ValidateResult> getValidateInfo() {
        return ValidateInfo;
    }

    public List<ErrorInfo> getErrorInfo() {
        return ErrorInfo;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Looks only at ErrorInfo; a result with Success false, a non-empty Errors list or validation
     * entries still returns true when ErrorInfo is null or empty.
     */
    public boolean hasNoErrors() {
        return ErrorInfo == null || ErrorInfo.isEmpty();
    }
}
