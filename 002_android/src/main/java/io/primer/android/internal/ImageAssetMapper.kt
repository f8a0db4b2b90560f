/*
 * Maps image asset data to display metadata, resolving each themed style value for day or night
 * mode.
 */
package io.primer.android.internal

internal object ImageAssetMapper {

    fun ImageAssetData.toAsset(isNightMode: Boolean): ImageDisplayMetadata {
        // Each style field stays null when the style or that field is absent, and the corner
        // radius is copied without theme resolution.
        return ImageDisplayMetadata(
            id = this.paymentMethodType,
            url = this.url,
            backgroundColor = this.style?.background?.let { ThemedValueResolver.resolveColor(it, isNightMode) },
            borderColor = this.style?.border_color?.let { ThemedValueResolver.resolveColor(it, isNightMode) },
            borderWidth = this.style?.border_width?.let { ThemedValueResolver.resolveDimension(it, isNightMode) },
            cornerRadius = this.style?.corner_radius,
            imageColor = this.style?.color?.let { ThemedValueResolver.resolveImageColor(it, isNightMode) }
        )
    }
}
