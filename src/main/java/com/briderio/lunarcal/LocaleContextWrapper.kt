/*
 * Builds a context whose configuration carries the stored display language, then wraps it in a
 * theme wrapper with AppTheme. App calls wrap when it attaches its base context.
 */
package com.briderio.lunarcal

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.LocaleList
import android.view.ContextThemeWrapper
import androidx.annotation.StyleRes

@Suppress("DEPRECATION")
class LocaleContextWrapper(base: Context, @StyleRes themeResId:Int):
    ContextThemeWrapper(base,themeResId)
{

    companion object {
        fun wrap(context: Context): ContextWrapper {
            var ctx: Context

            val config = context.resources.configuration
            val dispLang = Configs(context).getDisplayLanguage(context)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(dispLang)
                val localeList = LocaleList(dispLang)
                // On API 24 and up, the locale list also becomes the process default and the
                // configuration's locale list.
                LocaleList.setDefault(localeList)
                config.setLocales(localeList)

                config.setLocale(dispLang)

                ctx = context.createConfigurationContext(config)

            } else {
                config.setLocale(dispLang)

                ctx = context.createConfigurationContext(config)
            }

            return LocaleContextWrapper(ctx, R.style.AppTheme)
        }
    }
}
