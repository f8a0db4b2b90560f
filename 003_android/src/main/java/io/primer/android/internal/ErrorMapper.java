/*
 * Contract for turning an arbitrary Throwable into a PrimerError value.
 */
package io.primer.android.internal;

import io.primer.android.domain.error.models.PrimerError;

public interface ErrorMapper {
    PrimerError toPrimerError(Throwable throwable);
}
