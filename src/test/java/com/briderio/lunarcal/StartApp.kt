/*
 * Builds MainActivity from a launcher Intent and prints the toolbar title, both title lines, then
 * the grid row by row with tab-separated cells.
 */
package com.briderio.lunarcal

import android.content.Intent
import android.widget.GridView
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command (mvn -B test -Dtest=StartApp): starts MainActivity as the launcher does, in
 * Robolectric, and prints what the calendar screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text
        println(activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
        println("${text(R.id.date1)}\n${text(R.id.date2)}")
        val grid = activity.findViewById<GridView>(R.id.calgrid)
        // Prints rows of seven, header row first; each view is inflated fresh, with no recycled
        // view passed in.
        for (row in 0 until grid.adapter.count / 7)
            println((0..6).map { grid.adapter.getView(row * 7 + it, null, grid) }.joinToString("\t") {
                val line1 = it.findViewById<TextView>(R.id.line1).text
                val line2 = it.findViewById<TextView>(R.id.line2)
                // A cell's second line is printed, after a space, only when it is visible.
                if (line2.visibility == android.view.View.VISIBLE) "$line1 ${line2.text}" else line1
            })
    }
}
