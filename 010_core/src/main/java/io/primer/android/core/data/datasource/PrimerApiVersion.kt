package io.primer.android.core.data.datasource

/**
 * The versions sent in the X-Api-Version header; the main version names them ApiVersion.
 */
internal typealias PrimerApiVersion = io.primer.android.internal.ApiVersion
