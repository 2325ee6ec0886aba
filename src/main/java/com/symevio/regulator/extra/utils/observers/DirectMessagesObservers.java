package com.symevio.regulator.extra.utils.observers;

import com.symevio.regulator.menu.directMessages.DirectMessagesManager;

/**
 * The subject side of the direct-message events: keeps observers and notifies them.
 */
public interface DirectMessagesObservers {
    void registerObserver(DirectMessagesObserver observer);

    void removeObserver(DirectMessagesObserver observer);

    void notifyObservers(String function, DirectMessagesManager.DirectMessagesResponse response);
}
