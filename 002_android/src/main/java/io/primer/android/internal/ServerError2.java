/*
 * A PrimerException for a server error code. Its description reads "Server error [code]", and it
 * keeps the given diagnostics id or generates one when none is passed. That id is wrapped in the
 * exposed error.
 */
package io.primer.android.internal;

import io.primer.android.domain.error.models.PrimerError;

public final class ServerError2 extends PrimerException {
  public final int code;
  public final String description;
  public final String diagnosticsId;
  public final ExposedPrimerError exposedError;

  public ServerError2(int code, String diagnosticsId) {
    super(null);
    this.code = code;
    StringBuilder builder = StringBuilderUtils.create("Server error [");
    // Code 500, for example, gives the description "Server error [500]".
    builder.append(getCode());
    builder.append(']');
    this.description = builder.toString();
    if (diagnosticsId == null) {
      diagnosticsId = UuidGenerator.generate("randomUUID().toString()");
    }
    this.diagnosticsId = diagnosticsId;
    // Runs after the diagnostics id is assigned, so the exposed error carries the same id as
    // getDiagnosticsId, even when that id was generated.
    this.exposedError = new ExposedPrimerError(getDiagnosticsId());
  }

  public int getCode() {
    return this.code;
  }

  @Override
  public String getDescription() {
    return this.description;
  }

  @Override
  public String getDiagnosticsId() {
    return this.diagnosticsId;
  }

  @Override
  public PrimerError getExposedError$primer_sdk_android_release() {
    return this.exposedError;
  }
}
