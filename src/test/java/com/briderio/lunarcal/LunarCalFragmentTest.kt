/*
 * Drives MainActivity under Robolectric to test the calendar fragment: title views, day grid,
 * arrows, swipes, menu items, date picker, year limits and recreation. The top-level helpers
 * extend AppCompatActivity so other tests can reuse them. Each action ends with idle(), so posted
 * work and fragment results are handled before the checks.
 */
package com.briderio.lunarcal

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.briderio.utility.DateTime
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/**
 * Runs the tasks now queued on the main looper, so work posted by clicks, menus and fragment
 * results is done before the next assertion.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun AppCompatActivity.menu(id: Int) {
    // Runs the toolbar item's action directly, as a tap would, without opening the overflow menu.
    findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
    idle()
}

/** The grid's cell at [position]: the weekday header for 0-6, else the day and its label. */
fun AppCompatActivity.cell(position: Int) =
    findViewById<GridView>(R.id.calgrid).adapter.getItem(position) as DayData

/**
 * Searches only past the seven headers, so they never match. It throws NoSuchElementException if
 * no day cell shows that number.
 */
fun AppCompatActivity.position(day: Int) = (7 until 7 + NUMCELLS).first { cell(it).day == "$day" }

fun AppCompatActivity.label(day: Int) = cell(position(day)).chineseDay

/** Hands a date to the calendar as the date picker does. */
fun AppCompatActivity.pick(year: Int, month: Int, day: Int) {
    val date = DateTime().apply { set(year, month, day); setMidnight() }
    // The date goes in under SelectedDate. As a Calendar it is Serializable, so bundleOf accepts
    // it.
    supportFragmentManager.setFragmentResult(PICKDATEKEY, bundleOf("SelectedDate" to date))
    idle()
}

@RunWith(RobolectricTestRunner::class)
class LunarCalFragmentTest {
    /**
     * Lazy, so the activity is built at first use in each test. setup takes it through create,
     * start and resume to a visible state.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val activity get() = controller.get()
    private val grid get() = activity.findViewById<GridView>(R.id.calgrid)
    private val october2015 = "2015年 10月 乙未年 (羊) 九月初九"

    private fun title() = listOf(R.id.date1, R.id.date2).joinToString(" ") { activity.findViewById<TextView>(it).text }
    private fun month(cal: Calendar) = "${cal.get(Calendar.YEAR)}年 ${cal.get(Calendar.MONTH) + 1}月"
    private fun label(day: Int) = activity.label(day)
    private fun view(day: Int) = grid.adapter.getView(activity.position(day), null, grid)

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun snackbar(): String {
        val text = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()
        // Advances the looper ten seconds after reading, so the snackbar's timed work runs before
        // a later snackbar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        return text
    }

    private fun pick(year: Int, month: Int, day: Int) = activity.pick(year, month, day)

    private fun datePicker(): DatePickerDialog {
        activity.menu(R.id.gotodate)
        return (activity.supportFragmentManager.findFragmentByTag("DatePicker") as DialogFragment).dialog as DatePickerDialog
    }

    private fun swipe(fromX: Float, toX: Float) {
        val start = SystemClock.uptimeMillis()
        // Sends down, move and up events at y 100, 20 ms apart. A fromX above toX is a leftward
        // swipe, which the tests expect to show the next month.
        listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to (fromX + toX) / 2,
            MotionEvent.ACTION_UP to toX).forEachIndexed { i, (action, x) ->
            grid.dispatchTouchEvent(MotionEvent.obtain(start, start + 20L * i, action, x, 100f, 0))
        }
        idle()
    }

    @Test
    fun startShowsTodaysMonth() {
        val today = Calendar.getInstance()
        assertEquals("农历", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
        // Pattern: today's month, a two-character cyclic year, the animal in brackets, an optional
        // leap mark, the month numerals with 月, then a day beginning 初, 十, 廿, 二 or 三 plus one more
        // character.
        assertTrue(title(), title().matches(Regex("${month(today)} ..年 \\(.\\) 闰?[正一二三四五六七八九十]+月[初十廿二三].")))
        assertEquals(7 + NUMCELLS, grid.adapter.count)
        // With no saved setting the week starts on Sunday, so the headers run 周日 to 周六.
        assertEquals("周日 周六", "${activity.cell(0).day} ${activity.cell(6).day}")
        assertTrue((1..today.getActualMaximum(Calendar.DAY_OF_MONTH)).all { !label(it).isNullOrEmpty() })
        assertEquals(R.drawable.borderwithsel, shadowOf(view(today.get(Calendar.DAY_OF_MONTH)).background).createdFromResId)
    }

    @Test
    fun tapSelectsADay() {
        pick(2015, Calendar.OCTOBER, 1)
        val position = activity.position(21)
        grid.performItemClick(null, position, position.toLong())
        assertEquals(october2015, title())
        // The tapped 21st gets the selected colour, and the 1st, picked before, is left with no
        // background.
        assertEquals(activity.getColor(R.color.selected), (view(21).background as ColorDrawable).color)
        assertEquals(null, view(1).background)
    }

    /** Checks the shown month after [step], against today's month moved by [months]. */
    private fun showsMonthAfter(months: Int, step: () -> Unit) {
        step()
        // Only the Gregorian part of the title is compared, since the lunar part depends on the
        // selected day.
        assertTrue(title().startsWith(month(Calendar.getInstance().apply { add(Calendar.MONTH, months) })))
    }

