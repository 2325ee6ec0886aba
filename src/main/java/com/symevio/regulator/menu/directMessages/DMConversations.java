/*
 * Shows the list of direct message conversations and keeps it in step with the server and with
 * pushed events. onCreate builds the header and views, registers with the DirectMessagesManager
 * singleton and calls loadData. loadData fetches messenger/conversations, parses it with Gson into
 * mConversations and installs a fresh ConversationListAdapter. refreshData does the same fetch but
 * keeps the adapter and only notifies it. The adapter reads mConversations directly, so each new
 * parse must be followed by a new adapter or a notify. Incoming messages call refreshData,
 * deletions call loadData, and coming back with RESULT_OK from a screen started with request code
 * 1 also reloads.
 */
package com.symevio.regulator.menu.directMessages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.utils.observers.ConversationsObserver;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.directMessages.Conversation;
import com.symevio.regulator.objects.directMessages.ConversationMessage;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

import kotlin.Unit;

public class DMConversations extends FragmentActivity implements ConversationsObserver {

    /**
     * Obtained in the constructor with the activity as its context; every fetch and the leave
     * request go through it.
     */
    private final NetworkRequestManager requestManager;
    private LoadMoreListView lvConversations;
    private FrameLayout txtNoConversations;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ConversationListAdapter adapter;
    private RelativeLayout loaderView;

    /**
     * Last parsed server response. The adapter takes its row count and row data from this field's
     * conversations list.
     */
    private ConversationsMappingObject mConversations;
    private SideMenu sideMenu;

    public DMConversations() {
        requestManager = NetworkRequestManager.Companion.getInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations);
        sideMenu = new SideMenu(this);

        loaderView = findViewById(R.id.loaderView);

