package vn.com.cyretro.affiliate.misaid;

/**
 * Kết quả của yêu cầu làm mới token (connect/token).
 */
public class RefreshTokenResponseEntity {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
