/*
 * Formats dates as locale-aware strings with Android's DateFormat. The full and month-year
 * formatters build their own pattern by walking the device's date field order. Fields therefore
 * follow locale order, while the pattern letters set each field's width. The other methods
 * delegate to the system's long, medium, short and time formats.
 */
package com.briderio.utility

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

object DateUtility{
    /**
     * Two-argument calls resolve here rather than to the overload with the default, and always get
     * the full weekday name.
     */
    fun formatFullDate(context: Context, date: Date): String{
        return formatFullDate(context, date, false)
    }

    fun formatFullDate(context: Context, date: Date, shortWeekname:Boolean = false): String{
        val order = DateFormat.getDateFormatOrder(context)

        val sb = StringBuilder()

        if (shortWeekname)
            sb.append("EEE")
        else
            sb.append("EEEE")

        sb.append(", ")

        // Each order entry adds one field, so order ['d','M','y'] yields "EEEE, d MMM yyyy "
        // before formatting.
        for(part in order){
            if (part == 'y' || part == 'Y'){
                for(i in 0 until 4) sb.append('y')
                sb.append(' ')
            }
            else if (part == 'm' || part == 'M'){
                for(i in 0 until 3) sb.append('M')
                sb.append(' ')
            }
            else if (part ==  'd' || part == 'D'){
                sb.append("d ")
            }
        }

        // Trimming removes the trailing space left after the last field.
        return DateFormat.format(sb.toString(), date.time).toString().trim { it <= ' ' }
    }

    fun formatFullDateTime(context:Context, date:Date):String{
        // Uses the short weekday name and joins the date and the time with two spaces.
        return "${formatFullDate(context, date, true)}  ${formatTime(context, date)}"
    }

    fun formatLongDate(context: Context, date: Date):String{
        return (DateFormat.getLongDateFormat(context)).format(date)
    }

    fun formatMediumDate(context: Context, date: Date):String{
        return (DateFormat.getMediumDateFormat(context)).format(date)
    }

    fun formatShortDate(context: Context, date: Date):String{
        return (DateFormat.getDateFormat(context)).format(date)
    }

    fun formatTime(context: Context, date: Date):String{
        return (DateFormat.getTimeFormat(context)).format(date)
    }

    /**
     * Only month and year are emitted, in locale order; order ['M','d','y'] gives "MMMM yyyy ",
     * trimmed after formatting.
     */
    fun formatMonthYear(context: Context, date: Date): String{
        val order = DateFormat.getDateFormatOrder(context)
        val sb = StringBuilder()

        for(part in order){
            if (part == 'y' || part == 'Y'){
                for(i in 0 until 4) sb.append('y')
                sb.append(' ')
            }
            else if (part == 'm' || part == 'M'){
                // Four letters give the full month name, unlike the three-letter abbreviation in
                // formatFullDate.
                for(i in 0 until 4) sb.append('M')
                sb.append(' ')
            }
        }

        return DateFormat.format(sb.toString(), date.time).toString().trim { it <= ' ' }
    }

    fun is24HourFormat(context: Context):Boolean{
        return android.text.format.DateFormat.is24HourFormat(context)
    }
}
