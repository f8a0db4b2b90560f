/*
 * Serializable set of object kinds, from buttons and inputs to web pages and plain views.
 */
package io.primer.android.analytics.data.models

import kotlinx.serialization.Serializable

@Serializable
internal enum class ObjectType {
    BUTTON,
    LABEL,
    INPUT,
    IMAGE,
    ALERT,
    LOADER,
    LIST_ITEM,
    WEB_PAGE,
    VIEW
}
