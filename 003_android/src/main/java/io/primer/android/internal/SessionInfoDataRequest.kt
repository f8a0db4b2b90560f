package io.primer.android.internal

/** The session info of an off-session instrument: the platform it is paid from; each request keeps its locale. */
internal abstract class SessionInfoDataRequest(@Suppress("UNUSED_PARAMETER") locale: String) : ExtendedMarker {
    val platform: String = "ANDROID"
}
