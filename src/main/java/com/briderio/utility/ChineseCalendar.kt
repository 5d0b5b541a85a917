package com.briderio.utility

import com.ibm.icu.impl.CalendarAstronomer
import com.ibm.icu.util.ChineseCalendar as IcuCalendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * A Gregorian day, at local midnight, that also gives its Chinese lunar date and the solar terms
 * of its month. Beside the Calendar fields: get(804) / get(805) is the day of this month on which
 * its sectional / principal term falls; getChinese gives 801 the year's stem and branch, 802 the
 * lunar month, 803 the lunar day, 804 / 805 the terms' names and 808 the zodiac animal. icu4j
 * does the astronomy, in China time (UTC+8).
 */
class ChineseCalendar(date: Date) : DateTime()
{
    companion object
    {
        private val CHINA = TimeZone.getTimeZone("GMT+08:00")
        private const val STEMS = "甲乙丙丁戊己庚辛壬癸"
        private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"
        private const val NUMBERS = "一二三四五六七八九十"
        private val ZODIAC = arrayOf("鼠牛虎兔龙蛇马羊猴鸡狗猪", "鼠牛虎兔龍蛇馬羊猴雞狗豬")
        private val LEAP = arrayOf("闰", "閏")
        // The 24 terms from 小寒, two characters each: month m has the sectional term 2m and
        // the principal term 2m + 1; term t is when the sun reaches 285 + 15t degrees.
        private val TERMS = arrayOf(
            "小寒大寒立春雨水惊蛰春分清明谷雨立夏小满芒种夏至小暑大暑立秋处暑白露秋分寒露霜降立冬小雪大雪冬至",
            "小寒大寒立春雨水驚蟄春分清明穀雨立夏小滿芒種夏至小暑大暑立秋處暑白露秋分寒露霜降立冬小雪大雪冬至")

        /** The Chinese date of a Gregorian day, taken at noon China time. */
        private fun lunar(year: Int, month: Int, day: Int) =
            IcuCalendar(com.ibm.icu.util.TimeZone.getTimeZone(CHINA.id)).apply {
                timeInMillis = GregorianCalendar(CHINA).apply { clear(); set(year, month, day, 12, 0) }.timeInMillis
            }
    }

    init
    {
        setTime(date)
        setMidnight()
    }

    /**
     * With lunar true, the day of lunar month [month] (1-12, not leap), day [day] of the Chinese
     * year that begins in Gregorian [year]; else the Gregorian date, month 1-12.
     */
    constructor(lunar: Boolean, year: Int, month: Int, day: Int) : this(Date())
    {
        if (!lunar)
        {
            set(year, month - 1, day)
            return
        }
        // 1 July always lies in the Chinese year that begins in the same Gregorian year.
        val cc = lunar(year, JULY, 1)
        cc.set(IcuCalendar.IS_LEAP_MONTH, 0)
        cc.set(IcuCalendar.MONTH, month - 1)
        cc.set(IcuCalendar.DAY_OF_MONTH, day)
        val g = GregorianCalendar(CHINA).apply { timeInMillis = cc.timeInMillis }
        set(g.get(YEAR), g.get(MONTH), g.get(DAY_OF_MONTH))
    }

    override fun get(field: Int): Int
    {
        if (field != 804 && field != 805)
            return super.get(field)
        val first = GregorianCalendar(CHINA).apply { clear(); set(year, month, 1) }
        val degrees = (285 + 15 * (2 * month + field - 804)) % 360
        val term = CalendarAstronomer(first.timeInMillis).getSunTime(Math.toRadians(degrees.toDouble()), true)
        return GregorianCalendar(CHINA).apply { timeInMillis = term }.get(DAY_OF_MONTH)
    }

    /** Traditional characters for Locale.TRADITIONAL_CHINESE, simplified otherwise. */
    fun getChinese(field: Int, locale: Locale): String
    {
        val script = if (locale == Locale.TRADITIONAL_CHINESE) 1 else 0
        // The terms' names need no lunar date.
        val cc by lazy { lunar(year, month, day) }
        val cycle by lazy { cc.get(IcuCalendar.YEAR) - 1 }
        return when (field)
        {
            801 -> "${STEMS[cycle % 10]}${BRANCHES[cycle % 12]}年"
            802 -> (if (cc.get(IcuCalendar.IS_LEAP_MONTH) == 1) LEAP[script] else "") +
                    when (val lunarMonth = cc.get(IcuCalendar.MONTH)) { 0 -> "正"; in 1..9 -> NUMBERS[lunarMonth].toString(); else -> "十" + NUMBERS[lunarMonth - 10] }
            803 -> when (val lunarDay = cc.get(IcuCalendar.DAY_OF_MONTH)) {
                in 1..10 -> "初" + NUMBERS[lunarDay - 1]
                20, 30 -> NUMBERS[lunarDay / 10 - 1] + "十"
                else -> "十廿"[lunarDay / 10 - 1].toString() + NUMBERS[lunarDay % 10 - 1]
            }
            804, 805 -> (2 * (2 * month + field - 804)).let { TERMS[script].substring(it, it + 2) }
            808 -> ZODIAC[script][cycle % 12].toString()
            else -> throw IllegalArgumentException("field $field")
        }
    }
}
