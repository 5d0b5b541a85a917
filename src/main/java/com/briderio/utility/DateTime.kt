package com.briderio.utility

import java.util.GregorianCalendar

/**
 * A date as the calendar screen and the date picker hand it on (month 0-11, as Calendar and
 * DatePickerDialog use it). Serializable, as a Calendar, so that it goes into a Bundle.
 */
open class DateTime : GregorianCalendar()
{
    companion object
    {
        fun today(): DateTime = DateTime().apply { setMidnight() }
    }

    val year: Int get() = get(YEAR)
    val month: Int get() = get(MONTH)
    val day: Int get() = get(DAY_OF_MONTH)

    fun addMonths(months: Int) = add(MONTH, months)

    fun setMidnight()
    {
        set(HOUR_OF_DAY, 0)
        set(MINUTE, 0)
        set(SECOND, 0)
        set(MILLISECOND, 0)
    }
}
