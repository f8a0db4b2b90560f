/*
 * MetaDataProvider built around a single MetaDataSource it keeps private.
 */
package io.primer.android.internal

internal class MetaDataRepository(
    private val metaDataSource: MetaDataSource
) : MetaDataProvider {
}
