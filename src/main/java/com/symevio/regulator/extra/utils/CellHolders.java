/*
 * Groups RecyclerView view holders, one static nested class per row layout, each keeping
 * references to the child views that layout must contain. Each holder's constructor passes the
 * inflated row to the RecyclerView.ViewHolder constructor and then resolves its public fields once
 * with findViewById, so binding code can read the fields instead of searching the view tree on
 * every bind. The holders share no state and contain no logic beyond these lookups; the code that
 * creates one must pass a row whose ids and view types match that holder. If an id is missing, the
 * field is simply left null, whereas a view of the wrong type makes the cast throw
 * ClassCastException while the holder is being built.
 */
package com.symevio.regulator.extra.utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.EditTextV2;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.viewpagerindicator.UnderlinePageIndicator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * CellHolders declares no fields or methods of its own and only acts as a namespace; because the
 * nested classes are static, they can be created as new CellHolders.WarningHolder(row) without any
 * CellHolders instance.
 */
public class CellHolders{



    /**
     * Keeps only the TextView with id warning; findViewById searches itemView and its descendants,
     * so that view must sit inside the row passed in, not elsewhere on screen.
     */
    static public class WarningHolder extends RecyclerView.ViewHolder{
        public TextView txtWarning;

        public WarningHolder(View itemView) {
            // Java requires the super call to come first, and it hands the row to RecyclerView;
            // RecyclerView.ViewHolder rejects a null itemView, so the row must already be inflated
            // when the holder is built.
            super(itemView);

            txtWarning = (TextView)itemView.findViewById(R.id.warning);
        }
    }

    static public class SaveHolder extends RecyclerView.ViewHolder{
        /**
         * Typed as Button, so the view with id btnSave must be a Button or a subclass; any other
         * view type makes the cast throw when the holder is constructed.
         */
        public Button btnSave;

        public SaveHolder(View itemView) {
            super(itemView);

            btnSave = (Button)itemView.findViewById(R.id.btnSave);
        }
    }

    /**
     * Field names and ids differ here: btnMore is read from imgPlus and btnLess from imgMinus, and
     * both are ImageView rather than Button, so the layout has to keep those two ids on image
     * views.
     */
    static public class QuantityHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public ImageView btnMore;
        public ImageView btnLess;

