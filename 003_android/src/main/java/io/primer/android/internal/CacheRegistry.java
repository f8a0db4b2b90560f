/*
 * Holds one static, insertion-ordered map shared by all callers, plus a single static INSTANCE of
 * this class.
 */
package io.primer.android.internal;

import java.util.LinkedHashMap;

public final class CacheRegistry implements PaymentMethodCheckerList {
    public static final CacheRegistry INSTANCE = new CacheRegistry();
    public static final LinkedHashMap registry = new LinkedHashMap();
}
