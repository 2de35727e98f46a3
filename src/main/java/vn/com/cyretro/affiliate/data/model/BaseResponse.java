/*
 * Generic server reply: a numeric code, a success flag and the payload kept as a raw string for
 * the caller to parse.
 */
package vn.com.cyretro.affiliate.data.model;

/**
 * Base Response object
 */

public class BaseResponse {
    private int Code;
    private boolean IsSuccess;
    private String Data;

    public int getCode() {
        return Code;
    }

    public boolean isSuccess() {
        return IsSuccess;
    }

    public String getData() {
        return Data;
    }
}
