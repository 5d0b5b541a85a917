/*
 * Tests Festivals through its shown calls: the holiday table that generate builds for a year and
 * locale, the lookup of one date's holiday, and the Qingming day with its year limits.
 */
package com.briderio.lunarcal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class FestivalsTest {
    /**
     * Prints each holiday as 1-based month, day and name, in list order.
     */
    private fun table(festivals: Festivals) = festivals.holidays.joinToString(" ") {
        "${it.date.get(Calendar.MONTH) + 1}-${it.date.get(Calendar.DAY_OF_MONTH)} ${it.name}"
    }

    @Test
    fun festivalTableOfAYear() {
        val festivals = Festivals(2014, Locale.TRADITIONAL_CHINESE)
        festivals.generate(2014, Locale.TRADITIONAL_CHINESE)
        assertEquals("1-1 元旦 1-31 春節 2-14 情人 4-5 清明 5-11 母親 6-2 端午 6-15 父親 9-8 中秋 " +
            "10-1 國慶 10-2 重陽 12-25 聖誕", table(festivals))
        // Regenerating replaces the table: only 2015 entries remain, the names turn simplified,
        // and 春节 on 2-19 now sits after 情人.
        festivals.generate(2015, Locale.SIMPLIFIED_CHINESE)
        assertEquals("1-1 元旦 2-14 情人 2-19 春节 4-5 清明 5-10 母亲 6-20 端午 6-21 父亲 9-27 中秋 " +
            "10-1 国庆 10-21 重阳 12-25 圣诞", table(festivals))
    }

    @Test
    fun holidayOfADate() {
        val festivals = Festivals(2015, Locale.SIMPLIFIED_CHINESE)
        // A 15:30 time still matches 27 September, so lookup goes by day. The next day and the
        // same date in 2016 give null.
        assertEquals("中秋", festivals.getHoliday(GregorianCalendar(2015, Calendar.SEPTEMBER, 27, 15, 30))?.name)
        assertNull(festivals.getHoliday(GregorianCalendar(2015, Calendar.SEPTEMBER, 28)))
        assertNull(festivals.getHoliday(GregorianCalendar(2016, Calendar.SEPTEMBER, 27)))
    }

    @Test
    fun qingMingDay() {
        assertEquals(5, Festivals.getQingMingDay(2015))
        assertEquals(4, Festivals.getQingMingDay(2232))
        // Years 1699 and 3100 both throw, marking the two ends of the supported years.
        assertThrows(RuntimeException::class.java) { Festivals.getQingMingDay(1699) }
        assertThrows(RuntimeException::class.java) { Festivals.getQingMingDay(3100) }
    }
}
