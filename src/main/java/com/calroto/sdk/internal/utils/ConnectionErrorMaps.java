/*
 * Holds two int tables that turn values into small case numbers for switch statements. CAUSE_CODES
 * turns a connection failure cause into the branch ConnectionListener.onFailure takes, and the
 * second table turns a service event type's ordinal into 1 or 2. Both tables are filled once in
 * the static initializer, before any lookup.
 */
package com.calroto.sdk.internal.utils;

import com.calroto.sdk.services.LayerReceiver;
import com.calroto.transport.connection.Connector$Failure;

// Switch lookup tables for connection failure causes and service event types
final class ConnectionErrorMaps {
    /**
     * Indexed by cause minus one, so causes 1, 2 and 3 map to cases 1, 2 and 3; a cause outside 1
     * to 3 indexes past the three slots and throws.
     */
    static final int[] CAUSE_CODES;
    static final int[] $SwitchMap$com$layer$sdk$services$LayerReceiver$ServiceEvent$Type;

    static {
        Connector$Failure.all();
        CAUSE_CODES = new int[3];
        try {
            CAUSE_CODES[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CAUSE_CODES[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CAUSE_CODES[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Sized by the number of event types, so any type not assigned below keeps 0, which
        // matches no case.
        $SwitchMap$com$layer$sdk$services$LayerReceiver$ServiceEvent$Type = new int[LayerReceiver.ServiceEvent.Type.values().length];
        try {
            $SwitchMap$com$layer$sdk$services$LayerReceiver$ServiceEvent$Type[LayerReceiver.ServiceEvent.Type.CONNECTION_AVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$layer$sdk$services$LayerReceiver$ServiceEvent$Type[LayerReceiver.ServiceEvent.Type.CONNECTION_UNAVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
