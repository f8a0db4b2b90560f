package io.primer.android.internal;

import kotlin.text.Regex;

/**
 * Group 1 holds the prefix and group 2 the digits. For example, "62812345678" gives "628" and
 * "12345678".
 */
public final class PhoneNumberRegex {
  // Optional "+", then "628", then 8 to 10 digits.
  public static final Regex pattern = new Regex("^(\\+?628)(\\d{8,10})$");
}
