package io.primer.android.internal

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment's view bindings, as properties. */
internal object ViewBindingFactory {

    /** The binding that [fragment] sets in onCreateView and reads while its view lives. */
    fun <T : Any> createBinding(fragment: Fragment): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            checkNotNull(value) { "${fragment.javaClass.simpleName}.${property.name} is read before its view is created" }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            this.value = value
        }
    }

    /** A binding taken from [fragment]'s own one, on each read. */
    fun <T> createBinding(fragment: Fragment, create: () -> T): ReadOnlyProperty<Any?, T> =
        ReadOnlyProperty { _, _ -> create() }
}
