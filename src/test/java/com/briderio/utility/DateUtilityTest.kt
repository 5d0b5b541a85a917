/*
 * Checks that formatFullDate follows the given configuration's field order: a US locale puts the
 * month before the day, and a UK one puts the day first.
 */
package com.briderio.utility

import android.content.res.Configuration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.GregorianCalendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DateUtilityTest {
    @Test
    fun fullDateFollowsTheLocalesFieldOrder() {
        val app = RuntimeEnvironment.getApplication()
        // Only the configuration's locale differs between calls; the 14:05 time does not appear in
        // the result.
        fun format(locale: Locale) = DateUtility.formatFullDate(
            app.createConfigurationContext(Configuration().apply { setLocale(locale) }),
            GregorianCalendar(2015, 9, 21, 14, 5).time)
        // The names follow the default locale, which App sets to simplified Chinese.
        assertEquals("星期三, 10月 21 2015", format(Locale.US))
        assertEquals("星期三, 21 10月 2015", format(Locale.UK))
    }
}
