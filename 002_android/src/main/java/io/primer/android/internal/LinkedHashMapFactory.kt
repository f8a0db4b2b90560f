/*
 * Returns a new, empty, insertion-ordered LinkedHashMap on every call.
 */
package io.primer.android.internal

internal object LinkedHashMapFactory : () -> Any? {
    override fun invoke(): Any? {
        return LinkedHashMap<Any?, Any?>()
    }
}
