/*
 * Adds LunarCalFragment to the content view only on a fresh start. After recreation, the fragment
 * manager restores the fragment that is already there.
 */
package com.briderio.lunarcal

import android.os.Bundle

/** The launcher activity: it shows the calendar. */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, LunarCalFragment()).commit()
    }
}
