/*
 * Applies the stored display language each time an activity is created, by setting the default
 * Locale and pushing an updated configuration into the base context's resources.
 */
package com.briderio.lunarcal

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

open class BaseActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Language change
        val config = Configs(this)
        val displayConfig = resources.configuration
        displayConfig.locale = config.getDisplayLanguage(this)
        Locale.setDefault(config.getDisplayLanguage(this))
        this.baseContext.resources.
            updateConfiguration(displayConfig,this.baseContext.resources.displayMetrics)
    }
}
