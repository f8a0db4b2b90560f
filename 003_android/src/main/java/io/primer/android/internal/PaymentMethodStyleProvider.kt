/*
 * Looks up styling for a payment method type: a parsed color from its display metadata, and an
 * icon drawable. Both lookups first run the SDK-initialized rule, which throws on failure, so they
 * only work once the SDK is initialized. Icons come from an image file named after the type and
 * theme, and fall back to a bundled resource.
 */
package io.primer.android.internal

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class PaymentMethodStyleProvider(
    private val initValidationRulesResolver: SdkInitializedHolder,
    private val paymentMethodsImplementationInteractor: PaymentMethodsImplementationInteractor,
    private val paymentMethodModulesInteractor: PaymentDependencies,
    private val analyticsInteractor: AnalyticsInteractor
) {

    private val scope = CoroutineScope(SupervisorJob())

    @Suppress("NestedBlockDepth")
    @JvmSynthetic
    internal fun getPaymentMethodColor(
        paymentMethodType: String,
        imageColor: ImageTheme
    ): Int? {
        validateSdkInitialized()

        // Takes the first method whose type matches. A missing method, metadata, colors or theme
        // entry gives null. Otherwise the color string goes to Color.parseColor, which throws on a
        // string it cannot parse.
        return paymentMethodsImplementationInteractor.getPaymentMethods(ClientTokenParams()).find { item ->
            item.paymentMethodType == paymentMethodType
        }?.displayMetadata?.colors?.let { theme ->
            when (imageColor) {
                ImageTheme.LIGHT -> theme.lightColor
                ImageTheme.ITEM -> theme.itemColor
                ImageTheme.DARK -> theme.darkColor
            }
        }?.let { Color.parseColor(it) }
    }

    @JvmSynthetic
    internal fun getPaymentMethodIcon(
        context: Context,
        paymentMethodType: String,
        imageColor: ImageTheme
    ): Drawable? {
        validateSdkInitialized()

        // drawable can be null if error in getting an image
        val path = ImageFileProvider(context)
            .getImageFile("${paymentMethodType}_$imageColor".lowercase())
            .absolutePath
        val drawable = Drawable.createFromPath(path)
        val resId = ImageSizeCalculator.getIconResId(
            ImageUrlMapper.fromType(paymentMethodType).iconSet,
            imageColor
        )
        // A drawable loaded from the file takes priority and is resized. If none loads, a resId of
        // 0 means there is no bundled icon either, so the result is null.
        return if (drawable != null) {
            resizeDrawable(
                drawable,
                context,
                getDensity(context.resources.displayMetrics) / 3f,
                resolveIconSize(context)
            )
        } else if (resId != 0) {
            ContextCompat.getDrawable(context, resId)
        } else {
            null
        }
    }

    /**
     * Throws the exception of the first failed rule; a passing rule does nothing.
     */
    fun validateSdkInitialized() {
        listOf(initValidationRulesResolver.sdkInitializedRule)
            .map { rule -> rule.validate(Unit) }
            .filterIsInstance<FailedValidation>()
            .forEach { failure -> throw failure.exception }
    }
}
