/*
 * Tests the options and About screens opened from the calendar's menu, and how the display
 * language is chosen at first start. Robolectric only records started activities, so a test takes
 * the next started Intent, builds that activity itself, and hands a cancelled result back to
 * MainActivity, which then shows the new settings. screen() sums up the week start, the label
 * script and the menu language in one string.
 */
package com.briderio.lunarcal

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class OptionsActivityTest {
    /**
     * The default shared preferences, where the preference screen stores its values.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    /** The first weekday header, the label of the 1st (国庆 in October), and the About menu title. */
    private fun screen() = controller.get().run {
        "${cell(0).day} ${label(1)} ${findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.about).title}"
    }

    @Test
    fun optionsChangeWeekStartAndLanguage() {
        val main = controller.get()
        // Month 9 is October, so the 1st carries 国庆.
        main.pick(2015, 9, 1)
        main.menu(R.id.options)
        // Pops the Intent the menu item started; Robolectric does not run it.
        val intent = shadowOf(main).nextStartedActivity
        val options = Robolectric.buildActivity(OptionsActivity::class.java, intent).setup().get()
        val fragment = options.supportFragmentManager.fragments[0] as PreferenceFragmentCompat
        fragment.findPreference<Preference>("MondayStart")!!.performClick()
        assertEquals(true, prefs.getBoolean("MondayStart", false))
        // Even a cancelled result makes the calendar show the saved week start.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("周一 国庆 关于", screen())

        fragment.findPreference<Preference>("DispLanguage")!!.performClick()
        idle()
        val dialog = options.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()[0].dialog as AlertDialog
        // The language list opens as a DialogFragment; item 1 stores "1", the traditional script.
        dialog.listView.performItemClick(null, 1, 1)
        idle()
        assertEquals("1", prefs.getString("DispLanguage", null))
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("週一 國慶 關於", screen())
    }

    @Test
    fun aboutShowsTheVersion() {
        val main = controller.get()
        main.menu(R.id.about)
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("版本 1.0", about.findViewById<TextView>(R.id.version).text)
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    fun taiwanStartsTraditionalAndSavesIt() {
        assertEquals("週日", screen().substringBefore(' '))
        // With nothing saved, zh-TW starts in the traditional script and writes "1" back to
        // DispLanguage.
        assertEquals("1", prefs.getString("DispLanguage", null))
    }

    @Test
    fun otherLocalesStartSimplifiedAndSaveNothing() {
        assertEquals("周日", screen().substringBefore(' '))
        // Elsewhere the default is simplified and nothing is written.
        assertFalse(prefs.contains("DispLanguage"))
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    fun savedChoiceWinsOverTheLocale() {
        // commit writes synchronously before the lazy controller builds the activity, so the saved
        // "0" is read at start and wins over zh-TW.
        prefs.edit().putString("DispLanguage", "0").commit()
        assertEquals("周日", screen().substringBefore(' '))
    }
}
