/*
 * Flow collector that turns each AsyncPaymentMethodConfig into a KeyedEventData holding the fixed
 * key plus the config's paymentMethodConfigId and locale, then sends it to the FlowSink.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class KeyedEmitter implements FlowCollector {
    public final FlowSink handler;
    public final String key;

    public KeyedEmitter(FlowSink handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // A value of any other type throws ClassCastException before anything is sent.
        AsyncPaymentMethodConfig config = (AsyncPaymentMethodConfig) value;
        this.handler.send(new KeyedEventData(this.key, config.paymentMethodConfigId, config.locale));
        return Unit.INSTANCE;
    }
}
