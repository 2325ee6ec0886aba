/*
 * Its onReceiveMessage has the same signature as ConversationObserver's, so one class can
 * implement both with a single method.
 */
package com.symevio.regulator.extra.utils.observers;

import com.symevio.regulator.objects.directMessages.ConversationMessage;

/**
 * Events for the list of conversations.
 */
public interface ConversationsObserver extends DirectMessagesObserver {
    void onConversationDeleted();

    void onReceiveMessage(ConversationMessage message);
}
