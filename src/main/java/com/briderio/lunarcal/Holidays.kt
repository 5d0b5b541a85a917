/*
 * Base for a per-year holiday list: generate resets it for a new year, and getHoliday finds an
 * entry by date.
 */
package com.briderio.lunarcal

import java.util.Calendar
import java.util.Locale

abstract class Holidays
{
    var currentYear = 0
    var holidays:ArrayList<Holiday> = ArrayList()

    open fun generate(year: Int, dispLang: Locale)
    {
        // A call with the same year but a different language also returns here, so the earlier
        // names stay.
        if (currentYear == year)
            return

        currentYear = year
        holidays.clear()
    }

    fun getHoliday(date: Calendar):Holiday?
    {
        // Compares year, month and day only, ignoring the time of day, and returns the first match
        // or null.
        for (hday in holidays)
        {
            if ((hday.date.get(Calendar.YEAR) == date.get(Calendar.YEAR)) &&
                (hday.date.get(Calendar.MONTH) == date.get(Calendar.MONTH)) &&
                (hday.date.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH)))
                return hday
        }

        return null
    }
}
