/*
 * Checks that the generated view binding for the session-complete fragment inflates from the
 * application context under Robolectric, that the message view keeps its layout id, and that the
 * icon is a direct child of the root.
 */
package io.primer.android

import android.view.LayoutInflater
import io.primer.android.databinding.FragmentSessionCompleteBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {
    @Test
    fun sessionCompleteBindingInflatesTheProjectLayout() {
        val binding = FragmentSessionCompleteBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        assertEquals(R.id.session_complete_message, binding.sessionCompleteMessage.id)
        assertEquals(binding.root, binding.sessionCompleteIcon.parent)
    }
}
