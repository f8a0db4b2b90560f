package io.primer.android.threeds.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import io.primer.android.internal.ThreeDsLaunchAction
import io.primer.android.internal.ThreeDsViewModel
import io.primer.android.threeds.ui.launcher.ThreeDsActivityLauncherParams
import java.util.Locale

/**
 * Hosts 3-D Secure of a card token: shows progress while the 3DS SDK and the server set up the
 * authentication, has the challenge performed over it, and finishes with the resume token
 * (RESULT_OK, [RESUME_TOKEN]) or, on a failure, RESULT_CANCELED once the error is reported.
 */
class ThreeDsActivity : ComponentActivity() {

    internal val viewModel: ThreeDsViewModel by lazy {
        @Suppress("DEPRECATION")
        val params = intent.getSerializableExtra(LAUNCHER_PARAMS) as ThreeDsActivityLauncherParams
        ViewModelProvider(this, ThreeDsViewModel.Factory(params))[ThreeDsViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        viewModel.threeDsTransaction.observe(this, ThreeDsLaunchAction(this))
        viewModel.threeDsFinished.observe(this) {
            viewModel.onFinished(it)
            setResult(RESULT_OK, Intent().putExtra(RESUME_TOKEN, it))
            finish()
        }
        viewModel.threeDsError.observe(this) {
            viewModel.onError(it)
            setResult(RESULT_CANCELED)
            finish()
        }
        if (savedInstanceState == null) viewModel.startThreeDsFlow(Locale.getDefault())
    }

    companion object {
        private const val LAUNCHER_PARAMS = "LAUNCHER_PARAMS"
        const val RESUME_TOKEN = "RESUME_TOKEN"

        fun getLaunchIntent(context: Context, params: ThreeDsActivityLauncherParams): Intent =
            Intent(context, ThreeDsActivity::class.java).putExtra(LAUNCHER_PARAMS, params)
    }
}
