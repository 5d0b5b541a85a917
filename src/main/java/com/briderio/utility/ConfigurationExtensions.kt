/*
 * Gives the primary locale: the single locale field before API 24, otherwise the first list entry.
 */
package com.briderio.utility

import android.content.res.Configuration
import android.os.Build
import java.util.Locale

fun Configuration.currentLocale():Locale{
    return if(Build.VERSION.SDK_INT <  Build.VERSION_CODES.N)
        locale
    else
        locales[0]
}
