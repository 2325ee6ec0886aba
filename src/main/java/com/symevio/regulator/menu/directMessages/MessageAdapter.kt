/*
 * Shows a conversation's messages in a RecyclerView, using one layout for the current user's
 * messages and another for everyone else's. getItemViewType picks the layout type,
 * onCreateViewHolder inflates it, and onBindViewHolder fills the text, file preview, author line
 * and avatar. The adapter shares the caller's message list and changes it in place through
 * addToStart and addAll, redrawing the whole list after each change.
 */
package com.symevio.regulator.menu.directMessages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.directMessages.ConversationMessage

import java.util.ArrayList

class MessageAdapter(
    private val context: Context,
    private val mMessages: ArrayList<ConversationMessage>
) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder accepts only these two values.
     */
    companion object {
        private const val TYPE_INCOMING = 0
        private const val TYPE_OUTGOING = 1
    }

    /**
     * Looks up every child view once per inflated row, so both message layouts must contain all
     * these ids.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val textView     = itemView.findViewById<TextView>(R.id.txtAbout)
        val textInfo     = itemView.findViewById<TextView>(R.id.txtInfo)
        val spinner      = itemView.findViewById<LoadingWheel>(R.id.spinner)
        val imgAuthor    = itemView.findViewById<ImageView>(R.id.imgAuthor)
        val frameFile    = itemView.findViewById<FrameLayout>(R.id.frameFile)
        val imgFile      = itemView.findViewById<ImageView>(R.id.imgFile)
        val spinnerFile  = itemView.findViewById<LoadingWheel>(R.id.spinnerFile)
        val imgDownload  = itemView.findViewById<ImageView>(R.id.imgDownload)
    }

    // Messages written by the current user are shown as outgoing
    override fun getItemViewType(position: Int) =
        if (Settings.getUser().userID == mMessages[position].userId.toString())
            /**
             * The message's numeric userId is converted to a string before it is compared with the
             * stored user's id.
             */
            TYPE_OUTGOING
        else
            TYPE_INCOMING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Maps the view type to its layout, so a new type needs both a constant and a branch here.
        val layout = when(viewType){
            TYPE_INCOMING -> R.layout.message_incoming
            TYPE_OUTGOING -> R.layout.message_outgoing
            else -> throw IllegalArgumentException("Invalid type")
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = mMessages[position]
        // A message is treated as a file only when its type is "file" and it has file data;
        // otherwise its plain text is shown.
        if (message.type == "file" && message.file != null) {
            holder.textView.text =
                message.file.name + " (" + Formatter.formatFileSize(message.file.size.toLong()) + ")"
            holder.frameFile.visibility = View.VISIBLE
            holder.imgDownload.visibility = View.VISIBLE
            // The preview frame stays visible only for names the validator accepts as images,
            // while the download icon is shown for every file.
            if (Validator.isImage(message.file.name)) {
                holder.frameFile.visibility = View.VISIBLE
            } else {
                holder.frameFile.visibility = View.GONE
            }
            // The file's URL is loaded into the preview even when the frame is hidden.
            GlideLoader.setImage(context, holder.spinnerFile, message.file.url, holder.imgFile)
        } else {
            // Both visibilities are reset here because recycled holders may still show a previous
            // file row.
            holder.textView.text = message.text
            holder.frameFile.visibility = View.GONE
            holder.imgDownload.visibility = View.GONE
        }
        when {
            // realTime is preferred over time; when both are null, only the bold author name is
            // shown.
            message.realTime != null -> holder.textInfo.text =
                TextFormatting.fromHtml("<b>" + message.fullName + "</b> " + message.realTime)
            message.time != null -> holder.textInfo.text =
                TextFormatting.fromHtml("<b>" + message.fullName + "</b> " + message.time)
            else -> holder.textInfo.text =
                TextFormatting.fromHtml("<b>" + message.fullName + "</b>")
        }
        // Avatar loading runs for every row, whatever its type.
        GlideLoader.setImage(context, holder.spinner, message.avatar, holder.imgAuthor)
    }

    override fun getItemCount(): Int = mMessages.size

    /**
     * Newest message goes to index 0 and the whole list is redrawn.
     */
    fun addToStart(message: ConversationMessage){
        mMessages.add(0, message)
        this.notifyDataSetChanged()
    }

    /**
     * Appends at the end of the list, then redraws every row.
     */
    fun addAll(messages: ArrayList<ConversationMessage>){
        mMessages.addAll(messages)
        this.notifyDataSetChanged()
    }
}
