/*
 * Error model for a failed server call, holding the numeric code, an error code and description
 * built from it, a diagnostics id, and an ExposedServerError that carries the same id.
 */
package io.primer.android.internal;

import io.primer.android.domain.error.models.PrimerError;
import java.util.UUID;

public final class ServerError extends PrimerErrorModel {
  public final int code;
  public final String description;
  public final String diagnosticsId;
  public final ExposedServerError exposedError;
  public final String errorCode;

  public ServerError(String diagnosticsId, int code) {
    super(0);
    this.code = code;
    // The code becomes the error code string; for example, 500 gives "500" and the description
    // "Server error [500]".
    this.errorCode = String.valueOf(getCode());
    this.description = "Server error [" + getCode() + "]";
    // A null id is replaced with a random UUID, so every instance has a diagnostics id.
    if (diagnosticsId == null) {
      diagnosticsId = UUID.randomUUID().toString();
    }
    this.diagnosticsId = diagnosticsId;
    // Built after the id is settled, so the exposed error gets the same id as this model,
    // generated or given.
    this.exposedError = new ExposedServerError(getDiagnosticsId());
  }

  public final int getCode() {
    return this.code;
  }

  @Override
  public final String getErrorCode() {
    return this.errorCode;
  }

  @Override
  public final String getDescription() {
    return this.description;
  }

  @Override
  public final String getDiagnosticsId() {
    return this.diagnosticsId;
  }

  @Override
  public final PrimerError getExposedError$primer_sdk_android_release() {
    return this.exposedError;
  }
}
