/*
 * Follows a fragment's own lifecycle and, while the fragment exists, attaches a
 * ViewBindingLifecycleObserver for the delegate to each view lifecycle owner the fragment
 * publishes.
 */
package io.primer.android.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

internal class FragmentLifecycleObserver(delegate: ViewBindingDelegate, private val fragment: Fragment) :
    LifecycleEventObserver {

    /**
     * Null owners, published when the fragment has no view, are skipped.
     */
    private val viewLifecycleOwnerObserver = Observer<LifecycleOwner?> { owner ->
        owner?.lifecycle?.addObserver(ViewBindingLifecycleObserver(delegate))
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // observeForever is not tied to any lifecycle, so the matching removal on
                // ON_DESTROY is what stops the LiveData from holding this observer.
                fragment.viewLifecycleOwnerLiveData.observeForever(viewLifecycleOwnerObserver)
            }

            Lifecycle.Event.ON_DESTROY -> {
                fragment.viewLifecycleOwnerLiveData.removeObserver(viewLifecycleOwnerObserver)
            }

            else -> {

            }
        }
    }
}
