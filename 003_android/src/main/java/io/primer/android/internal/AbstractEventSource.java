/*
 * Abstract base that adds no members to the HttpRepository interface it implements.
 */
package io.primer.android.internal;

public abstract class AbstractEventSource implements HttpRepository {}
