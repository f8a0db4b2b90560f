package io.primer.android.internal

/**
 * The kind of UI element a UI analytics event is about.
 */
internal enum class ElementType {
    BUTTON,
    LABEL,
    INPUT,
    IMAGE,
    ALERT,
    LOADER,
    LIST_ITEM,
    WEB_PAGE,
    VIEW,
    THREE_DS_LOADING
}
