/*
 * Immutable holder for projectName, quantity, limitedQuantity and productCode values.
 */
package vn.com.cyretro.affiliate.data.model.param

class GenPromotionCodeSumanParam(
    val projectName: String,
    /**
     * Số lượng code
     */
    val quantity: Int,
    val limitedQuantity: Int,
    val productCode: String)
