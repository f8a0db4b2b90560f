/*
 * Contract for a raw-data manager: start it, set a listener, send or update tagged PrimerRawData,
 * read validation errors by tag, clear data and cancel by tag.
 */
package io.primer.android.internal;

import io.primer.android.components.domain.core.models.PrimerRawData;
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManagerListener;

import java.util.List;

public interface RawDataManager {
  void cancel(final String tag);

  void clearRawData();

  public List getValidationErrors(final String tag);

  public void sendRawData(final String tag, final PrimerRawData rawData);

  public void setListener(final PrimerHeadlessUniversalCheckoutRawDataManagerListener listener);

  public void start();

  /**
   * Receives both the previous and the new raw data for the tag.
   */
  public void updateRawData(final String tag, final PrimerRawData oldData, final PrimerRawData newData);
}
