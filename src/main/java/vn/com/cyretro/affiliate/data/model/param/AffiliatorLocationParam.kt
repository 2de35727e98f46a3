/*
 * Holds address, city, district, mobile and one Boolean flag in private properties without
 * getters.
 */
package vn.com.cyretro.affiliate.data.model.param

class AffiliatorLocationParam(
    private val Address: String,
    private val City: String,
    private val District: String,
    private val Mobile: String,
    private val IsMISAEmployee: Boolean
){

}
