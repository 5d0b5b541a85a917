/*
 * On API 24 and up, wraps the base context with LocaleContextWrapper so the stored display
 * language applies; otherwise the context passes through unchanged.
 */
package com.briderio.lunarcal

import android.app.Application
import android.content.Context
import android.os.Build

class App:Application() {
    override fun attachBaseContext(newBase: Context?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && newBase != null)
            super.attachBaseContext(LocaleContextWrapper.wrap(newBase))
        else
            super.attachBaseContext(newBase)
    }
}
