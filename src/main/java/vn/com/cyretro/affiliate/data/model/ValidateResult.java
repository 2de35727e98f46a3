/*
 * Read-only validation outcome holding a code, an error message and a confirmation message.
 */
package vn.com.cyretro.affiliate.data.model;

public class ValidateResult {
    private String Code;
    private String ErrorMessage;
    private String ConfirmMessage;

    public String getCode() {
        return Code;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getConfirmMessage() {
        return ConfirmMessage;
    }
}
