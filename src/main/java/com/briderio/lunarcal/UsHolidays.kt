/*
 * Gives two US holidays for a year. Each starts on the month's 1st, then setting DAY_OF_WEEK
 * together with DAY_OF_WEEK_IN_MONTH makes the Calendar resolve to that month's nth Sunday when it
 * is next read.
 */
package com.briderio.lunarcal

import java.util.Calendar
import java.util.GregorianCalendar

object UsHolidays
{
    /** The second Sunday of May. */
    fun MotherDay(year: Int): Calendar = GregorianCalendar(year, Calendar.MAY, 1).apply {
        set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        set(Calendar.DAY_OF_WEEK_IN_MONTH, 2)
    }

    /** The third Sunday of June. */
    fun FatherDay(year: Int): Calendar = GregorianCalendar(year, Calendar.JUNE, 1).apply {
        set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        set(Calendar.DAY_OF_WEEK_IN_MONTH, 3)
    }
}
