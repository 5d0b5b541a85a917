/*
 * Tests ChineseCalendar in both directions, plus its solar-term fields. day builds from a
 * Gregorian date with month 1-12, lunarDate joins the year, animal, month and day names, and ymd
 * prints a Calendar with month 1-12.
 */
package com.briderio.utility

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class ChineseCalendarTest {
    private val cn = Locale.SIMPLIFIED_CHINESE
    private val zh = Locale.TRADITIONAL_CHINESE

    private fun day(year: Int, month: Int, day: Int) = ChineseCalendar(false, year, month, day)

    private fun lunarDate(cc: ChineseCalendar, locale: Locale) =
        listOf(801, 808, 802, 803).joinToString(" ") { cc.getChinese(it, locale) }

    private fun ymd(cal: Calendar) =
        "${cal.get(Calendar.YEAR)}-${cal.get(Calendar.MONTH) + 1}-${cal.get(Calendar.DAY_OF_MONTH)}"

    @Test
    fun lunarDatesOfGregorianDays() {
        // Before the lunar new year, the date still belongs to the year before.
        assertEquals("癸巳年 蛇 十二 初一", lunarDate(day(2014, 1, 1), cn))
        // Lunar new year 2015 fell on 19 February: month 正, day 初一.
        assertEquals("乙未年 羊 正 初一", lunarDate(day(2015, 2, 19), cn))
        assertEquals("乙未年 羊 九 初九", lunarDate(day(2015, 10, 21), cn))
        // Leap months, in both scripts.
        assertEquals("丁酉年 鸡 闰六 初一", lunarDate(day(2017, 7, 23), cn))
        assertEquals("丁酉年 雞 閏六 初一", lunarDate(day(2017, 7, 23), zh))
        assertEquals("庚子年 鼠 闰四 初一", lunarDate(day(2020, 5, 23), cn))
        // A leap eleventh month prints 闰 followed by 十一.
        assertEquals("癸丑年 牛 闰十一 初一", lunarDate(day(2033, 12, 22), cn))
        // Day 29 is 廿 plus 九, and late January 2025 is still in 甲辰.
        assertEquals("甲辰年 龍 十二 廿九", lunarDate(day(2025, 1, 28), zh))
        // Day 20 prints 二十 rather than 廿十.
        assertEquals("乙巳年 蛇 正 二十", lunarDate(day(2025, 2, 17), cn))
        assertEquals("癸巳年 蛇 十二 三十", lunarDate(day(2014, 1, 30), cn))
    }

    @Test
    fun gregorianDaysOfLunarDates() {
        // The reverse of the new-year case: lunar 1-1 of the year starting in 2015 gives 19
        // February.
        assertEquals("2015-2-19", ymd(ChineseCalendar(true, 2015, 1, 1)))
        assertEquals("2015-10-21", ymd(ChineseCalendar(true, 2015, 9, 9)))
        // The month after a leap month: the eighth month of 2017 follows its leap sixth.
        assertEquals("2017-10-4", ymd(ChineseCalendar(true, 2017, 8, 15)))
        val cc = ChineseCalendar(true, 2015, 1, 1)
        assertEquals(0, cc.get(Calendar.HOUR_OF_DAY))
        // The result is local midnight: hour 0, and the same millis as a default-zone
        // GregorianCalendar for 19 February.
        assertEquals(GregorianCalendar(2015, 1, 19).timeInMillis, cc.timeInMillis)
    }

    @Test
    fun solarTermsOfTheMonth() {
        val april = day(2015, 4, 1)
        assertEquals(5, april.get(804))
        // get(804) and get(805) give April's 清明 on the 5th and 谷雨 on the 20th.
        assertEquals(20, april.get(805))
        assertEquals("清明 谷雨", "${april.getChinese(804, cn)} ${april.getChinese(805, cn)}")
        assertEquals("清明 穀雨", "${april.getChinese(804, zh)} ${april.getChinese(805, zh)}")
        val december = day(2015, 12, 31)
        assertEquals(7, december.get(804))
        // December holds the last two terms, 大雪 on the 7th and 冬至 on the 22nd.
        assertEquals(22, december.get(805))
        assertEquals("大雪 冬至", "${december.getChinese(804, zh)} ${december.getChinese(805, zh)}")
        // 霜降 2015 fell at 00:47 on 24 October, China time.
        assertEquals(24, day(2015, 10, 1).get(805))
        // 惊蛰 is written differently in the two scripts, so both term tables are read.
        assertEquals("惊蛰 驚蟄", "${day(2015, 3, 1).getChinese(804, cn)} ${day(2015, 3, 1).getChinese(804, zh)}")
        // Other fields stay the Gregorian ones.
        assertEquals(Calendar.OCTOBER, day(2015, 10, 1).get(Calendar.MONTH))
    }
}
