package io.primer.android.internal

import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Reads the host app's manifest meta-data; an app without any gives an empty bundle.
 */
internal class BundleInitializer(private val owner: ParentApplicationIdProvider) : () -> Bundle {
    override fun invoke(): Bundle {
        val context = owner.context
        @Suppress("DEPRECATION")
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        return applicationInfo.metaData ?: Bundle()
    }
}
