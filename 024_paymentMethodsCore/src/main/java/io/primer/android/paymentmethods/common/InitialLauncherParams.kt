package io.primer.android.paymentmethods.common

import java.io.Serializable

/**
 * What a payment method's screen starts from when its flow began before the screen was shown
 * (e.g. the URL of a page to open); carried in the launch intent.
 */
interface InitialLauncherParams : Serializable
