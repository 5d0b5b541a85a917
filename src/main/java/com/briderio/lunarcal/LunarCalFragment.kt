/*
 * Shows a month grid that pairs each Gregorian day with Chinese calendar text, with moves by
 * arrows, swipes, a date picker and an options screen. All of them change currentDate and then
 * call showCalendar, which rebuilds the backing list: seven weekday headers first, then the day
 * cells. A MonthDisplayHelper maps grid positions back to days. The DayAdapter colours and
 * highlights cells from currentDate and weekStart each time it draws. calHolidays must be created
 * in onViewCreated before the first showCalendar, which dereferences it.
 */
package com.briderio.lunarcal

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.MonthDisplayHelper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.briderio.utility.ChineseCalendar
import com.briderio.utility.DatePickerFragment
import com.briderio.utility.DateTime
import com.briderio.utility.LunarCalConstants
import com.briderio.utility.currentLocale
import com.briderio.utility.getColour
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import java.util.Calendar
import java.util.Locale

/**
 * Grid positions 0 to 6 hold the weekday headers, so a day cell at position p is row p / 7 - 1 and
 * column p % 7 in calHelper's terms.
 */
class LunarCalFragment : Fragment() {
    private var currentDate: DateTime = DateTime.today()
    /**
     * Captured from date1 before any colour is changed, so cells can be put back to the theme's
     * colours when they stop being selected or Sunday.
     */
    private lateinit var defaultTextColours: ColorStateList
    private lateinit var calHelper: MonthDisplayHelper
    private lateinit var adapter: DayAdapter
    private var dispLang: Locale = Locale.SIMPLIFIED_CHINESE
    private var weekStart = Calendar.SUNDAY
    private var calHolidays: Holidays? = null
    /**
     * Backing list for the adapter, refilled in place by showCalendar; it ends up holding seven
     * headers plus NUMCELLS cells.
     */
    private val data = ArrayList<DayData>(NUMCELLS)
    private val gestureDetector by lazy {
        GestureDetector(requireContext(), MyGestureDetector())
    }
    /**
     * Registered as a property initializer, so it is set up while the fragment is constructed.
     * When the options screen returns, a changed display language recreates the activity so
     * everything is rebuilt for the new locale. Otherwise only the week start is reloaded and the
     * grid redrawn.
     */
    private val setOptions: ActivityResultLauncher<Intent>
            = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _: ActivityResult? ->
        val cf = resources.configuration
        val configs = Configs(activity)
        if (cf.currentLocale() != configs.getDisplayLanguage(this.requireContext())) {
            this.requireActivity().recreate()
            return@registerForActivityResult
        }
        this.weekStart = if (configs.isMondayStart) Calendar.MONDAY else Calendar.SUNDAY
        showCalendar()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.maincal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setTitle(R.string.app_name)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).inflateMenu(R.menu.mainmenu)

        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
                .setOnMenuItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        R.id.about -> startActivity(Intent(requireContext(), AboutActivity::class.java))
                        R.id.gotodate -> DatePickerFragment.showDialog(
                                this,
                                PICKDATEKEY,
                                currentDate
                        )
                        R.id.options -> setOptions.launch(
                                Intent(
                                        requireContext(),
                                        OptionsActivity::class.java
                                )
                        )
                        R.id.today -> {
                            currentDate = DateTime.today()
                            showCalendar()
                        }
                        else -> return@setOnMenuItemClickListener false
                    }
                    true
                }

        defaultTextColours = requireView().findViewById<TextView>(R.id.date1).textColors
        val configs = Configs(requireContext())
        dispLang = configs.getDisplayLanguage(requireContext())
        weekStart = if (configs.isMondayStart) Calendar.MONDAY else Calendar.SUNDAY
        // A restored date replaces today's date before the first showCalendar below, so rotation
        // keeps the month and day the user was viewing.
        if (savedInstanceState != null)
            currentDate = savedInstanceState.getSerializable("CurrentDate") as DateTime

        // Only changes the day within the shown month, so the list is redrawn by
        // notifyDataSetChanged without rebuilding data. DayAdapter.isEnabled marks headers and
        // days of other months as disabled, so the grid does not deliver clicks on them.
        requireView().findViewById<GridView>(R.id.calgrid).setOnItemClickListener { _, _, position, _ ->
            if (position < 7) return@setOnItemClickListener  // header
            currentDate.set(currentDate.year, currentDate.month, getDayAt(position))
            adapter.notifyDataSetChanged()
            displayTitle()
        }

        // Passes touches to the gesture detector. Its onDown and onFling return false, so the grid
        // still handles its own clicks and scrolling.
        requireView().findViewById<GridView>(R.id.calgrid).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }

        requireView().findViewById<ImageButton>(R.id.previous).setOnClickListener {
            currentDate.addMonths(-1)
            // Clamps to 1 January 1901 and leaves the grid unchanged.
            if (currentDate.year <= 1900) {
                currentDate.set(1901, Calendar.JANUARY, 1)
                Snackbar.make(requireView().findViewById<GridView>(R.id.calgrid), R.string.invalidyear, Snackbar.LENGTH_LONG).show()
                return@setOnClickListener
            }
            showCalendar()
        }
        // Mirrors the previous button: going past 3099 pins the date to 31 December 3099 and
        // leaves the grid as it was.
        requireView().findViewById<ImageButton>(R.id.next).setOnClickListener {
            currentDate.addMonths(1)
            if (currentDate.year >= 3100) {
                currentDate.set(3099, Calendar.DECEMBER, 31)
                Snackbar.make(requireView().findViewById<GridView>(R.id.calgrid), R.string.invalidmaxyear, Snackbar.LENGTH_LONG).show()
                return@setOnClickListener
            }
            showCalendar()
        }

        // Built once for the starting year; showCalendar calls generate with each shown year
        // before it looks up holidays.
        calHolidays = Festivals(currentDate.year, dispLang)

        showCalendar()

        // Applies the same year bounds as the arrow buttons. An out-of-range pick only shows a
        // message and keeps the current date.
        setFragmentResultListener(PICKDATEKEY) { _: String, bundle: Bundle ->
            val selectedDate = bundle.getSerializable("SelectedDate") as DateTime? ?: return@setFragmentResultListener
            if (selectedDate.year <= 1900) {
                Snackbar.make(
                        requireView().findViewById<GridView>(R.id.calgrid),
                        R.string.invalidyear,
                        Snackbar.LENGTH_LONG
                ).show()
                return@setFragmentResultListener
            }
            if (selectedDate.year >= 3100) {
                Snackbar.make(
                        requireView().findViewById<GridView>(R.id.calgrid),
                        R.string.invalidmaxyear,
                        Snackbar.LENGTH_LONG
                ).show()
                return@setFragmentResultListener
            }
            currentDate = selectedDate
            showCalendar()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("CurrentDate", currentDate)
    }

    /**
     * Rebuilds the whole grid for currentDate's month, including a new calHelper and a new
     * adapter, so it picks up changes to weekStart and dispLang.
     */
    private fun showCalendar() {
        val tmpCal = DateTime.today()
        // Working from the first of the month makes the ChineseCalendar below start at grid day 1.
        tmpCal.set(currentDate.year, currentDate.month, 1)
        calHelper = MonthDisplayHelper(
                tmpCal.year,
                tmpCal.month,
                weekStart
        )
        displayTitle()

        data.clear()
        val dnames = weekdayNames
        for (i in 0..6) {
            data.add(DayData(dnames[i], null))
        }

        val cc = ChineseCalendar(tmpCal.time)
        calHolidays!!.generate(tmpCal.year, dispLang)
        var day = 1
        // The loop counter i counts day cells only, so it is compared with calHelper.offset
        // directly. For example, with offset 3, i = 0..2 become blank cells and day 1 lands at i =
        // 3. That is list position 10, which getDayAt maps to row 0, column 3.
        for (i in 0 until NUMCELLS) {
            if (i >= calHelper.offset && day <= calHelper.numberOfDaysInMonth) {
                // Each day starts with the text for field 803. Field 805, then field 804, then a
                // holiday name can replace it, in that order of precedence.
                val dd = DayData(day.toString(), cc.getChinese(803, dispLang))
                if (cc.get(805) == day)
                    dd.chineseDay = cc.getChinese(805, dispLang)
                else if (cc.get(804) == day) {
                    dd.chineseDay = cc.getChinese(804, dispLang)
                    // A "清明" label from field 804 is kept only on the day Festivals.getQingMingDay
                    // gives for that year; on any other day it falls back to the field 803 text.
                    if (dd.chineseDay == "清明" && Festivals.getQingMingDay(currentDate.year) != day)
                        dd.chineseDay = cc.getChinese(803, dispLang)
                } else {
                    val holiday = calHolidays!!.getHoliday(cc)
                    if (holiday != null)
                        dd.chineseDay = holiday.name
                }
                data.add(dd)
                ++day
                // Advances the Chinese calendar with the day counter so cc always describes the
                // cell being filled.
                cc.add(Calendar.DATE, 1)
            } else
                data.add(DayData())
        }
        adapter = DayAdapter(
                requireContext(),
                R.layout.daycell,
                data
        )
        requireView().findViewById<GridView>(R.id.calgrid).adapter = adapter
    }

    /**
     * Can be reached when no view exists, so it returns early in that case. Otherwise it derives
     * the title from currentDate, not from the first of the month.
     */
    private fun displayTitle() {
        if (view == null) return
        val tmpCal = ChineseCalendar(currentDate.time)
        val strTime = String.format("%d年 %d月", currentDate.year, currentDate.month + 1)
        val strTitle = String.format(
                "%s (%s) %s月%s",
                tmpCal.getChinese(801, dispLang),
                tmpCal.getChinese(808, dispLang),
                tmpCal.getChinese(802, dispLang),
                tmpCal.getChinese(803, dispLang)
        )
        // When the inflated layout has no date2 view, the Gregorian and Chinese parts are joined
        // into date1 with two spaces between them.
        if (requireView().findViewById<TextView>(R.id.date2) == null)
            requireView().findViewById<TextView>(R.id.date1).text =
                    String.format(
                            "%s  %s",
                            strTime,
                            strTitle
                    )
        else {
            requireView().findViewById<TextView>(R.id.date1).text = strTime
            requireView().findViewById<TextView>(R.id.date2)?.text = strTitle
        }
    }

    /**
     * Picks one of four header arrays by display language and week start; every locale other than
     * SIMPLIFIED_CHINESE gets the Zh arrays.
     */
    private val weekdayNames: Array<String>
        get() = if (dispLang == Locale.SIMPLIFIED_CHINESE) {
            if (weekStart == Calendar.MONDAY)
                LunarCalConstants.weekdaysCn1
            else
                LunarCalConstants.weekdaysCn
        } else {
            if (weekStart == Calendar.MONDAY)
                LunarCalConstants.weekdaysZh1
            else
                LunarCalConstants.weekdaysZh
        }

    /**
     * Turns a list position into a day of the month using calHelper. Position 9 becomes row 0,
     * column 2. For cells outside the month the helper gives a day of the adjacent month, so
     * callers also check isWithinCurrentMonth.
     */
    fun getDayAt(position: Int): Int =
            calHelper.getDayAt(position / 7 - 1, position % 7)

    private inner class DayAdapter(
            context: Context,
            resId: Int,
            objects: List<DayData>
    ) : ArrayAdapter<DayData>(context, resId, objects) {
        override fun isEnabled(position: Int): Boolean {
            return !(position in 0..6) && calHelper.isWithinCurrentMonth(position / 7 - 1, position % 7)
        }

        override fun areAllItemsEnabled(): Boolean = false

        // Reuses convertView when the grid passes one in, so every colour and background is set on
        // each call to clear state left by the previous cell.
        override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
            var convertView = cv
            if (convertView == null) {
                convertView = LayoutInflater.from(requireContext()).inflate(R.layout.daycell, parent, false)
            }
            val dd = getItem(position) ?: return convertView
            val text1 = convertView.findViewById<TextView>(R.id.line1)
            val text2 = convertView.findViewById<TextView>(R.id.line2)
            text1.text = dd.day
            // Header cells show only the weekday name, so the second line is hidden; it must be
            // made visible again because views are recycled.
            if (position in 0..6) {
                text2.visibility = View.GONE
            } else {
                text2.visibility = View.VISIBLE
                text2.text = dd.chineseDay
            }
            val cur = getDayAt(position)
            val isCurMon = calHelper.isWithinCurrentMonth(position / 7 - 1, position % 7)
            // A cell whose number matches the selected day but belongs to an adjacent month is not
            // treated as selected.
            val isSelected = currentDate.day == cur && isCurMon
            val col = position % 7
            // With a Monday start, Sunday moves to the last column, index 6.
            val sundayCol = if (weekStart == Calendar.MONDAY) 6 else 0
            if (isSelected) {
                text1.setTextColor(Color.WHITE)
                text2.setTextColor(Color.WHITE)
            } else if (col == sundayCol) {
                text1.setTextColor(Color.RED)
                text2.setTextColor(Color.RED)
            } else {
                text1.setTextColor(defaultTextColours)
                text2.setTextColor(defaultTextColours)
            }

            val today = DateTime.today()
            // Compares today's month and year with currentDate's, so the today marker only appears
            // while today's month is shown. isCurMon below keeps it off adjacent-month cells that
            // share the day number.
            val isToday = today.day == cur && today.month == currentDate.month && today.year == currentDate.year
            if (isCurMon && isToday) {
                if (isSelected)
                    convertView.setBackgroundResource(R.drawable.borderwithsel)
                else
                    convertView.setBackgroundResource(R.drawable.border)
            } else {
                if (isSelected)
                    convertView.setBackgroundColor(resources.getColour(R.color.selected))
                else
                    convertView.background = null
            }
            return convertView
        }
    }

    private inner class MyGestureDetector : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = false

        /**
         * A fling counts as a swipe only if it moves horizontally more than three times the paging
         * touch slop and faster than the minimum fling velocity. It reuses the arrow buttons'
         * click handlers, so the same year bounds apply. Any exception from those clicks is
         * swallowed, and the fling is always reported as unhandled.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val vc = ViewConfiguration.get(requireContext())
            val SWIPE_MIN_DISTANCE = 3 * vc.scaledPagingTouchSlop
            val SWIPE_THRESHOLD_VELOCITY = vc.scaledMinimumFlingVelocity
            if (e1 == null) return false
            try {
                // horizontal swipe detection
                if (e1.x - e2.x > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // right to left swipe, clamped as the next arrow does
                    requireView().findViewById<ImageButton>(R.id.next).callOnClick()
                } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // left to right swipe, clamped as the previous arrow does
                    requireView().findViewById<ImageButton>(R.id.previous).callOnClick()
                }
            } catch (_: Exception) {
            }
            return false
        }
    }
}
