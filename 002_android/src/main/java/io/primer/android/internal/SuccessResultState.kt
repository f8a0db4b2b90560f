/*
 * A client result holding a result code and success type, passing the fixed value 8 to
 * ClientResultBase.
 */
package io.primer.android.internal

internal class SuccessResultState constructor(
    val resultCode: Int,
    val successType: SuccessType
) : ClientResultBase(8)
