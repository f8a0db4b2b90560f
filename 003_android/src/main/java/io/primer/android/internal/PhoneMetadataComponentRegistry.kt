/*
 * Maps each Nol Pay collectable data class to its validator. The phone metadata repository is
 * resolved from the SDK container once, when the registry is built.
 */
package io.primer.android.internal

import io.primer.android.components.manager.nolPay.payment.composable.NolPayPaymentCollectableData
import kotlin.reflect.KClass

internal class PhoneMetadataComponentRegistry : SdkContainerProvider {
    val factories: Map<KClass<*>, Any> =
        sdkContainer.run {
            val phoneMetadataRepository = resolve<PhoneMetadataRepository>()
            // Only the card-and-phone validator needs the repository; tag data is validated
            // without it.
            mapOf(
                NolPayPaymentCollectableData.NolPayCardAndPhoneData::class to NolPayCardAndPhoneValidator(phoneMetadataRepository),
                NolPayPaymentCollectableData.NolPayTagData::class to NolPayTagDataValidator()
            )
        }
}
