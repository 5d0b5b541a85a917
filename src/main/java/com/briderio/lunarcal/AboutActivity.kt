/*
 * Shows the version line by formatting the version string resource with the versionName that the
 * package manager reports for this app's own package.
 */
package com.briderio.lunarcal

import android.os.Bundle
import android.widget.TextView

/** Shows the app's name and version. */
class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about)
        findViewById<TextView>(R.id.version).text =
            getString(R.string.version, packageManager.getPackageInfo(packageName, 0).versionName)
    }
}
