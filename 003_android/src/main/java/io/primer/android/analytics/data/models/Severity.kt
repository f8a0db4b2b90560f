/*
 * Defines three severity levels, declared in the order INFO, WARN, ERROR, which sets their ordinal
 * order.
 */
package io.primer.android.analytics.data.models

enum class Severity {
    INFO,
    WARN,
    ERROR
}
