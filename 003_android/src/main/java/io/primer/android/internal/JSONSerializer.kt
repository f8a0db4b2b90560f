package io.primer.android.internal

/**
 * A request body serializer: either [JSONObjectSerializer] or [JSONArraySerializer], so a `when`
 * over the two covers every case.
 */
internal sealed interface JSONSerializer<T>