        public QuantityHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);
            btnMore = (ImageView)itemView.findViewById(R.id.imgPlus);
            btnLess = (ImageView)itemView.findViewById(R.id.imgMinus);
        }

    }

    /**
     * Uses the same txtTitle/txtValue pair as QuantityHolder but leaves out the plus and minus
     * images, so it can bind a layout that has only those two text views.
     */
    static public class AvailableQuantityHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;

        public AvailableQuantityHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);
        }

    }

    /**
     * The container with id llLayout is cast to LinearLayout, so changing that view to another
     * layout class in the XML breaks construction, even though the field is only a container.
     */
    static public class SelectHolder extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public LinearLayout linearLayout;
        public ImageView imgMore;

        public SelectHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.llLayout);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);
            // If the layout has no imgMore, this field stays null and nothing fails until binding
            // code dereferences it.
            imgMore = (ImageView)itemView.findViewById(R.id.imgMore);
        }
    }

    /**
     * Resolves the same four ids with the same types as SelectHolder; a layout used with it needs
     * llLayout, txtTitle, txtValue and imgMore.
     */
    static public class FileSelectHolder extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public LinearLayout linearLayout;
        public ImageView imgMore;

        public FileSelectHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.llLayout);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);
            imgMore = (ImageView)itemView.findViewById(R.id.imgMore);
        }
    }

    /**
     * Its fields and lookups match SelectHolder and FileSelectHolder exactly; only the class
     * itself sets it apart from them.
     */
    static public class MultiSelectHolder extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public LinearLayout linearLayout;
        public ImageView imgMore;

        public MultiSelectHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.llLayout);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);
            imgMore = (ImageView)itemView.findViewById(R.id.imgMore);
        }
    }

    /**
     * Like SelectHolder, but without imgMore: it resolves just the container, title and value, so
     * its layout does not need an imgMore view.
     */
    static public class CustomFieldSelectHolder extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public LinearLayout linearLayout;

        public CustomFieldSelectHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.llLayout);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);
        }
    }

    /**
     * editValue is typed EditText, so the view with that id must be editable;
     * AddressCustomFieldHolder types the same id as a plain TextView.
     */
    static public class EditTextHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public EditText editValue;

        public EditTextHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            editValue = (EditText)itemView.findViewById(R.id.editValue);
        }

    }

    /**
     * Same two ids and types as EditTextHolder, so one layout file could back either holder.
     */
    static public class TextCustomFieldHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public EditText editValue;

        public TextCustomFieldHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            editValue = (EditText)itemView.findViewById(R.id.editValue);
        }

    }

    /**
     * editValue is declared as TextView despite its name; an EditText in the layout still passes
     * the cast, since EditText extends TextView, but through this field callers see only TextView
     * methods.
     */
    static public class AddressCustomFieldHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView editValue;

        public AddressCustomFieldHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            editValue = (TextView) itemView.findViewById(R.id.editValue);
        }

    }

    /**
     * Container, title and value with the same ids and types as CustomFieldSelectHolder.
     */
    static public class SelectCustomFieldHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public LinearLayout linearLayout;

        public SelectCustomFieldHolder(View itemView) {
            super(itemView);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.llLayout);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);
        }

    }

    /**
     * Adds a ListView under id listView next to the usual container, title and value; the
     * constructor only finds the ListView and gives it no adapter.
     */
    static public class FileCustomFieldHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public LinearLayout linearLayout;
        public ListView listView;

        public FileCustomFieldHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.llLayout);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);
            listView = (ListView)itemView.findViewById(R.id.listView);
        }

    }

    /**
     * txtCaption is a third text view between title and value in the field set.
     */
    static public class DateCustomFieldHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtCaption;
        public TextView txtValue;
        public LinearLayout linearLayout;

        public DateCustomFieldHolder(View itemView) {
            super(itemView);

            // The container here is looked up by id linearLayoutt, not llLayout as in the other
            // select-style holders; a layout that only has llLayout leaves linearLayout null.
            linearLayout =(LinearLayout) itemView.findViewById(R.id.linearLayoutt);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtCaption = (TextView)itemView.findViewById(R.id.txtCaption);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);
        }

    }

    /**
     * Same ids and types as EditTextHolder; nothing here sets how many lines editValue shows, so
     * that comes from the layout alone.
     */
    static public class TextAreaHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public EditText editValue;

        public TextAreaHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            editValue = (EditText)itemView.findViewById(R.id.editValue);
        }

    }

    /**
     * The title is read from txtTitle but stored in txtItemTitle; switchState must be a
     * SwitchButton from the com.kyleduo.switchbutton library or a subclass, or the cast throws.
     */
    static public class NotificationSwichHolder extends RecyclerView.ViewHolder{
        public TextView txtItemTitle;
        public SwitchButton switchState;

        public NotificationSwichHolder(View itemView) {
            super(itemView);

            txtItemTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            switchState = (SwitchButton)itemView.findViewById(R.id.switchState);
        }

    }

    /**
     * Plain title/value pair; TotalView, SKUView and PriceView resolve the same two ids with the
     * same types.
     */
    static public class  TotalView extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public TotalView(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);

        }

    }

    /**
     * Same lookups as TotalView; the name is the only difference between the two.
     */
    static public class  SKUView extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public SKUView(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);

        }

    }

    /**
     * Same lookups as TotalView and SKUView.
     */
    static public class  PriceView extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public PriceView(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);

        }

    }

    /**
     * Container, title and value, the same set as SelectCustomFieldHolder; unlike SelectHolder it
     * keeps no imgMore icon.
     */
    static public class  SimpleSelectView extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtValue;
        public LinearLayout linearLayout;
        public SimpleSelectView(View itemView) {
            super(itemView);

            linearLayout = (LinearLayout)itemView.findViewById(R.id.llLayout);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtValue = (TextView)itemView.findViewById(R.id.txtValue);

        }

    }


    /**
     * Title-only holder; HeaderHolder, CommentTitleViewHolder, HeaderCustomFieldHolder and
     * MessageViewHolder resolve the same single id.
     */
    static public class  TitleHolder extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TitleHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);

        }

    }

    /**
     * Same single txtTitle lookup as TitleHolder.
     */
    static public class  HeaderHolder extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public HeaderHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);

        }

    }

    /**
     * Since RecyclerView reuses holders, rows that binding code adds to table for one position are
     * still present when this holder is bound to another position, unless they are removed first.
     */
    static public class TableHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TableLayout table;

        public TableHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            table = (TableLayout)itemView.findViewById(R.id.table);
        }
    }


    /**
     * The text here is read from id txtAbout rather than txtTitle, along with an llLayout
     * container.
     */
    static public class  SimpleTextView extends  RecyclerView.ViewHolder{
        public TextView txtAbout;
        public LinearLayout linearLayout;
        public SimpleTextView(View itemView) {
            super(itemView);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.llLayout);
            txtAbout = (TextView)itemView.findViewById(R.id.txtAbout);

        }

    }

    /**
     * Pairs a ViewPager with a LoadingWheel and an UnderlinePageIndicator read from id indicator;
     * the constructor only looks these up, so it neither gives the pager an adapter nor connects
     * the indicator to it.
     */
    static public class  ImagePager extends  RecyclerView.ViewHolder{
        public ViewPager viewPager;
        public LoadingWheel spinner;
        public UnderlinePageIndicator underlinePageIndicator;

        public ImagePager(View itemView) {
            super(itemView);

            viewPager = (ViewPager)itemView.findViewById(R.id.viewPager);
            spinner = (LoadingWheel)itemView.findViewById(R.id.spinner);
            underlinePageIndicator = (UnderlinePageIndicator) itemView.findViewById(R.id.indicator);
        }

    }

    /**
     * Topic row inside a SwipeLayout: avatar, name, date, title, text, replies count, posted-in
     * text, a spinner and four swipe action images in swipeFrame.
     */
    static public class  MainViewHolder extends  RecyclerView.ViewHolder{


        public ImageView imgAvatar;
        public TextView txtFullName;
        public TextView txtDate;
        public TextView txtTitle;
        public TextView txtTopicText;
        public TextView btnReplies;

        public ImageView swipeBtnSubscribe;
        public ImageView swipeBtnArchive;
        public ImageView swipeBtnEdit;
        public ImageView swipeBtnDelete;
        public LoadingWheel spinner;
        public TextView txtPostedIn;
        public FrameLayout swipeFrame;

        public SwipeLayout swipeLayout;

        public MainViewHolder(View itemView) {
            super(itemView);
            // Lookup order does not matter here, because each findViewById call is independent of
            // the others.
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipeLayout);
            imgAvatar = (ImageView)itemView.findViewById(R.id.imgAvatar);
            // The name comes from id txtName and is stored as txtFullName; btnReplies below is a
            // TextView read from txtReplies, not a Button.
            txtFullName = (TextView)itemView.findViewById(R.id.txtName);

            txtDate = (TextView)itemView.findViewById(R.id.txtDate);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtTopicText = (TextView)itemView.findViewById(R.id.txtTopicText);
            btnReplies  =(TextView)itemView.findViewById(R.id.txtReplies);
            // The swipe action fields add a swipe prefix to their ids: swipeBtnSubscribe comes
            // from btnSubscribe, and so on for archive, edit and delete.
            swipeBtnSubscribe = (ImageView)itemView.findViewById(R.id.btnSubscribe);
            swipeBtnArchive = (ImageView)itemView.findViewById(R.id.btnArchive);
            swipeBtnEdit = (ImageView)itemView.findViewById(R.id.btnEdit);
            swipeBtnDelete = (ImageView)itemView.findViewById(R.id.btnDelete);
            txtPostedIn  = (TextView)itemView.findViewById(R.id.txtPostedIn);
            spinner = (LoadingWheel)itemView.findViewById(R.id.spinner);
            swipeFrame = (FrameLayout)itemView.findViewById(R.id.swipeFrame);
        }

    }

    /**
     * Topic detail row with no SwipeLayout; it covers the topic header and attachments, an inline
     * reply editor with its own attachment table, a solution frame and a fullScreen image.
     */
    static public class   MainWithReplyViewHolder extends  RecyclerView.ViewHolder{

        public TextView txtTopicID;
        public TextView txtTopicTitle;
        public TextView txtTopicInfo;
        public TextView txtTopicText;
        public ImageView imgTopicActions;
        public ListView lvTopicAttachments;


        public ImageView imgAvatar;

        public TextView btnReplies;

        public TextView txtPostedIn;
        public LoadingWheel spinner;

        public LinearLayout linearAddReply;
        public EditTextV2 editCommentText;
        public TextView txtSave;
        public ImageView imgAttachmentAdd;
        public TableLayout tableCommentAttachments;


        public FrameLayout frameSolution;
        public TextView txtSolution;
        public ImageView imgSolutionActions;


        public ImageView fullScreen;

        public MainWithReplyViewHolder(View itemView) {
            super(itemView);
            // The topic id text is read from txtTopicId, with lowercase d, while the comment
            // holders use txtID; each layout must spell the id the way its holder expects.
            txtTopicID = (TextView)itemView.findViewById(R.id.txtTopicId);
            txtTopicTitle = (TextView)itemView.findViewById(R.id.txtTopicTitle);
            txtTopicInfo = (TextView)itemView.findViewById(R.id.txtTopicInfo);
            txtTopicText = (TextView)itemView.findViewById(R.id.txtTopicText);
            imgTopicActions = (ImageView)itemView.findViewById(R.id.imgTopicActions);
            lvTopicAttachments = (ListView)itemView.findViewById(R.id.lvTopicAttachments);

            imgAvatar = (ImageView)itemView.findViewById(R.id.imgAvatar);

            btnReplies  =(TextView)itemView.findViewById(R.id.txtReplies);

            txtPostedIn  = (TextView)itemView.findViewById(R.id.txtPostedIn);
            spinner = (LoadingWheel)itemView.findViewById(R.id.spinner);

            linearAddReply = (LinearLayout) itemView.findViewById(R.id.linearAddReply);
            // Cast to EditTextV2, so the layout must declare that class, or a subclass, for
            // editCommentText; a plain EditText there would make this cast throw.
            editCommentText = (EditTextV2) itemView.findViewById(R.id.editCommentText);
            txtSave = (TextView) itemView.findViewById(R.id.txtSave);
            imgAttachmentAdd = (ImageView) itemView.findViewById(R.id.imgAttachmentAdd);
            // Like TableHolder's table, tableCommentAttachments keeps any rows added to it when
            // the holder is reused, so binding code has to clear stale rows itself.
            tableCommentAttachments = (TableLayout) itemView.findViewById(R.id.tableCommentAttachments);

            frameSolution = (FrameLayout) itemView.findViewById(R.id.frameSolution);
            txtSolution = (TextView) itemView.findViewById(R.id.txtSolution);
            imgSolutionActions = (ImageView)  itemView.findViewById(R.id.imgSolutionActions);

            fullScreen = (ImageView) itemView.findViewById(R.id.fullScreen);
        }

    }

    /**
     * Comment row inside a SwipeLayout, including a quote block (frameQuote with id, author, date
     * and text), an attachments ListView, five swipe action images and a TableRow.
     */
    static public class  CommentViewHolder extends  RecyclerView.ViewHolder{
        public TextView txtID;
        public ImageView imgAvatar;
        public TextView txtFullName;
        public TextView txtDate;
        public TextView btnReplies;
        public TextView txtText;

        /**
         * frameQuote is cast to LinearLayout, despite the frame name, so the quote container in
         * the layout must be a LinearLayout.
         */
        public LinearLayout frameQuote;
        public TextView txtQuoteID;
        public TextView txtQuoteAuthor;
        public TextView txtQuoteDate;
        public TextView txtQuoteText;

        public ListView lvCommentAttachments;

        public ImageView swipeBtnSetSolution;
        public ImageView swipeBtnReply;
        public ImageView swipeBtnQuote;
        public ImageView swipeBtnEdit;
        public ImageView swipeBtnDelete;
        public LoadingWheel spinner;
        public LinearLayout linearLayout;
        public LinearLayout linearLayout2;
        public FrameLayout swipeFrame;
        public SwipeLayout swipeLayout;
        /**
         * Typed as TableRow, so the view with id tableRow must be a TableRow;
         * CommentReplyViewHolder has no such field.
         */
        public TableRow tableRow;
        public ImageView imgTopicActions;


        public CommentViewHolder(View itemView) {
            super(itemView);

            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipeLayout);
            txtID = (TextView)itemView.findViewById(R.id.txtID);
            imgAvatar = (ImageView)itemView.findViewById(R.id.imgAvatar);
            txtFullName = (TextView)itemView.findViewById(R.id.txtName);
            txtDate = (TextView)itemView.findViewById(R.id.txtDate);
            txtText =  (TextView)itemView.findViewById(R.id.txtText);
            btnReplies = (TextView)itemView.findViewById(R.id.txtReplies);

            frameQuote = (LinearLayout) itemView.findViewById(R.id.frameQuote);
            txtQuoteID = (TextView) itemView.findViewById(R.id.txtQuoteID);
            txtQuoteAuthor = (TextView) itemView.findViewById(R.id.txtQuoteAuthor);
            txtQuoteDate = (TextView) itemView.findViewById(R.id.txtQuoteDate);
            txtQuoteText = (TextView) itemView.findViewById(R.id.txtQuoteText);


            lvCommentAttachments = (ListView)itemView.findViewById(R.id.lvCommentAttachments);
            swipeBtnSetSolution = (ImageView)itemView.findViewById(R.id.btnSetSolution);
            swipeBtnReply = (ImageView)itemView.findViewById(R.id.btnReply);
            swipeBtnQuote = (ImageView)itemView.findViewById(R.id.btnQuote);
            swipeBtnEdit = (ImageView)itemView.findViewById(R.id.btnEdit);
            swipeBtnDelete = (ImageView)itemView.findViewById(R.id.btnDelete);
            spinner = (LoadingWheel)itemView.findViewById(R.id.spinner);
            linearLayout  = (LinearLayout)itemView.findViewById(R.id.linearLayout);
            linearLayout2 = (LinearLayout)itemView.findViewById(R.id.linearLayout2);
            swipeFrame = (FrameLayout)itemView.findViewById(R.id.swipeFrame);
            tableRow = (TableRow) itemView.findViewById(R.id.tableRow);
            imgTopicActions = (ImageView) itemView.findViewById(R.id.imgTopicActions);
        }

    }



    /**
     * Reply variant of CommentViewHolder: the same quote block and attachments list, but without
     * btnReplies, swipeBtnReply and tableRow.
     */
    static public class  CommentReplyViewHolder extends  RecyclerView.ViewHolder{
        public TextView txtID;
        public ImageView imgAvatar;
        public TextView txtFullName;
        public TextView txtDate;
        public TextView txtText;

        public LinearLayout frameQuote;
        public TextView txtQuoteID;
        public TextView txtQuoteAuthor;
        public TextView txtQuoteDate;
        public TextView txtQuoteText;
        public ListView lvCommentAttachments;

        public ImageView swipeBtnSetSolution;
        public ImageView swipeBtnQuote;
        public ImageView swipeBtnEdit;
        public ImageView swipeBtnDelete;
        public LoadingWheel spinner;
        public LinearLayout linearLayout;
        public LinearLayout linearLayout2;
        public FrameLayout swipeFrame;
        public SwipeLayout swipeLayout;
        public ImageView imgTopicActions;


        public CommentReplyViewHolder(View itemView) {
            super(itemView);

            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipeLayout);
            txtID = (TextView)itemView.findViewById(R.id.txtID);

            imgAvatar = (ImageView)itemView.findViewById(R.id.imgAvatar);
            txtFullName = (TextView)itemView.findViewById(R.id.txtName);
            txtDate = (TextView)itemView.findViewById(R.id.txtDate);
            frameQuote = (LinearLayout)itemView.findViewById(R.id.frameQuote);
            txtQuoteID = (TextView) itemView.findViewById(R.id.txtQuoteID);
            txtQuoteAuthor = (TextView) itemView.findViewById(R.id.txtQuoteAuthor);
            txtQuoteDate = (TextView) itemView.findViewById(R.id.txtQuoteDate);
            txtQuoteText = (TextView) itemView.findViewById(R.id.txtQuoteText);
            txtText =  (TextView)itemView.findViewById(R.id.txtText);


            lvCommentAttachments = (ListView)itemView.findViewById(R.id.lvCommentAttachments);
            // Here the set-solution image is read from id btnTick, while CommentViewHolder reads
            // the same field from btnSetSolution, so each layout must use the id its own holder
            // expects.
            swipeBtnSetSolution = (ImageView)itemView.findViewById(R.id.btnTick);
            swipeBtnQuote = (ImageView)itemView.findViewById(R.id.btnQuote);
            swipeBtnEdit = (ImageView)itemView.findViewById(R.id.btnEdit);
            swipeBtnDelete = (ImageView)itemView.findViewById(R.id.btnDelete);
            spinner = (LoadingWheel)itemView.findViewById(R.id.spinner);
            linearLayout  = (LinearLayout)itemView.findViewById(R.id.linearLayout);
            linearLayout2 = (LinearLayout)itemView.findViewById(R.id.linearLayout2);
            swipeFrame = (FrameLayout)itemView.findViewById(R.id.swipeFrame);
            imgTopicActions = (ImageView) itemView.findViewById(R.id.imgTopicActions);
        }

    }

    /**
     * Solution row: solution text, replies text and a single delete action in a swipe frame, with
     * no avatar or quote views.
     */
    static public class CommentSolutionViewHolder extends RecyclerView.ViewHolder{
        public SwipeLayout swipeLayout;
        public TextView txtSolution;
        public TextView btnReplies;
        public ImageView swipeBtnDelete;
        public FrameLayout swipeFrame;

        public CommentSolutionViewHolder(View itemView) {
            super(itemView);

            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipeLayout);
            txtSolution = (TextView)itemView.findViewById(R.id.txtSolution);
            btnReplies  =(TextView)itemView.findViewById(R.id.txtReplies);
            swipeBtnDelete = (ImageView)itemView.findViewById(R.id.btnDelete);
            swipeFrame = (FrameLayout) itemView.findViewById(R.id.swipeFrame);
        }
    }

    /**
     * Attachment tile: image, title, spinner, a share image and the FrameLayout btnShareFrame
     * around it, looked up separately so each can be handled on its own.
     */
    static public class  AttachmentViewHolder extends  RecyclerView.ViewHolder{

        public ImageView imgAttachment;
        public TextView txtTitle;
        public LoadingWheel spinner;
        public ImageView btnShare;
        public FrameLayout btnShareFrame;

        public AttachmentViewHolder(View itemView) {
            super(itemView);

            imgAttachment = (ImageView)itemView.findViewById(R.id.imgAttachment);
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            spinner = (LoadingWheel)itemView.findViewById(R.id.spinner);
            btnShare = (ImageView)itemView.findViewById(R.id.btnShare);
            btnShareFrame  = (FrameLayout)itemView.findViewById(R.id.btnShareFrame);

        }

    }

    static public class  MessageViewHolder extends  RecyclerView.ViewHolder{

        public TextView txtTitle;
        public MessageViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);

        }

    }


    /**
     * The progress bar is read from id loader and must be a SmoothProgressBar from the
     * fr.castorflex library or a subclass.
     */
    static public class  ProgressViewHolder extends  RecyclerView.ViewHolder{
        public SmoothProgressBar progressBar;
        public ProgressViewHolder(View itemView) {
            super(itemView);

            progressBar = (SmoothProgressBar)itemView.findViewById(R.id.loader);
        }

    }

    /**
     * Same single txtTitle lookup as TitleHolder.
     */
    static public class  CommentTitleViewHolder extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public CommentTitleViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        }

    }

    /**
     * Same single txtTitle lookup as TitleHolder.
     */
    static public class  HeaderCustomFieldHolder extends  RecyclerView.ViewHolder{
        public TextView txtTitle;
        public HeaderCustomFieldHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
        }

    }

    /**
     * File row inside a SwipeLayout with an image, an editable title, a delete image and a
     * spinner; unlike AttachmentViewHolder, the title here is an EditText under id editTitle.
     */
    static public class FileHolder extends RecyclerView.ViewHolder{
        public SwipeLayout swipeLayout;
        public ImageView imgAttachment;
        public EditText editTitle;
        public ImageView btnDelete;
        public LoadingWheel spinner;
        public FileHolder(View itemView) {
            super(itemView);

            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipeLayout);

            imgAttachment = (ImageView)itemView.findViewById(R.id.imgAttachment);
            editTitle = (EditText)itemView.findViewById(R.id.editTitle);
            btnDelete = (ImageView)itemView.findViewById(R.id.btnDelete);
            spinner = (LoadingWheel)itemView.findViewById(R.id.spinner);
        }

    }

}
