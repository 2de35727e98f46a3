/*
 * Immutable holder for year, month, paymentAccept, description and affCode values.
 */
package vn.com.cyretro.affiliate.data.model.param

class AcceptPaymentParam(val year: Int, val month: Int, val paymentAccept: Int, val description: String, val affCode: String)
