/*
 * A single named date; instances order by their Calendar, so a sorted list is in time order.
 */
package com.briderio.lunarcal

import java.util.Calendar

class Holiday(theDate: Calendar, dispName: String?): Comparable<Holiday>
{
    var name:String? = dispName
    var date:Calendar = theDate

    override fun compareTo(other: Holiday): Int
    {
        return date.compareTo(other.date)
    }

}
