package io.primer.android.internal

/**
 * One client-session action as it is sent: each kind writes itself as {"type", "params"} with the
 * serializer in its companion.
 */
internal abstract class BaseCommand : ExtendedMarker
