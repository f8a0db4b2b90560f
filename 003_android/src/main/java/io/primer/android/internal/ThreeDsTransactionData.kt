/*
 * Carries a Transaction and an AuthData together as one read-only value.
 */
package io.primer.android.internal

import com.albedor.threeds.sdk.api.transaction.Transaction

internal class ThreeDsTransactionData(
    val transaction: Transaction,
    val authData: AuthData,
)
