package io.primer.android.components.manager.nolPay.core.composable

/**
 * What a buyer gives a Nol Pay component at one of its steps.
 */
interface NolPayCollectableData
