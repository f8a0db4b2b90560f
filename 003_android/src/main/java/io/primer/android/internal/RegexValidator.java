/*
 * InputValidator that checks text against an optional regex.
 */
package io.primer.android.internal;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class RegexValidator implements InputValidator {
  public final Regex pattern;

  public RegexValidator(Regex regex) {
    this.pattern = regex;
  }

  // Without a pattern every value is accepted.
  @Override
  public final boolean isValid(String value) {
    Regex regex = this.pattern;
    // The trimmed value must match the whole pattern, so "  abc " is checked as "abc".
    return (regex == null) || regex.matches(StringsKt.trim(value).toString());
  }
}
