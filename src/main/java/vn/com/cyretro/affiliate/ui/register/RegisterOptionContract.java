/*
 * Empty interface for the register option screen, declaring no members.
 */
package vn.com.cyretro.affiliate.ui.register;

public interface RegisterOptionContract {
}
