/*
 * Contract that turns raw data and a MetadataContext into metadata.
 */
package io.primer.android.internal;

import io.primer.android.components.domain.core.models.PrimerRawData;

public interface RawDataMetadataMapper {
  Object extract(final PrimerRawData rawData, final MetadataContext context);
}
