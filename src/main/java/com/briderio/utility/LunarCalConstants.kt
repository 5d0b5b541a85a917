package com.briderio.utility

/**
 * The grid's weekday headers, Sunday first; with 1, Monday first. Cn: simplified, Zh: traditional.
 */
object LunarCalConstants
{
    val weekdaysCn = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    val weekdaysCn1 = weekdaysCn.copyOfRange(1, 7) + weekdaysCn[0]
    val weekdaysZh = arrayOf("週日", "週一", "週二", "週三", "週四", "週五", "週六")
    val weekdaysZh1 = weekdaysZh.copyOfRange(1, 7) + weekdaysZh[0]
}
