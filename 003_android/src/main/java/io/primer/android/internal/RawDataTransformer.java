/*
 * Contract that converts PrimerRawData into RawDataParams.
 */
package io.primer.android.internal;

import io.primer.android.components.domain.core.models.PrimerRawData;

public interface RawDataTransformer {
  RawDataParams transform(final PrimerRawData rawData);
}
