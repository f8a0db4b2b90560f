package io.primer.android.internal

/**
 * A per-module instance that [ServiceFactory] creates; it holds no state of its own.
 */
class ServiceInstance
