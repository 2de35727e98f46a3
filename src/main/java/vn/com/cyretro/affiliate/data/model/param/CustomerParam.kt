/*
 * Query holder with fixed take, skip, sort, status and keyword, plus mutable month, year,
 * discountType and productCode. Each constructor sets a different subset: the first adds month,
 * year and discountType, the second adds productCode, the third adds a date range; whatever a
 * constructor skips keeps its initializer value.
 */
package vn.com.cyretro.affiliate.data.model.param

class CustomerParam {
    val frmDate: String?
    val toDate: String?
    val take: Int
    val skip: Int
    val sort: String
    val status: Int
    val keyword: String?
    var month: Int = 1
    var year: Int = 2019
    var discountType: Int = 0
    var productCode: String? = null

    constructor(take: Int, skip: Int, sort: String, status: Int, keyword: String, month: Int, year: Int, discountType: Int) {
        // The date range is null here and in the productCode constructor; only the third
        // constructor supplies frmDate and toDate.
        this.frmDate = null
        this.toDate = this.frmDate
        this.take = take
        this.skip = skip
        this.sort = sort
        this.status = status
        this.keyword = keyword
        this.month = month
        this.year = year
        this.discountType = discountType
    }

    constructor(take: Int, skip: Int, sort: String, status: Int, keyword: String?, productCode: String?) {
        this.take = take
        this.skip = skip
        this.sort = sort
        this.status = status
        this.keyword = keyword
        this.frmDate = null
        this.toDate = this.frmDate
        this.productCode = productCode
    }

    constructor(take: Int, skip: Int, sort: String, status: Int, keyword: String, frmDate: String, toDate: String) {
        this.take = take
        this.skip = skip
        this.sort = sort
        this.status = status
        this.keyword = keyword
        this.frmDate = frmDate
        this.toDate = toDate
    }
}
