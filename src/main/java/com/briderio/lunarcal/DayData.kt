/*
 * Mutable holder for a day's label and its Chinese label; both start null.
 */
package com.briderio.lunarcal

class DayData
{
    var day:String? = null
    var chineseDay:String? = null

    constructor()

    constructor(dayValue:String?, chineseDayValue:String?) : this()
    {
        day = dayValue
        chineseDay = chineseDayValue
    }
}