    @Test
    fun arrowsChangeTheMonth() {
        showsMonthAfter(1) { click(R.id.next) }
        showsMonthAfter(-1) { click(R.id.previous); click(R.id.previous) }
    }

    @Test
    fun swipesChangeTheMonth() {
        showsMonthAfter(1) { swipe(600f, 100f) }
        showsMonthAfter(-1) { swipe(100f, 600f); swipe(100f, 600f) }
    }

    @Test
    fun menuTodayGoesBackToToday() {
        showsMonthAfter(0) { click(R.id.next); activity.menu(R.id.today) }
    }

    @Test
    fun arrowsStopAtTheShownYears() {
        pick(1901, Calendar.JANUARY, 15)
        click(R.id.previous)
        assertEquals("不支持1901年以前的日期", snackbar())
        assertTrue(title().startsWith("1901年 1月"))
        pick(3099, Calendar.DECEMBER, 15)
        click(R.id.next)
        assertEquals("不支持3099年以后的日期", snackbar())
        assertTrue(title().startsWith("3099年 12月"))
    }

    @Test
    fun goToDateShowsThePickedMonth() {
        pick(2015, Calendar.APRIL, 1)
        val dialog = datePicker()
        // The picker opens on the shown date with a 0-based month, so 3 is April.
        assertEquals("2015 3 1", dialog.datePicker.run { "$year $month $dayOfMonth" })
        dialog.updateDate(2015, Calendar.OCTOBER, 21)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(october2015, title())
        // Labels for 1, 14, 8, 13, 21 and 24 October 2015 are, in order: festival, lunar day,
        // term, 初一 of the ninth month, festival, term.
        assertEquals("国庆 初二 寒露 初一 重阳 霜降", listOf(1, 14, 8, 13, 21, 24).joinToString(" ") { label(it)!! })
        datePicker().run {
            updateDate(1900, Calendar.JUNE, 1)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals("不支持1901年以前的日期", snackbar())
        // A date past the range, sent as a fragment result, is refused as well, and the shown
        // month stays October 2015.
        pick(3100, Calendar.JANUARY, 1)
        assertEquals("不支持3099年以后的日期", snackbar())
        assertEquals(october2015, title())
        // 清明 as a term shows on the day that Festivals gives it.
        pick(2015, Calendar.APRIL, 1)
        assertEquals("清明 谷雨", "${label(5)} ${label(20)}")
    }

    @Test
    fun shownDateSurvivesRecreation() {
        pick(2015, Calendar.OCTOBER, 21)
        // recreate rebuilds the activity from its saved state, so October 2015 must come back
        // without another pick.
        controller.recreate()
        idle()
        assertEquals(october2015, title())
    }
}
