package io.primer.android.data.base.datasource

import kotlinx.coroutines.flow.Flow

/**
 * A data source whose result for one input arrives as a flow.
 */
internal interface BaseFlowDataSource<out R, in I> {
    fun execute(input: I): Flow<R>
}
