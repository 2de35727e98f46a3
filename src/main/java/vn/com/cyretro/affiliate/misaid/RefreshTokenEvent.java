package vn.com.cyretro.affiliate.misaid;

/**
 * Sự kiện gửi qua EventBus sau khi làm mới token thành công (token mới đã nằm trong cache).
 */
public class RefreshTokenEvent {
}
