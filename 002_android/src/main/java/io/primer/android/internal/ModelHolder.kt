/*
 * Wraps one NetworkClient2 instance, exposed through the read-only model property.
 */
package io.primer.android.internal

class ModelHolder(val model: NetworkClient2)
