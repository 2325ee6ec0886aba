/*
 * A screen that shows one conversation implements these callbacks. As a DirectMessagesObserver, it
 * can be passed to DirectMessagesObservers.registerObserver.
 */
package com.symevio.regulator.extra.utils.observers;

import com.symevio.regulator.menu.directMessages.DirectMessagesManager;
import com.symevio.regulator.objects.directMessages.ConversationMessage;

/**
 * Events for an open conversation.
 */
public interface ConversationObserver extends DirectMessagesObserver {
    void onNewConversation(Integer conversationId);

    void onStatusChange(DirectMessagesManager.DirectMessagesResponse response);

    void onReceiveMessage(ConversationMessage message);
}
