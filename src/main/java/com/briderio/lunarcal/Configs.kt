/*
 * Reads user settings from the default SharedPreferences: the display language as a Locale, and
 * whether weeks start on Monday.
 */
package com.briderio.lunarcal

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.briderio.utility.currentLocale
import java.util.Locale

class Configs(context: Context?)
{
    /**
     * A null context fails here through the !! operator.
     */
    private val configs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context!!)

    fun getDisplayLanguage(context: Context):Locale
    {
        //Language change
        val dispLang = configs.getString("DispLanguage", "-1")!!.toInt()

        // The stored string is parsed as an Int, so a non-numeric value throws; 1 gives
        // traditional, and any value other than 1 or -1 gives simplified.
        return when (dispLang)
        {
            1 -> Locale.TRADITIONAL_CHINESE
            -1 -> {
                // -1 means the key is absent. A device locale of zh_HK or zh_TW saves "1" and
                // returns traditional, so later calls take the first branch; any other locale
                // returns simplified without saving.
                val config = context.resources.configuration
                val locStr = config.currentLocale().toString()

                if (locStr != "zh_HK" && locStr != "zh_TW")
                    return Locale.SIMPLIFIED_CHINESE

                //first time run. No Data yet.
                configs.edit().run {
                    putString("DispLanguage", "1")
                    commit()
                }
                Locale.TRADITIONAL_CHINESE
            }
            else ->  Locale.SIMPLIFIED_CHINESE
        }
    }

    val isMondayStart: Boolean get()
    {
        return configs.getBoolean("MondayStart", false)
    }
}
