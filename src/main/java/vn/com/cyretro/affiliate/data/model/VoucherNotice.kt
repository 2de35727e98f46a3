/*
 * Wraps a single notice string as a BaseItem subclass.
 */
package vn.com.cyretro.affiliate.data.model

class VoucherNotice(val notice: String) : BaseItem()
