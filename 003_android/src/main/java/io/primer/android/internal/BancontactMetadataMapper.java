/*
 * Builds Bancontact card metadata from raw card data by working out the card network from the card
 * number.
 */
package io.primer.android.internal;

import io.primer.android.components.domain.core.models.PrimerRawData;
import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardData;
import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardMetadata;
import io.primer.android.ui.CardNetwork;

public final class BancontactMetadataMapper implements RawDataMetadataMapper {
  @Override
  public final Object extract(final PrimerRawData rawData, final MetadataContext context) {
    // Any raw data other than PrimerBancontactCardData throws ClassCastException here.
    PrimerBancontactCardData cardData = (PrimerBancontactCardData) rawData;
    // Looks up the network from the full card number and keeps only its type for the metadata.
    return new PrimerBancontactCardMetadata(CardNetwork.Companion.lookup(cardData.getCardNumber()).getType());
  }
}
