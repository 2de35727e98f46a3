/*
 * Plain holder of a promotion's ID, product code, rate and amount, with no Gson annotations.
 */
package vn.com.cyretro.affiliate.data.model

class Promotion(var PromotionID: Int, var ProductCode: String, var PromotionRate: Float, var PromotionAmount:Long)
