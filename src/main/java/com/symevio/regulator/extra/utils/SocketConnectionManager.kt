package com.symevio.regulator.extra.utils

import android.util.Log
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.menu.directMessages.DirectMessagesManager
import com.symevio.regulator.objects.directMessages.ConversationMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException
import org.json.JSONObject

open class SocketConnectionManager {

    // define generic variables
    private var socket: Socket? = null
    var token: String = ""

    fun connect(token: String) {
        // startup options
        val opts = IO.Options()

        // make sure new connection created, authenticate with socket
        opts.forceNew = true
        opts.secure = true
        opts.query = "token=$token&api=mobile"

        // set path for socket
        opts.path = "/socket/socket-io"

        // set websocket as sole transport
        opts.transports = arrayOf("websocket")

        // for local connection, we have to bypass ssl
        if (Settings.getServer() == "https://localregulator/") {
            // create client
            val client = UnsafeOkHttpClient.getUnsafeOkHttpClient()

            // set client for websocket communications
            IO.setDefaultOkHttpWebSocketFactory(client)
            IO.setDefaultOkHttpCallFactory(client)

            // add web socket and call factory to options
            opts.callFactory = client
            opts.webSocketFactory = client
        }

        // define socket connection
        try {
            socket = IO.socket(Settings.getSocketServer(), opts);
        } catch (e: URISyntaxException) {
            throw RuntimeException(e);
        }

        // listen for specific events
        socket?.on("messenger:start-conversation") { args ->

            // create new GSON object, register type adapter to create objects of various classes
            val gs = GsonBuilder()
                    .registerTypeAdapter(
                            ConversationMessage::class.java,
                            ConversationMessage.ConversationMessageDeserializer()
                    )
                    .create()

            // converts json to object
            val response =
                    gs.fromJson(
                            args[0].toString(),
                            DirectMessagesManager.DirectMessagesResponse::class.java
                    )

            // forward response to direct messages manager
            DirectMessagesManager.getDirectMessagesManager().newConversation(response)
        }?.on("messenger:remove-conversation") { args ->

            // create new GSON object
            val gs = Gson()

            // convert json to gson response object
            val response =
                    gs.fromJson(
                            args[0].toString(),
                            DirectMessagesManager.DirectMessagesResponse::class.java
                    )

            // forward response to direct messages manager
            DirectMessagesManager.getDirectMessagesManager().conversationDeleted(response)
        }?.on("messenger:show-writing") { args ->

            // create new GSON object
            val gs = Gson()

            // convert json to gson response object
            val response =
                    gs.fromJson(
                            args[0].toString(),
                            DirectMessagesManager.DirectMessagesResponse::class.java
                    )

            // forward response to direct messages manager
            DirectMessagesManager.getDirectMessagesManager().statusChange(response)
        }?.on("messenger:receive-message") { args ->

            // create new GSON object, register type adapter to create objects of various classes
            val gs = GsonBuilder()
                    .registerTypeAdapter(
                            ConversationMessage::class.java,
                            ConversationMessage.ConversationMessageDeserializer()
                    )
                    .create()

            // converts json to object
            val response =
                    gs.fromJson(
                            args[0].toString(),
                            DirectMessagesManager.DirectMessagesResponse::class.java
                    )

            // forward response to direct messages manager
            DirectMessagesManager.getDirectMessagesManager().receiveMessage(response)
        }

        // connect socket connection
        socket?.connect()?.on("connect") {
            Log.d("SOCKET", "EVENT_CONNECT")
        }?.on("disconnect") {
            Log.d("SOCKET", "EVENT_DISCONNECT")
        }?.on("error") {
            Log.d("SOCKET", "EVENT_ERROR")
        }?.on("connect_error") {
            Log.d("SOCKET", "EVENT_CONNECT_ERROR")
        }
    }

    // define function to send message to socket server
    // first argument is the event to send, second argument is the payload
    fun sendMessage(event: String, payload: JSONObject) {
        // initialize socket connection if not already done
        if (socket == null) {
            connect(token)
        }

        // emit object with specified event and particular payload
        socket!!.emit(event, payload)
    }

    companion object {
        // define socket connection manager
        private var socketConnectionManager: SocketConnectionManager? = null

        // function to get any existing socket connection manager
        @JvmStatic
        fun getSocketConnectionManager(): SocketConnectionManager? {
            return socketConnectionManager
        }

        // function to initialize socket connections
        fun initialize() {
            // assign new instance of socket connection manager to socket manager
            socketConnectionManager = SocketConnectionManager()

            // initialize direct messages manager
            DirectMessagesManager.initialize()
        }
    }
}
