/*
 * Inflates a fixed layout and keeps no binding or state, so there is nothing to release when its
 * view is destroyed.
 */
package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.primer.android.databinding.PrimerFragmentInitializingBinding

/** The drop-in's loading screen while the session's configuration loads. */
internal class InitializingFragment : Fragment() {
    /**
     * Not attached to the container here; the fragment manager attaches the root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PrimerFragmentInitializingBinding.inflate(inflater, container, false).root
}
