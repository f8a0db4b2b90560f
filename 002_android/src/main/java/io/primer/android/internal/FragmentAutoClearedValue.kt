/*
 * Property delegate that holds a value for a fragment, with an optional initializer, and registers
 * an AutoClearedValueObserver on the fragment's lifecycle when it is constructed. Reads return the
 * stored value or, once the view lifecycle is at least INITIALIZED, the initializer's result,
 * which is then cached. Writes store the value directly, with no lifecycle check.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import io.primer.android.ui.utils.AutoClearedValueObserver
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class FragmentAutoClearedValue<T : Any>(
    fragment: Fragment,
    private val initializer: (() -> T)? = null
) : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(AutoClearedValueObserver(this, fragment))
    }

    fun resolveValue(thisRef: Fragment, property: KProperty<*>): T {
        // A stored non-null value is returned first; otherwise the initializer runs, and a null
        // result or a missing initializer throws.
        return value ?: if (thisRef.viewLifecycleOwner
            .lifecycle
            .currentState
            .isAtLeast(Lifecycle.State.INITIALIZED)
        ) {
            val initialValue = initializer?.invoke()
            value = initialValue
            if (initialValue != null) return initialValue
            throw IllegalStateException(
                "The value has not yet been set or no default initializer provided"
            )
        } else {
            throw IllegalStateException("Fragment might have been destroyed or not initialized yet")
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return resolveValue(thisRef, property)
    }

    fun storeValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        storeValue(thisRef, property, value)
    }
}
