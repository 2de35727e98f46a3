/*
 * Mutable filter with optional status, productCode, affiliator and keyword; each constructor fills
 * a subset and leaves the rest null, and only the four-argument one sets productCode.
 */
package vn.com.cyretro.affiliate.data.model.param

import android.text.TextUtils

import vn.com.cyretro.affiliate.data.enumeration.Status
import vn.com.cyretro.affiliate.data.model.Affiliator

class CustomerFilter {

    var status: Status? = null
    var productCode: String? = null
    var affiliator: Affiliator? = null
    var keyword: String? = null
        get() {
            if (!TextUtils.isEmpty(field)) {
                field = field!!.trim()
            }
            return field
        }

    constructor(status: Status, affiliator: Affiliator) {
        this.status = status
        this.affiliator = affiliator
        this.keyword = null
    }

    constructor(status: Status, affiliator: Affiliator, keyword: String?) {
        this.status = status
        this.affiliator = affiliator
        this.keyword = keyword
    }

    constructor(status: Status) {
        this.status = status
        this.affiliator = null
        this.keyword = null
    }

    constructor(status: Status?, productCode: String?, affiliator: Affiliator?, keyword: String?) {
        this.status = status
        this.productCode = productCode
        this.affiliator = affiliator
        this.keyword = keyword
    }
}
