/*
 * Reads a colour through whichever getColor overload the running API level has, passing a null
 * theme where the two-argument form exists.
 */
package com.briderio.utility

import android.content.res.Resources
import android.os.Build
import androidx.annotation.ColorRes

@Suppress("DEPRECATION")
fun Resources.getColour(@ColorRes id: Int): Int {
    // Resources.getColor(int, Theme) exists from API 23 (M).
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        getColor(id)
    else
        getColor(id, null)
}
