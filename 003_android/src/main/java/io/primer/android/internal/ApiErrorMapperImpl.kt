/*
 * Implements the marker interface ApiErrorMapper, adding no members of its own.
 */
package io.primer.android.internal

internal class ApiErrorMapperImpl : ApiErrorMapper
