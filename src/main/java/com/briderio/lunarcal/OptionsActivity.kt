package com.briderio.lunarcal

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat

/** Edits the settings that Configs reads: the display language and the week start. */
class OptionsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, OptionsFragment()).commit()
    }

    class OptionsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.options, rootKey)
        }
    }
}
