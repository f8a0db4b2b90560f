// Stand-in for Google Pay's com.google.android.gms.wallet.AutoResolveHelper, which no registry
// serves: it hands the payment sheet's outcome to the activity's onActivityResult, the payment
// data as the intent's extra, a cancelled sheet as RESULT_CANCELED.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.tasks.Task

class ResolvableApiException(val resultCode: Int) : Exception("payment sheet closed: $resultCode")

object AutoResolveHelper {
    const val RESULT_CANCELED = Activity.RESULT_CANCELED
    private const val EXTRA = "com.google.android.gms.wallet.PaymentData"

    @JvmStatic
    fun resolveTask(task: Task<PaymentData>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { done ->
            val data = if (done.isSuccessful) done.result else null
            val intent = data?.let { Intent().putExtra(EXTRA, it.toJson()) }
            val code = if (data != null) Activity.RESULT_OK else Activity.RESULT_CANCELED
            val method = Activity::class.java.getDeclaredMethod(
                "onActivityResult", Int::class.java, Int::class.java, Intent::class.java
            ).apply { isAccessible = true }
            method.invoke(activity, requestCode, code, intent)
        }
    }
}

