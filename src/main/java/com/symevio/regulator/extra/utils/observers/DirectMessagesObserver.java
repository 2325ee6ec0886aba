package com.symevio.regulator.extra.utils.observers;

/**
 * Any listener for direct-message events; DirectMessagesManager hands each event to the
 * observers that implement the matching sub-interface.
 */
public interface DirectMessagesObserver {
}
