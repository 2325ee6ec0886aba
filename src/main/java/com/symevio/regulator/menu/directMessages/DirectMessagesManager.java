/*
 * Keeps one process-wide DirectMessagesManager that passes direct-message events on to registered
 * observers. initialize must run before getDirectMessagesManager is used, because it creates both
 * the instance and its observer list. Each of the four event methods hands an event name to
 * notifyObservers. notifyObservers walks the observers and calls only the callbacks of the
 * interfaces each one implements. A received message goes to both single-conversation and
 * conversation-list observers.
 */
package com.symevio.regulator.menu.directMessages;

import com.symevio.regulator.extra.utils.observers.ConversationObserver;
import com.symevio.regulator.extra.utils.observers.ConversationsObserver;
import com.symevio.regulator.extra.utils.observers.DirectMessagesObserver;
import com.symevio.regulator.extra.utils.observers.DirectMessagesObservers;
import com.symevio.regulator.objects.directMessages.Conversation;
import com.symevio.regulator.objects.directMessages.ConversationMessage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DirectMessagesManager implements DirectMessagesObservers {

    private static DirectMessagesManager directMessagesManager;

    /**
     * Package-visible so that screens in this package can replace it directly, as DMConversations
     * does after a load.
     */
    List<Conversation> conversations;

    /**
     * Created only in initialize, not in the constructor.
     */
    private ArrayList<DirectMessagesObserver> observers;

    public DirectMessagesManager() {
        conversations = new ArrayList<>();
    }

    /**
     * Returns null until initialize has run.
     */
    public static DirectMessagesManager getDirectMessagesManager() {
        return directMessagesManager;
    }

    public static void initialize() {
        // A repeat call to initialize replaces the instance, which drops every registered observer
        // and the conversations list.
        directMessagesManager = new DirectMessagesManager();
        directMessagesManager.observers = new ArrayList<>();
    }

    public void newConversation(DirectMessagesResponse response) {
        notifyObservers("newConversation", response);
    }

    public void conversationDeleted(DirectMessagesResponse response) {
        notifyObservers("conversationDeleted", response);
    }

    public void statusChange(DirectMessagesResponse response) {
        // Status changes travel under the name showWriting, which notifyObservers routes to
        // onStatusChange.
        notifyObservers("showWriting", response);
    }

    public void receiveMessage(DirectMessagesResponse response) {
        notifyObservers("receiveMessage", response);
    }

    @Override
    public void registerObserver(DirectMessagesObserver observer) {
        // Registering the same observer twice is ignored, so each observer gets one callback per
        // event.
        if(!observers.contains(observer))
            observers.add(observer);
    }

    @Override
    public void removeObserver(DirectMessagesObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers(String function, DirectMessagesResponse response) {
        // An observer that implements both interfaces gets two callbacks for a received message,
        // one per interface. A name that matches no case calls nothing.
        for (DirectMessagesObserver observer : observers) {
            switch (function) {
                case "newConversation":
                    if (ConversationObserver.class.isAssignableFrom(observer.getClass())) {
                        ConversationObserver conversationObserver =
                                (ConversationObserver)observer;
                        // A new conversation passes only the response id to the observer.
                        conversationObserver.onNewConversation(response.id);
                    }
                    break;
                case "conversationDeleted":
                    if (ConversationsObserver.class.isAssignableFrom(observer.getClass())) {
                        ConversationsObserver conversationObserver =
                                (ConversationsObserver)observer;
                        conversationObserver.onConversationDeleted();
                    }
                    break;
                case "showWriting":
                    if (ConversationObserver.class.isAssignableFrom(observer.getClass())) {
                        ConversationObserver conversationObserver =
                                (ConversationObserver)observer;
                        conversationObserver.onStatusChange(response);
                    }
                    break;
                case "receiveMessage":
                    if (ConversationObserver.class.isAssignableFrom(observer.getClass())) {
                        ConversationObserver conversationObserver =
                                (ConversationObserver)observer;
                        conversationObserver.onReceiveMessage(response.message);
                    }
                    if (ConversationsObserver.class.isAssignableFrom(observer.getClass())) {
                        ConversationsObserver conversationsObserver =
                                (ConversationsObserver)observer;
                        conversationsObserver.onReceiveMessage(response.message);
                    }
                    break;
            }
        }
    }

    public static class DirectMessagesResponse
            implements Serializable {

        public Integer id;

        public String name;

        /**
         * Filled from the conversation_id JSON key; unlike the other fields, it is
         * package-visible.
         */
        @SerializedName("conversation_id")
        String conversationId;

        public ConversationMessage message;
    }
}
