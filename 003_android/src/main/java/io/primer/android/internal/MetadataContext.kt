package io.primer.android.internal

/** What a [RawDataMetadataMapper] may read besides the raw data (the Bancontact mapper reads nothing). */
interface MetadataContext
