/*
 * Builds a year's festival list on top of Holidays. Construction calls generate, which resets the
 * list through the base class, adds eleven dated entries named from the traditional or simplified
 * name array, and sorts them by date. Qingming's April day comes from a per-century formula. A
 * main method prints the 2014 list with formatted dates.
 */
package com.briderio.lunarcal

import com.briderio.utility.ChineseCalendar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class Festivals(year:Int, dispLang:Locale): Holidays()
{
    companion object
    {
        // Both arrays follow the order of the entries added in generate, so they must stay eleven
        // long and aligned with each other.
        val namesZh = arrayOf("元旦", "情人", "春節", "清明", "母親",
            "父親", "端午", "中秋", "國慶", "重陽", "聖誕")
        val namesCn = arrayOf("元旦", "情人", "春节", "清明", "母亲",
            "父亲", "端午", "中秋", "国庆", "重阳", "圣诞")

        fun getQingMingDay(year: Int): Int
        {
            if (year == 2232)
                return 4
            if (year < 1700)
                throw RuntimeException("1700年以前暂时不支持")
            if (year>=3100)
                throw RuntimeException("3100年以后暂时不支持")

            val offsets = doubleArrayOf(5.15, 5.37, 5.59, 4.82, 5.02, 5.26,
                5.48, 4.7, 4.92, 5.135, 5.36, 4.6, 4.81,
                5.04, 5.26)
            val y = year % 100

            // offsets holds one value per century from 1700, and y / 4 is integer division. For
            // 2024: 24 × 0.2422 = 5.8128, plus offsets[3] = 4.82, minus 6 gives 4.63, which
            // truncates to 4, so the result is April 4.
            return (y * 0.2422 + offsets[year / 100 - 17] - y / 4).toInt()
        }

        @JvmStatic
        fun main(args: Array<String>)
        {
            val cal = Festivals(2014, Locale.TRADITIONAL_CHINESE)

            val fd = SimpleDateFormat("EEEE, MMMM d", Locale.getDefault())

            for (holiday in cal.holidays)
                System.out.printf("%-23s = %s%n", fd.format(holiday.date.time),
                    holiday.name)
        }
    }

    init
    {
        generate(year, dispLang)
    }

    override fun generate(year: Int, dispLang: Locale)
    {
        // The year already held keeps its list, as in Holidays.generate.
        if (currentYear == year)
            return
        super.generate(year, dispLang)

        // Only an exact match with Locale.TRADITIONAL_CHINESE picks namesZh; every other locale
        // gets namesCn.
        val names = if (dispLang == Locale.TRADITIONAL_CHINESE) namesZh else namesCn

        holidays.add(Holiday(GregorianCalendar(year, Calendar.JANUARY, 1), names[0]))
        holidays.add(Holiday(GregorianCalendar(year, Calendar.FEBRUARY, 14), names[1]))
        holidays.add(Holiday(ChineseCalendar(true, year, 1, 1), names[2]))
        holidays.add(Holiday(GregorianCalendar(year, Calendar.APRIL, getQingMingDay(year)), names[3]))
        holidays.add(Holiday(UsHolidays.MotherDay(year), names[4]))
        holidays.add(Holiday(UsHolidays.FatherDay(year), names[5]))
        holidays.add(Holiday(ChineseCalendar(true, year, 5, 5), names[6]))
        holidays.add(Holiday(ChineseCalendar(true, year, 8, 15), names[7]))
        holidays.add(Holiday(GregorianCalendar(year, Calendar.OCTOBER, 1), names[8]))
        holidays.add(Holiday(ChineseCalendar(true, year, 9, 9), names[9]))
        holidays.add(Holiday(GregorianCalendar(year, Calendar.DECEMBER, 25), names[10]))

        // Sorts with Holiday.compareTo, so the list ends up in date order whatever order the
        // entries were added in.
        holidays.sort()
    }

    @Suppress("unused")
    private fun isWinterSolstice(date: ChineseCalendar, dispLang: Locale):Boolean
    {
        return (date.getChinese(805, dispLang) == "冬至")
    }
}
