/*
 * Shows one direct-message conversation, or lets the user pick participants and start a new one,
 * and keeps it in step with server data and live events. In new mode loadTags fetches the pickable
 * tags, the participant field filters them into suggestions, and the first sent message goes
 * through createConversation and sendMessage. In existing mode loadData fetches the conversation
 * with its latest messages, and scrolling to the oldest one pages further back through
 * loadMoreData. The activity registers with DirectMessagesManager as a ConversationObserver, so
 * incoming messages, writing-status events and new conversation ids arrive through its callbacks
 * and can turn a new conversation into a loaded one. dmConversation is the state all of these read
 * and change, and a one-second handler loop turns its participants' isWriting counters into the
 * writing indicator.
 */
package com.symevio.regulator.menu.directMessages;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.DMEditText;
import com.symevio.regulator.extra.utils.SocketConnectionManager;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.observers.ConversationObserver;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.objects.directMessages.Conversation;
import com.symevio.regulator.objects.directMessages.ConversationMessage;
import com.symevio.regulator.objects.directMessages.ConversationTag;
import com.symevio.regulator.objects.directMessages.Participant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMConversation extends FragmentActivity implements ConversationObserver {
    private View loaderViewBackground;
    private LoadingWheel loadingWheel;
    private TextView txtGroupTitle;
    private DMEditText groupTitleInput;
    private TextView txtParticipants;
    private DMEditText participantInput;
    private ListView tagsListView;
    private TextView txtWriting;
    private RecyclerView messagesList;
    private EditText inputView;
    private FrameLayout frameSubmit;

    /**
     * Parsed response of loadData; its conversation's messages seed the message adapter.
     */
    private ConversationMappingObject mConversation;
    /**
     * Every tag returned by loadTags; the participant filter searches this list.
     */
    private TagMappingObject mTags;
    private MessageAdapter adapter;
    private TagsAdapter tagsAdapter;

    /**
     * True while no server conversation exists yet; read from the new_conversation extra and
     * cleared once an id is adopted.
     */
    private boolean newConversation;
    private CustomActionBar customActionBar;
    /**
     * User to preselect as a participant in new mode; cleared after the first tag load so the
     * preselection happens once.
     */
    private User mUser;
    /**
     * Suggestions currently shown in tagsListView. The list is replaced rather than cleared, and
     * TagsAdapter reads this field on each call, so notifyDataSetChanged must follow every
     * replacement.
     */
    private List<ConversationTag> filteredTags = new ArrayList<>();
    /**
     * Ids and tags chosen as participants, kept in the same order; each selection or removal
     * changes both lists.
     */
    private final List<Integer> selectedTagsIds = new ArrayList<>();
    private final List<ConversationTag> selectedTags = new ArrayList<>();
    /**
     * Conversation being shown or built; null until the extras or createConversation set it, and
     * its id stays null for a local conversation the server does not know yet.
     */
    public Conversation dmConversation;
    /**
     * Count of messages already loaded. It is the skip offset for the next page and the position
     * isFirstItemDisplaying watches, starting from the took value in loadData and then following
     * the size of dmConversation.messages.
     */
    private Integer mSkip = 0;
    /**
     * Allows one page request at a time: cleared before loadMoreData runs and set again once its
     * response has been handled.
     */
    private boolean loadMore = true;
    private final Handler handler = new Handler();
    /**
     * Writing-indicator tick, posted on the main handler. Each tick decrements every positive
     * isWriting counter, so a participant set to 3 by onStatusChange stays listed for about three
     * ticks unless another status event arrives.
     */
    private final Thread runnable = new Thread(){
        @Override
        public void run() {
            StringBuilder writing = new StringBuilder();

            if(dmConversation != null && dmConversation.participants.size() > 0) {

                for(Participant participant: dmConversation.participants) {
                    if(participant.isWriting > 0) {
                        // Names are joined with commas, so two writers give "first, second is
                        // writing...".
                        if(writing.length() > 0) writing.append(", ");

                        writing.append(participant.firstName);
                        participant.isWriting--;
                    }
                }

                if(writing.length() > 0) {
                    writing.append(" is writing...");
                    txtWriting.setVisibility(View.VISIBLE);
                    txtWriting.setText(writing);
                } else {
                    txtWriting.setVisibility(View.GONE);
                }
            }

            // Rescheduling from inside the tick lets removeCallbacks stop the loop, and lets
            // onReceiveMessage restart it without starting a second chain.
            handler.postDelayed(this, 1000);
        }
    };
    /* Instance Methods ===================================================================================================== */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        /* Android Item Variable Declarations ===================================================================================================== */
        loaderViewBackground = findViewById(R.id.loaderViewBackground);
        loadingWheel = findViewById(R.id.loadingWheel);

        txtGroupTitle = findViewById(R.id.txtGroupTitle);
        groupTitleInput = findViewById(R.id.groupTitleInput);

        txtParticipants = findViewById(R.id.txtParticipants);
        participantInput = findViewById(R.id.participantInput);

        tagsListView = findViewById(R.id.tagsListView);
        messagesList = findViewById(R.id.messagesList);

        inputView = findViewById(R.id.input);
        txtWriting = findViewById(R.id.txtWriting);
        frameSubmit = findViewById(R.id.frameSubmit);

        /* -------------------------------------------------------------------------------------------------------------------------------------------------- */

        txtParticipants.setVisibility(View.GONE);
        participantInput.setVisibility(View.GONE);
        tagsListView.setVisibility(View.GONE);
        messagesList.setVisibility(View.GONE);
        inputView.setVisibility(View.GONE);
        frameSubmit.setVisibility(View.GONE);

        /* Intent Variable Declarations ===================================================================================================== */
        Bundle extras = getIntent().getExtras();

        if(extras != null){
            // The flag picks the mode: a new conversation may carry a user to preselect, an
            // existing one carries the Conversation to load.
            newConversation = (Boolean) extras.getSerializable("new_conversation");

            if(newConversation) {
                if(extras.containsKey("user"))
                    mUser = (User) extras.getSerializable("user");
            }
            else {
                dmConversation = (Conversation) extras.getSerializable("conversation");
            }
        }
        /* -------------------------------------------------------------------------------------------------------------------------------------------------- */

        /* Custom Action Bar ===================================================================================================== */
        customActionBar = new CustomActionBar(this, R.id.frameHeader,
                1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);

        // The title falls back to the new-conversation string until createConversation or loadData
        // supplies one.
        customActionBar.setValues(dmConversation != null ? dmConversation.conversationTitle() : getString(R.string.new_conversation), "");
        // Back returns RESULT_OK with an empty intent, then finishes and slides out.
        customActionBar.setBackAction(v -> {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        // The loader stays up until the load for the chosen mode finishes or fails.
        loaderViewBackground.setVisibility(View.VISIBLE);
        loadingWheel.setVisibility(View.VISIBLE);

        /* Initialization ===================================================================================================== */

        DirectMessagesManager.getDirectMessagesManager().registerObserver(this);

        // New mode only needs the pickable tags; an existing conversation is fetched together with
        // its messages.
        if(newConversation) {
            loadTags();
        } else {
            loadData();
        }

        // Starts the writing-indicator loop one second after creation.
        handler.postDelayed(runnable, 1000);

        /* List ===================================================================================================== */
        messagesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, true));

        /* Listeners ===================================================================================================== */
        frameSubmit.setOnClickListener(v -> {
            // Blank text is ignored. In new mode the conversation object is set first so that
            // sendMessage has a dmConversation to read; with one participant this may be an
            // existing conversation rather than a new one.
            if (validate(inputView.getText().toString())) {

                if(newConversation && selectedTagsIds.size() != 0) createConversation();
                sendMessage(this.inputView.getText().toString());
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing tells the other participants, once there is a conversation to name them.
                if (count > 0 && dmConversation != null) updateStatus();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    /* Private Methods ===================================================================================================== */
    private boolean validate(String message) {
        // True only when Validator.stringIsSet accepts the text; the send button does nothing
        // otherwise.
        if (Validator.stringIsSet(message))
            return true;
        return false;
    }

    /**
     * Fetches the tags a new conversation can include. On success it wires up the participant
     * field, the suggestion list and any preselected user; an empty or unparseable response shows
     * an error dialog instead.
     */
    private void loadTags() {
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "messenger/tags", null, response -> {
            if (response != null) {

                Gson gson = new Gson();
                try {
                    this.mTags = gson.fromJson(response.toString(), TagMappingObject.class);

                    if (mTags != null) {
                        txtParticipants.setVisibility(View.VISIBLE);
                        participantInput.setVisibility(View.VISIBLE);

                        participantInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // A count of 0 means text was only removed. If the deletion starts
                                // inside a chosen name, after its first character and up to its
                                // end, the whole name is cut out and that tag deselected. For
                                // "sales, support, " with a character deleted at start 3, "sales"
                                // spans 0 to 5 and 0 < 3 <= 5, so "sales" is removed and the
                                // cursor goes to 0.
                                if (count == 0) {
                                    for (ConversationTag tag : selectedTags) {
                                        int index = s.toString().indexOf(tag.name);
                                        if (index > -1) {
                                            index += tag.name.length();

                                            if (index - tag.name.length() < start && start <= index) {
                                                participantInput.setText(s.toString().replace(tag.name, ""));
                                                participantInput.setSelection(index - tag.name.length());
                                                selectedTagsIds.remove(tag.id);
                                                selectedTags.remove(tag);

                                                // With nothing selected there is no one to send to,
                                                // so the composer hides.
                                                if (selectedTagsIds.size() == 0) {
                                                    inputView.setVisibility(View.GONE);
                                                    frameSubmit.setVisibility(View.GONE);
                                                }

                                                // A group title is only offered for two or more
                                                // participants.
                                                if (selectedTagsIds.size() < 2) {
                                                    txtGroupTitle.setVisibility(View.GONE);
                                                    groupTitleInput.setVisibility(View.GONE);
                                                }

                                                // Only one name is removed per edit; selectedTags
                                                // was just changed, so the loop over it must not
                                                // continue.
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Suggestions are rebuilt on every edit; empty text leaves none.
                                filteredTags = new ArrayList<>();

                                if (Validator.stringIsSet(s.toString())) {
                                    String query = s.toString().toLowerCase();

                                    // After a choice, the field holds "name, " entries, so only
                                    // the text after the last ", " is searched. For "sales, sup"
                                    // the last comma is at 5, the length 10 is at least 7, and the
                                    // query becomes "sup".
                                    if(selectedTagsIds.size() > 0 && query.contains(",")) {
                                        int index = query.lastIndexOf(",");

                                        // Only the text after the last ", " separator is searched
                                        if (query.length() >= index + 2)
                                            query = query.substring(index + 2);
                                    }

                                    // Removes any complete "name, " entry still left in the query.
                                    for(ConversationTag tag : selectedTags)
                                        query = query.replace(tag.name + ", ", "");

                                    // Case-insensitive substring match that skips tags already
                                    // chosen.
                                    for (ConversationTag tag : DMConversation.this.mTags.tags) {
                                        if (tag.name.toLowerCase().contains(query) && !selectedTagsIds.contains(tag.id))
                                            filteredTags.add(tag);
                                    }
                                }

                                tagsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void afterTextChanged(Editable s) { }
                        });

                        tagsAdapter = new TagsAdapter();

                        tagsListView.setAdapter(tagsAdapter);
                        // Choosing a suggestion adds it to both selection lists, shows the
                        // composer, rewrites the field as "name, " entries and clears the
                        // suggestions.
                        tagsListView.setOnItemClickListener((parent, view, position, id) -> {
                            selectedTagsIds.add(filteredTags.get(position).id);
                            selectedTags.add(filteredTags.get(position));

                            inputView.setVisibility(View.VISIBLE);
                            frameSubmit.setVisibility(View.VISIBLE);

                            updateParticipantsList();

                            filteredTags = new ArrayList<>();

                            tagsAdapter.notifyDataSetChanged();

                            if(selectedTags.size() > 1) {
                                txtGroupTitle.setVisibility(View.VISIBLE);
                                groupTitleInput.setVisibility(View.VISIBLE);
                            } else {
                                txtGroupTitle.setVisibility(View.GONE);
                                groupTitleInput.setVisibility(View.GONE);
                            }
                        });

                        // Tag loading is done, so the picker replaces the loader and the keyboard
                        // opens on the participant field.
                        tagsListView.setVisibility(View.VISIBLE);
                        loaderViewBackground.setVisibility(View.GONE);
                        loadingWheel.setVisibility(View.GONE);

                        participantInput.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

                        if(imm != null)
                            imm.showSoftInput(participantInput, InputMethodManager.SHOW_IMPLICIT);

                        // Preselects the extra user by comparing its userId with each tag id as
                        // text, stopping at the first match; mUser is then cleared so this runs
                        // only once.
                        if(mUser != null) {
                            for (ConversationTag tag : mTags.tags) {
                                if (String.valueOf(tag.id).equals(mUser.userId)) {
                                    selectedTagsIds.add(tag.id);
                                    selectedTags.add(tag);

                                    inputView.setVisibility(View.VISIBLE);
                                    frameSubmit.setVisibility(View.VISIBLE);

                                    updateParticipantsList();

                                    filteredTags = new ArrayList<>();

                                    tagsAdapter.notifyDataSetChanged();

                                    inputView.requestFocus();
                                    break;
                                }
                            }

                            mUser = null;
                        }
                    } else {
                        // A response that maps to nothing is reported as a functional error.
                        CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                } catch (JsonSyntaxException e) {
                    // For unparseable JSON the parser's message is shown and the loader hidden.
                    CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), e.toString());
                    dialog.setBtnOption1(dialog.simpleDismiss());
                    loaderViewBackground.setVisibility(View.GONE);
                    loadingWheel.setVisibility(View.GONE);
                }
            } else {
                CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                loaderViewBackground.setVisibility(View.GONE);
                loadingWheel.setVisibility(View.GONE);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Rewrites the participant field as every selected name followed by ", ", such as "sales,
     * support, ", and moves the cursor to the end so typing starts a new search.
     */
    private void updateParticipantsList() {
        StringBuilder sb = new StringBuilder();

        for(ConversationTag tag: selectedTags) {
            sb.append(tag.name);
            sb.append(", ");
        }

        participantInput.setText(sb.toString());
        participantInput.setSelection(participantInput.getText().length());
    }

    /**
     * Fetches the conversation with its latest messages and switches the screen from picker to
     * message view. It runs at start for an existing conversation and again whenever a new
     * conversation gets its server id.
     */
    private void loadData() {
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, "messenger/conversations/" + dmConversation.id, null, response -> {
            if (response != null) {

                Gson gson = new GsonBuilder().registerTypeAdapter(ConversationMessage.class, new ConversationMessage.ConversationMessageRequestDeserializer()).create();
                try{
                    this.mConversation = gson.fromJson(response.toString(), ConversationMappingObject.class);

                    if (mConversation != null) {
                        // The reversal pairs with the reversed LinearLayoutManager set in
                        // onCreate, which draws adapter position 0 at the bottom.
                        if(Validator.listHasItems(mConversation.conversation.messages))
                            Collections.reverse(mConversation.conversation.messages);

                        // The server's took value, parsed as an integer, becomes the skip offset
                        // for the first page request.
                        mSkip = Integer.parseInt(mConversation.conversation.took);
                        String title = mConversation.conversation.conversationTitle();

                        if(Validator.stringIsSet(title))
                            customActionBar.setTitle(title);

                        // The adapter gets its own list; dmConversation.messages is extended
                        // separately below, so later additions go to both.
                        adapter = new MessageAdapter(DMConversation.this, new ArrayList<>(mConversation.conversation.messages));
                        // Scrolling until the oldest loaded message is fully visible asks for the
                        // next page; loadMore blocks repeat requests while one is pending.
                        messagesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                if (isFirstItemDisplaying(recyclerView) && loadMore) {
                                    loadMore = false;

                                    loadMoreData();
                                }
                            }
                        });

                        messagesList.setAdapter(adapter);
                        dmConversation.messages.addAll(mConversation.conversation.messages);

                        txtParticipants.setVisibility(View.GONE);
                        participantInput.setVisibility(View.GONE);
                        tagsListView.setVisibility(View.GONE);

                        messagesList.setVisibility(View.VISIBLE);
                        inputView.setVisibility(View.VISIBLE);
                        frameSubmit.setVisibility(View.VISIBLE);
                        loaderViewBackground.setVisibility(View.GONE);
                    } else {
                        CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }

                    loadingWheel.setVisibility(View.GONE);
                } catch (JsonSyntaxException e) {
                    CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), e.toString());
                    dialog.setBtnOption1(dialog.simpleDismiss());
                    loaderViewBackground.setVisibility(View.GONE);
                    loadingWheel.setVisibility(View.GONE);
                }
            } else {
                CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                loaderViewBackground.setVisibility(View.GONE);
                loadingWheel.setVisibility(View.GONE);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Requests the next older page with mSkip as the offset, for example skip=20 after twenty
     * messages, showing the loader meanwhile.
     */
    private void loadMoreData() {
        loadingWheel.setVisibility(View.VISIBLE);
        loaderViewBackground.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("messenger/conversations/" + dmConversation.id + "/messages");
        builder.appendQueryParameter("skip", mSkip.toString());

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            if (response == null) {
                CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            Gson gson = new GsonBuilder().registerTypeAdapter(ConversationMessage.class, new ConversationMessage.ConversationMessageRequestDeserializer()).create();

            try {
                MessageMappingObject messages = gson.fromJson(response.toString(), MessageMappingObject.class);

                if (messages != null) {
                    // A page for another conversation, or an empty page, changes nothing.
                    if(dmConversation.id.equals(messages.id) && messages.messages.size() > 0) {
                        // Reversed as in loadData so the page continues the adapter's ordering.
                        Collections.reverse(messages.messages);

                        // Each deserialized sender gets its id and avatar from the message's own
                        // fields before display.
                        for(ConversationMessage message: messages.messages) {
                            message.sender.id = message.userId;
                            message.sender.avatar = message.avatar;
                        }

                        adapter.addAll(new ArrayList<>(messages.messages));
                        dmConversation.messages.addAll(messages.messages);

                        // The offset follows every message now held, including ones received live.
                        mSkip = dmConversation.messages.size();
                    }
                } else {
                    CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
            } catch (JsonSyntaxException e) {
                CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), e.toString());
                dialog.setBtnOption1(dialog.simpleDismiss());
            }

            // Paging is enabled again once a response has been parsed or has failed to parse.
            loadMore = true;

            loadingWheel.setVisibility(View.GONE);
            loaderViewBackground.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Posts one message. A conversation with a server id is addressed by that id; a local one
     * sends its title, or an empty string, and the chosen participant ids instead. JSON errors
     * while building the parameters are only printed.
     */
    private void sendMessage(String message) {
        JSONObject params  = new JSONObject();

        try {
            if(dmConversation.id != null) {
                params.put("id", dmConversation.id);
            } else {
                params.put("title", Validator.stringIsSet(dmConversation.title) ? dmConversation.title : "");

                JSONArray array = new JSONArray();

                for(Integer id: this.selectedTagsIds)
                    array.put(id);

                params.put("participant_ids", array);
            }

            params.put("message", message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "messenger/conversations/messages/send-message", params, response -> {
            if (response != null) {
                // The input is cleared as soon as any response arrives, before the result is
                // parsed.
                this.inputView.setText("");
                Gson gson = new Gson();

                try {
                    // Apart from parse errors, only a null result is reported as an error.
                    Result result = gson.fromJson(response.toString(), Result.class);

                    if (result == null) {
                        CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                } catch (JsonSyntaxException e) {
                    CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), e.toString());
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
            } else {
                CustomDialog dialog = new CustomDialog(DMConversation.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            }
            return Unit.INSTANCE;
        });

    }

    /* Public Methods ===================================================================================================== */
    @Override
    public void onReceiveMessage(ConversationMessage message) {
        // All handling runs on the UI thread because it changes the adapter and views.
        runOnUiThread(() -> {
            if (dmConversation == null) return;

            // Messages already held are ignored, so a repeated delivery adds nothing.
            if (message.conversationId.equals(dmConversation.id) && !dmConversation.containsMessage(message)) {

                // The first message of a just-created conversation triggers a full reload instead
                // of a single insert, which turns the picker into the message view.
                if(dmConversation.id != null && newConversation) {
                    newConversation = false;

                    loadData();

                } else {
                    message.sender.id = message.userId;
                    message.sender.avatar = message.avatar;

                    adapter.addToStart(message);

                    // A participant who has just sent a message is no longer shown as writing.
                    for(Participant participant: dmConversation.participants) {
                        if(participant.userId.equals(message.fromId)) {
                            participant.isWriting = 0;
                        }
                    }

                    // Removing the pending tick and then posting one redraws the indicator at once
                    // while keeping a single tick chain.
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);

                    dmConversation.messages.add(message);

                    // Keeps the page offset equal to the number of messages held.
                    mSkip = dmConversation.messages.size();
                }
            }
            else if (newConversation && Validator.stringIsSet(message.conversationId.toString())) {
                // While still new, a message carrying a conversation id that does not match the
                // current one gives this conversation that id, and the conversation is then
                // loaded.
                dmConversation.id = message.conversationId;

                loadData();
            }
        });
    }

    /**
     * Marks the matching participant as writing for three indicator ticks; events for other
     * conversations are ignored.
     */
    @Override
    public void onStatusChange(DirectMessagesManager.DirectMessagesResponse response) {
        // The event's conversationId goes through Integer.valueOf before it is compared with the
        // Integer id.
        if(dmConversation != null && Integer.valueOf(response.conversationId).equals(dmConversation.id)) {

            for(Participant participant: dmConversation.participants) {
                if(participant.userId.equals(response.id)) {
                    participant.isWriting = 3;
                }
            }
        }
    }

    /**
     * Adopts the id of a conversation reported as new, leaves new mode and loads it.
     */
    @Override
    public void onNewConversation(Integer conId) {
        dmConversation.id = conId;
        newConversation = false;

        loadData();
    }

    /**
     * Sets dmConversation before the first send in new mode. With one participant it reuses a
     * conversation from DirectMessagesManager whose lastUserId is that participant and only
     * updates the title. Otherwise it builds a local conversation without an id, typed single or
     * group, titled from the group field, with one participant per selected tag.
     */
    public void createConversation() {
        if(selectedTagsIds.size() == 1) {
            for (Conversation conversation : DirectMessagesManager.getDirectMessagesManager().conversations) {
                if (selectedTagsIds.get(0).equals(conversation.lastUserId)) {
                    dmConversation = conversation;

                    customActionBar.setTitle(conversation.conversationTitle());

                    return;
                }
            }
        }

        Conversation conversation = new Conversation();
        conversation.type = (selectedTagsIds.size() == 1) ? "single" : "group";
        // lastUserId is the participant chosen most recently.
        conversation.lastUserId = selectedTagsIds.get(selectedTagsIds.size() - 1);
        conversation.title = groupTitleInput.getText().toString();

        List<Participant> participants = new ArrayList<>();
        for(ConversationTag tag: selectedTags) {
            Participant participant = new Participant();
            participant.userId = tag.id;
            participant.fullName = tag.name;

            participants.add(participant);
        }

        conversation.participants = participants;

        dmConversation = conversation;
    }

    /**
     * Sends a writing status over the socket with the conversation id and the user id of each
     * participant; it runs on each insertion in the message input once dmConversation exists.
     */
    public void updateStatus() {
        try {
            JSONObject params = new JSONObject();
            params.put("conversation_id", dmConversation.id);

            JSONArray array = new JSONArray();
            for(Participant participant: dmConversation.participants) {
                array.put(participant.userId);
            }

            params.put("ids", array);

            SocketConnectionManager.getSocketConnectionManager().sendMessage("messenger:show-writing", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the last fully visible position equals mSkip - 1, the oldest loaded message in the
     * reversed layout. With 20 messages loaded, mSkip is 20, and position 19 coming fully into
     * view starts a page load. An empty adapter never triggers it.
     */
    private boolean isFirstItemDisplaying(RecyclerView itemList) {
        if (itemList.getAdapter().getItemCount() != 0) {

            int lastVisibleItemPosition = ((LinearLayoutManager)itemList.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition == mSkip - 1)
                return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering and removing the tick keep callbacks and the indicator loop from reaching
        // the destroyed activity.
        DirectMessagesManager.getDirectMessagesManager().removeObserver(this);

        handler.removeCallbacks(runnable);
    }

    /* Embedded Classes ===================================================================================================== */
    private class TagsAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        private TagsAdapter() {
            mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        /**
         * Counts the outer filteredTags each time, so a replaced list shows up on the next
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return filteredTags.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because rows have no stable identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;

            TagHolder holder;
            // Recycled rows reuse the holder stored in their tag, which avoids repeat findViewById
            // calls.
            if(convertView == null) {
                holder = new TagHolder();
                rowView = mInflater.inflate(R.layout.cell_universal_item_title_info, parent, false);

                holder.txtTitle = rowView.findViewById(R.id.txtTitle);

                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (TagHolder) rowView.getTag();
            }

            final ConversationTag tag = filteredTags.get(position);

            holder.txtTitle.setText(tag.name);

            return rowView;
        }
    }

    /**
     * Gson target for the loadData response.
     */
    private static class ConversationMappingObject implements Serializable {
        public String status;
        public Conversation conversation;
    }

    /**
     * Gson target for the tag list response.
     */
    private static class TagMappingObject implements Serializable {
        public List<ConversationTag> tags;
    }

    /**
     * Gson target for one page of older messages; its id lets loadMoreData drop pages that belong
     * to another conversation.
     */
    private static class MessageMappingObject implements Serializable {
        public Integer id; //conversation id!
        public List<ConversationMessage> messages = new ArrayList<>();
    }

    /**
     * Holds the title view of a recycled tag row.
     */
    private static class TagHolder {
        public TextView txtTitle;
    }
}
