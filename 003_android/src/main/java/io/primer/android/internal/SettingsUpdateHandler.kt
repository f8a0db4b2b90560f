/*
 * Writes the events currently held by the local analytics source into the file analytics data
 * source.
 */
package io.primer.android.internal

internal class SettingsUpdateHandler(private val owner: AnalyticsRepositoryImpl) {

    suspend operator fun invoke(
        auto:Boolean
    ) {
        owner.fileAnalyticsDataSource.write(
            owner.localAnalyticsDataSource.getEvents()
        )
    }
}
