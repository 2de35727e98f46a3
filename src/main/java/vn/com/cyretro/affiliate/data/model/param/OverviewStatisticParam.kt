/*
 * Immutable holder for a fromDate to toDate range and its PeriodType.
 */
package vn.com.cyretro.affiliate.data.model.param

import java.util.Date

import vn.com.cyretro.affiliate.data.enumeration.PeriodType

class OverviewStatisticParam(
    val fromDate: Date,
    val toDate: Date,
    val periodType: PeriodType
)