        CustomActionBar header = new CustomActionBar(this, R.id.frameHeader, 0, R.id.btnBack,
                R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        header.addBtnTextSize();
        // The option button shows a plus sign and opens an empty conversation screen.
        header.setValues(getString(R.string.direct_messages).toUpperCase(), "+  ");
        header.setOptionAction(v -> {
            Intent intent = new Intent(DMConversations.this, DMConversation.class);
            intent.putExtra("new_conversation", true);
            // Request code 1 is checked in onActivityResult, so creating a conversation
            // successfully reloads this list.
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });
        // The back button opens the side menu instead of finishing the activity.
        header.setBackAction(v -> sideMenu.showSlidingMenu());

        lvConversations = findViewById(R.id.lvConversations);
        // The list and the empty-state view both start hidden; loadData chooses which one to show
        // once a reply arrives.
        lvConversations.setVisibility(View.GONE);

        txtNoConversations = findViewById(R.id.txtNoConversations);
        txtNoConversations.setVisibility(View.GONE);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh runs the full loadData, which rebuilds the adapter, not the lighter
        // refreshData.
        swipeRefreshLayout.setOnRefreshListener(this::loadData);

        // Registered here and removed in onDestroy, so pushed events reach this screen for its
        // whole lifetime, including while another activity is on top.
        DirectMessagesManager.getDirectMessagesManager().registerObserver(this);

        loaderView.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Fetches the conversation list and rebuilds the adapter. Each of the three handled paths
     * (null reply, parsed result, parse error) hides both the pull-to-refresh indicator and the
     * loader overlay, so the screen is not left blocked after a reply.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);
        requestManager.jsonObjectRequest(Request.Method.GET,"messenger/conversations", null,
                response -> {
            // A null reply is treated as a failed request: an error dialog is shown and the list
            // already on screen is left unchanged.
            if(response == null) {
                CustomDialog dialog = new CustomDialog(DMConversations.this, -1,
                        getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                swipeRefreshLayout.setRefreshing(false);
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                // Gson maps the top-level conversations array onto the single field of the mapping
                // object.
                mConversations = gson.fromJson(response.toString(), ConversationsMappingObject.class);
                if (mConversations != null) {
                    // On an empty result only the empty-state view shows; any earlier adapter
                    // stays attached and now reads an empty list.
                    if (mConversations.conversations.isEmpty()) {
                        lvConversations.setVisibility(View.GONE);
                        txtNoConversations.setVisibility(View.VISIBLE);
                    } else {
                        txtNoConversations.setVisibility(View.GONE);

                        // The adapter takes no arguments because it reads mConversations each time
                        // a row is drawn.
                        adapter = new ConversationListAdapter();
                        lvConversations.setVisibility(View.VISIBLE);
                        lvConversations.setAdapter(adapter);

                        // Publishes the parsed list to the manager singleton's package-visible
                        // conversations field.
                        DirectMessagesManager.getDirectMessagesManager().conversations = mConversations.conversations;
                        // The whole list arrives in one request, and the list's load-more hook is
                        // removed after each non-empty load.
                        lvConversations.removeOnLoadMore();
                    }
                } else {
                    CustomDialog dialog = new CustomDialog(DMConversations.this, -1,
                            getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }

                swipeRefreshLayout.setRefreshing(false);
                loaderView.setVisibility(View.GONE);
            } catch (JsonSyntaxException e) {
                CustomDialog dialog = new CustomDialog(DMConversations.this, -1,
                        getString(R.string.error), e.toString());
                dialog.setBtnOption1(dialog.simpleDismiss());
                swipeRefreshLayout.setRefreshing(false);
                loaderView.setVisibility(View.GONE);
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Sends the same request and parsing as loadData and is used when a message is pushed. It
     * shows no loader and does not touch the pull-to-refresh indicator. It keeps the existing
     * adapter when there is one, so rows update in place.
     */
    private void refreshData() {
        requestManager.jsonObjectRequest(Request.Method.GET, "messenger/conversations", null,
                response -> {
                    if(response == null) {
                        CustomDialog dialog = new CustomDialog(DMConversations.this, -1,
                                getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();
                    try {
                        mConversations = gson.fromJson(response.toString(), ConversationsMappingObject.class);
                        if (mConversations != null) {
                            if (mConversations.conversations.isEmpty()) {
                                lvConversations.setVisibility(View.GONE);
                                txtNoConversations.setVisibility(View.VISIBLE);
                            } else {
                                txtNoConversations.setVisibility(View.GONE);
                                DirectMessagesManager.getDirectMessagesManager().conversations = mConversations.conversations;
                                // The list may not have an adapter yet if the first load was empty
                                if (adapter == null) {
                                    adapter = new ConversationListAdapter();
                                    lvConversations.setAdapter(adapter);
                                }
                                lvConversations.setVisibility(View.VISIBLE);
                                // The adapter rereads the newly assigned mConversations on this
                                // notify.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            CustomDialog dialog = new CustomDialog(DMConversations.this, -1,
                                    getString(R.string.error), getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        }
                    } catch (JsonSyntaxException e) {
                        CustomDialog dialog = new CustomDialog(DMConversations.this, -1,
                                getString(R.string.error), e.toString());
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * Posts to the conversation's leave endpoint, for example id 42 gives
     * messenger/conversations/42/leave. Any non-null reply triggers a full reload through
     * loadData, so the left conversation drops out of the list.
     */
    private void deleteConversation(Integer id) {
        requestManager.jsonObjectRequest(Request.Method.POST, "messenger/conversations/"+id+"/leave", null,
                response -> {
                    if(response == null) {
                        CustomDialog dialog = new CustomDialog(
                                DMConversations.this, -1, getString(R.string.error),
                                getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                        return Unit.INSTANCE;
                    }

                    try {
                        loadData();
                    } catch (JsonSyntaxException e) {
                        CustomDialog dialog = new CustomDialog(DMConversations.this, -1,
                                getString(R.string.error), e.toString());
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }

                    return Unit.INSTANCE;
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops the manager from calling back into this activity after it is
        // destroyed.
        DirectMessagesManager.getDirectMessagesManager().removeObserver(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the new-conversation launch and the open-conversation launch use request code 1, so
        // returning from either with RESULT_OK reloads the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void onReceiveMessage(ConversationMessage message) {
        // Observer callbacks are posted to the main thread because they touch views. A new message
        // refreshes the rows in place rather than reloading with the loader.
        runOnUiThread(this::refreshData);
    }

    @Override
    public void onConversationDeleted() {
        // A deleted conversation triggers a full reload with the loader overlay.
        runOnUiThread(this::loadData);
    }

    /**
     * Gson target for the conversations response; the conversations field is the only one it
     * holds.
     */
    private static class ConversationsMappingObject
            implements Serializable {
        List<Conversation> conversations;
    }

    /**
     * Inner class so that rows can read mConversations and start activities from the enclosing
     * activity.
     */
    private class ConversationListAdapter
            extends BaseAdapter {

        final LayoutInflater mInflater;

        public ConversationListAdapter() {
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mConversations.conversations.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ConversationViewHolder holder;
            // Rows are recycled: a row is inflated and its children are looked up once, and the
            // holder stored in the view tag is reused when that view comes back for another
            // position.
            if (view == null) {
                view = mInflater.inflate(R.layout.cell_conversation, viewGroup, false);
                holder = new ConversationViewHolder();
                holder.swipeLayout = (SwipeLayout)view.findViewById(R.id.swipeLayout);
                holder.bottomWrapper = (FrameLayout)view.findViewById(R.id.bottom_wrapper);
                holder.btnDelete = (ImageView) view.findViewById(R.id.btnDelete);
                holder.content = view.findViewById(R.id.content);
                holder.frameAvatar = (FrameLayout)view.findViewById(R.id.frameAvatar);
                holder.imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
                holder.spinner = (LoadingWheel)view.findViewById(R.id.spinner);
                holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
                holder.txtUser = (TextView) view.findViewById(R.id.txtUser);
                holder.txtLastMessage = (TextView) view.findViewById(R.id.txtLastMessage);
                holder.txtNotification = (TextView)view.findViewById(R.id.txtNotification);
                view.setTag(holder);
            } else {
                holder = (ConversationViewHolder) view.getTag();
            }

            Conversation conversation = mConversations.conversations.get(i);

            // unread is an Integer that is unboxed for the comparison. A count of 3 shows a badge
            // reading 3, and zero hides the badge.
            if (conversation.unread > 0) {
                holder.txtNotification.setVisibility(View.VISIBLE);
                holder.txtNotification.setText(conversation.unread.toString());
            } else {
                holder.txtNotification.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled row opens or deletes the
            // conversation now at this position, not the one it first showed.
            holder.content.setOnClickListener(v -> {
                Intent intent = new Intent(DMConversations.this, DMConversation.class);
                intent.putExtra("new_conversation", false);
                intent.putExtra("conversation", conversation);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            });

            holder.btnDelete.setOnClickListener(v -> {
                // The prompt is built as the question text, the quoted title, the lowercased word
                // for conversation and a question mark. Only the Delete button sends the leave
                // request; Cancel just closes the dialog.
                CustomDialog dialog = new CustomDialog(DMConversations.this, 0,
                        getString(R.string.delete),
                        getString(R.string.do_you_want_to_delete)+" " + "\"" +
                                conversation.conversationTitle()+ "\"" + getString(R.string.conversation).toLowerCase()+"?"+"\n");
                dialog.setBtnTitle1(getString(R.string.delete));
                dialog.setBtnOption1(v1 -> {
                    deleteConversation(conversation.id);
                    dialog.dismissDialog();
                });
                dialog.setBtnTitle2(getString(R.string.cancel));
                dialog.setBtnOption2(dialog.simpleDismiss());
            });

            // The spinner is restarted on every bind in the theme colour and passed to the image
            // loaders together with the image view.
            holder.spinner.setBarColor(Settings.getThemeColor(DMConversations.this));
            holder.spinner.spin();
            // Groups get a composed image. For other types, only avatars whose URL does not
            // contain the configured S3 prefix are loaded here; the others show no image, as an
            // avatar that is not set does.
            if(conversation.type.equals("group")) {
                conversation.loadGroupImages(DMConversations.this, holder.imgAvatar, holder.spinner);
            } else if(!conversation.lastUserAvatar.contains("https://s3.amazonaws.com/"+ Settings.getS3server())) {
                GlideLoader.setImage(DMConversations.this, holder.spinner, conversation.lastUserAvatar, holder.imgAvatar);
            } else {
                GlideLoader.setImage(DMConversations.this, holder.spinner, "", holder.imgAvatar);
            }

            holder.txtTitle.setText(conversation.conversationTitle());

            // The date of a conversation with unread messages is drawn in the theme colour, and
            // other dates are grey.
            holder.txtDate.setTextColor(conversation.unread > 0 ? Settings.getThemeColor(DMConversations.this) : ContextCompat.getColor(DMConversations.this, R.color.grey));

            // The server's lastMessageAt string is turned into display text by CustomDateFormat.
            holder.txtDate.setText(CustomDateFormat.formatStringToDate(DMConversations.this, conversation.lastMessageAt));

            String name = conversation.lastMessageAuthorName();
            // The author line is hidden when the name is not set, and the row then shows only
            // title, date and message.
            if(Validator.stringIsSet(name)) {
                holder.txtUser.setText(name);
                holder.txtUser.setVisibility(View.VISIBLE);
            } else {
                holder.txtUser.setVisibility(View.GONE);
            }

            holder.txtLastMessage.setText(conversation.lastMessage());

            return view;
        }
    }

    /**
     * Child views of one row, looked up once when the row is inflated and kept in its tag.
     */
    private static final class ConversationViewHolder {
        SwipeLayout swipeLayout;
        FrameLayout bottomWrapper;
        ImageView btnDelete;
        LinearLayout content;
        FrameLayout frameAvatar;
        ImageView imgAvatar;
        LoadingWheel spinner;
        TextView txtTitle;
        TextView txtLastMessage;
        TextView txtUser;
        TextView txtDate;
        TextView txtNotification;
    }
}
