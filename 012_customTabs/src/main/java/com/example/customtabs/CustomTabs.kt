package com.example.customtabs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opening a payment page in a Custom Tab (androidx.browser) or, where no browser offers Custom
 * Tabs, in the device's browser.
 */

/** Whether a browser on the device offers Custom Tabs. */
fun canLaunchCustomTabs(context: Context): Boolean = CustomTabsClient.getPackageName(context, null) != null

/**
 * Opens [url] in a Custom Tab through [launcher], so that the activity gets a result when the
 * buyer closes the tab.
 */
fun launchCustomTab(activity: Activity, launcher: ActivityResultLauncher<Intent>, url: String) {
    val intent = CustomTabsIntent.Builder().setShowTitle(true).build().intent
    intent.data = Uri.parse(url)
    intent.setPackage(CustomTabsClient.getPackageName(activity, null))
    launcher.launch(intent)
}

/** Opens [url] in the device's browser. */
fun openInBrowser(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
