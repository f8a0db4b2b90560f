/*
 * Identifies a registered binding by name and class; equality compares both.
 */
package io.primer.android.internal

import kotlin.reflect.KClass

internal data class BindingKey(val name: String, val type: KClass<*>) {
    override fun toString(): String = "Key(name=$name, type=$type)"
}
