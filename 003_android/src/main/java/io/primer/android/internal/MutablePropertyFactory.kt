/*
 * Builds a KMutableProperty1 for a property named by owner class, name, JVM signature and flags,
 * routed through Kotlin's Reflection factory.
 */
package io.primer.android.internal

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

fun mutablePropertyReference(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
): KMutableProperty1<*, *> =
    Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
