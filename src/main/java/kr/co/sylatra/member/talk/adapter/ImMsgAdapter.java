/*
 * Feeds a chat room's messages to an Android list view, reading each row from the activity's
 * message store for the current room and turning it into one of several row layouts. getView maps
 * each message to a two-digit view type. It reuses a recycled row only when that row's holder
 * carries the same type, and otherwise inflates a fresh layout, then calls the matching bind
 * method. Bind methods fill names, profile pictures, thumbnails, send-state widgets and read
 * marks, and ask for missing sender profiles and images asynchronously. Loaded images come back
 * through onLoaded, which caches profile bitmaps and redraws the list. Link messages carry nested
 * JSON that parseLinkInfo unpacks, and the link helpers open the linked app or its install page,
 * or post an invite-alarm setting over HTTP.
 */
package kr.co.sylatra.member.talk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.ImageOriginalViewActivity;
import kr.co.sylatra.member.talk.RoomEntryActivity;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.agent.MsgEntryManager;
import kr.co.sylatra.member.talk.agent.UserAgent;
import kr.co.sylatra.member.talk.agent.UserRequest;
import kr.co.sylatra.member.talk.agent.ChatTheme;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.MessageCache;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkImageLoadCallback;
import kr.co.sylatra.member.talk.model.ChatMessage;
import kr.co.sylatra.member.talk.model.ChatRoom;
import kr.co.sylatra.member.talk.model.MemberEntry;
import kr.co.sylatra.member.talk.model.StickerEntry;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are never copied into the adapter: getCount and getMessage go to the activity's message
 * store on every call, so the list shows whatever the store holds once notifyDataSetChanged runs.
 * The read mark and the profile bitmap map are the only per-adapter state that the bind methods
 * share.
 */
public class ImMsgAdapter extends BaseAdapter implements ImageLoadListener
{
	/**
	 * Owning screen. It supplies the room, the message store, resources and the context for
	 * inflating rows and starting activities. It is also registered as a listener whenever a
	 * sender's profile is missing.
	 */
	RoomEntryActivity activity = null;
	/**
	 * Captured once in the constructor; its type code and owner id decide where read marks and
	 * owner badges appear.
	 */
	private ChatRoom room = null;
	MessageCache cache = null;
	/**
	 * Profile pictures keyed by the ts value that onLoaded receives for kinds 11 to 13. Bind
	 * methods look them up with sender.getJoinedAt(), so a face appears only after a load for that
	 * key has completed.
	 */
	private HashMap bitmaps = null;
	/**
	 * Highest message id treated as read; messages with ids from 1 up to this value show the read
	 * mark in rooms of type 84.
	 */
	private long mLastReadId = 0;
	
	public ImMsgAdapter(RoomEntryActivity activity, MessageCache cache)
	{
		super();
		this.activity = activity;
		
		room = activity.getRoom();
		
		this.cache = cache;
		
		bitmaps = new HashMap();
		
		// Seeds the read mark from the room's last-seen time; mLastReadId starts at 0, so any
		// value of 0 or more is accepted here.
		setLastReadId(room.getLastSeenTime());
	}
	@Override
	public Object getItem(int position)
	{
		return getMessage(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Any failure while looking up, inflating or binding is logged, and the incoming
		// convertView is returned unchanged, which is null for a row that had no recycled view.
		try
		{
			ChatMessage msg = getMessage(position);
			
			int viewType = toViewType(msg);
			ChatViewHolderBase holder = null;
			
			// A recycled row is reused only if it has a holder tag whose view type equals this
			// message's type. For example, a text row of type 11 offered for an image message of
			// type 21 is dropped and a new image layout is inflated.
			if (convertView == null || convertView.getTag() == null)
			{
			    holder = null;
			}
			else
			{
			    holder = (ChatViewHolderBase)convertView.getTag();
			    if(holder.getViewType() != viewType)
			    {
			    	holder = null;
			    }
			}
			if (holder != null)
			{
			    // Reuse path: the holder was built for exactly this type, so each cast below
			    // matches the holder class that the inflate path created for the same code.
			    switch (viewType)
			    {
			    case 11:
			    	bindTextMeView(position, (MeTextViewHolder)holder, msg);
			    	break;
			    case 12:
			    	bindTextOtherView(position, (OtherTextViewHolder)holder, msg);
			    	break;
			    case 21:
		    		bindImageMeView(position, (MeMsgViewHolder)holder, msg);
		    		break;
				case 22:
					bindImageOtherView(position, (OtherMsgViewHolder)holder, msg);
					break;
			    case 31:
	    			bindStickerMeView(position, (MeMediaViewHolder)holder, msg);
	    			break;
			    case 32:
    				bindStickerOtherView(position, (OtherMediaViewHolder)holder, msg);
	    			break;
			    case 71:
			    	bindLinkMeView(position, (MeLinkViewHolder)holder, msg);
			    	break;
			    case 72:
			    	bindLinkOtherView(position, (OtherLinkViewHolder)holder, msg);
			    	break;
			    case 51:
			    	bindDateView(msg,(DateViewHolder)holder);
			    	break;
			    case 61:
			    	bindBookmarkView(msg,(BookmarkViewHolder)holder);
			    	break;
			    case 41:
			    	bindSystemView(msg,(SystemViewHolder)holder);
			    	break;
		    	 default:
		    		bindSystemView(msg, (SystemViewHolder)holder);
		    		Log.d("ImMsgAdapter", "비정상 메시지(no type msg)");
			    }
			}
			else
			{
				// Inflate path: each case inflates the layout for its type and wraps it in the
				// matching holder. It stamps the holder with the type code that the reuse check
				// compares against, tags the view with it, and then binds.
				LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    switch (viewType)
			    {
			    case 11:
			    	convertView = inflater.inflate(R.layout.talk_msg_item_text_me, parent, false);
			    	MeTextViewHolder tvmh = new MeTextViewHolder(convertView);
			    	tvmh.setViewType(11);
			    	convertView.setTag(tvmh);
			    	bindTextMeView(position, tvmh, msg);
			    	break;
			    case 12:
			    	convertView = inflater.inflate(R.layout.talk_msg_item_text_other, parent, false);
			    	OtherTextViewHolder otvmh = new OtherTextViewHolder(convertView);
			    	otvmh.setViewType(12);
			    	convertView.setTag(otvmh);
			    	bindTextOtherView(position, otvmh, msg);
			    	break;
			    case 21:
		    		convertView = inflater.inflate(R.layout.talk_msg_item_image_me, parent, false);
		    		MeMsgViewHolder mmvh = new MeMsgViewHolder(convertView);
			    	mmvh.setViewType(21);
			    	convertView.setTag(mmvh);
			    	bindImageMeView(position, mmvh, msg);
			    	break;
			    case 22:
					convertView = inflater.inflate(R.layout.talk_msg_item_image_other, parent, false);
					OtherMsgViewHolder omvh = new OtherMsgViewHolder(convertView);
			    	omvh.setViewType(22);
			    	convertView.setTag(omvh);
			    	bindImageOtherView(position, omvh, msg);
					break;
			    case 31:
					convertView = inflater.inflate(R.layout.talk_msg_item_sticker_me, parent, false);
					MeMediaViewHolder mdvh = new MeMediaViewHolder(convertView);
			    	mdvh.setViewType(31);
			    	convertView.setTag(mdvh);
			    	bindStickerMeView(position, mdvh, msg);
					break;
			    case 32:
					convertView = inflater.inflate(R.layout.talk_msg_item_sticker_other, parent, false);
					OtherMediaViewHolder odvh = new OtherMediaViewHolder(convertView);
			    	odvh.setViewType(32);
			    	convertView.setTag(odvh);
			    	bindStickerOtherView(position, odvh, msg);
					break;
			    case 71:
			    	convertView = inflater.inflate(R.layout.talk_msg_item_link_me, parent, false);
			    	MeLinkViewHolder lmvh = new MeLinkViewHolder(convertView);
			    	lmvh.setViewType(71);
			    	convertView.setTag(lmvh);
			    	bindLinkMeView(position, lmvh, msg);
			    	break;
				case 72:
			    	convertView = inflater.inflate(R.layout.talk_msg_item_link_other, parent, false);
			    	OtherLinkViewHolder olvh = new OtherLinkViewHolder(convertView);
			    	olvh.setViewType(72);
			    	convertView.setTag(olvh);
			    	bindLinkOtherView(position, olvh, msg);
			    	break;

			    case 51:
			    	convertView = inflater.inflate(R.layout.talk_msg_item_system_date, parent, false);
			    	DateViewHolder dvh = new DateViewHolder(convertView);
			    	dvh.setViewType(51);
			    	convertView.setTag(dvh);
			    	bindDateView(msg,dvh);
			    	break;
			    case 61:
			    	convertView = inflater.inflate(R.layout.talk_msg_item_system_bookmark, parent, false);
			    	BookmarkViewHolder bkvh = new BookmarkViewHolder(convertView);
			    	bkvh.setViewType(61);
			    	convertView.setTag(bkvh);
			    	bindBookmarkView(msg,bkvh);
			    	break;
			    // Type 41 and any unlisted code, including the 0 that toViewType returns on error,
			    // get the general system layout. Its holder is stamped 41, so a later row of type
			    // 0 never matches it and is inflated again.
			    case 41:
			    default:
			    	convertView = inflater.inflate(R.layout.talk_msg_item_system_general, parent, false);
			    	SystemViewHolder svh = new SystemViewHolder(convertView);
			    	svh.setViewType(41);
			    	convertView.setTag(svh);
			    	bindSystemView(msg,svh);
			    	break;
			    }
			}
		}
		catch(Exception e)
		{
			Log.e("ImMsgAdapter", "getView()");
			return convertView;
		}
		try
		{
			// A new click listener is attached on every call after binding, so a reused row
			// replaces its old listener. If this fails, the failure is logged and the bound row is
			// still returned.
			convertView.setOnClickListener(new ItemClickListener(this));
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "getView()");
		}
		return convertView;
		
	}		
	
	/**
	 * Builds a two-digit code. The tens digit names the content kind, and the units digit is 1
	 * when the sender id equals the logged-in member key and 2 otherwise. For example, message
	 * type 6 sent by another member gives 22, while type 101 gives 51 whoever sent it.
	 */
	private int toViewType(ChatMessage msg)
	{
		// Message types not listed in the switch keep this value and are drawn as the general
		// system row.
		int iViewMsgType = 41;
		try
		{
			switch (msg.getMessageType())
			{
			case 5: // text
				if (msg.getReplyId() == MemberApp.getInstance().getMidKey()) //내발송메세지
				{
					iViewMsgType = 11;
				}
				else
				{
					iViewMsgType = 12;
				}
				break;
			case 6: // image
				if (msg.getReplyId() == MemberApp.getInstance().getMidKey())    //내발송메세지
				{
					iViewMsgType = 21;
				}
				else
				{
					iViewMsgType = 22;
				}
				break;
			case 10: // sticker
				if (msg.getReplyId() == MemberApp.getInstance().getMidKey())    //내발송메세지
				{
					iViewMsgType = 31;
				}
				else
				{
					iViewMsgType = 32;
				}
				break;
			case 11: // link
				if (msg.getReplyId() == MemberApp.getInstance().getMidKey())    //내발송메세지
				{
					iViewMsgType = 71;
				}
				else
				{
					iViewMsgType = 72;
				}
				break;
			case 101: // date
				iViewMsgType = 51;
				break;
			case 111: // bookmark
				iViewMsgType = 61;
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "convertMsgType2MsgViewType()");
			// 0 matches none of getView's cases, so an error here sends the message to the system
			// layout.
			iViewMsgType = 0;
		}
		return iViewMsgType;
	}
	/**
	 * Fills the current user's own text bubble. The layout shows no name or face, so the sender
	 * lookup below serves only to request a profile that is not cached yet.
	 */
	private void bindTextMeView(int position, MeTextViewHolder holder, ChatMessage msg)
	{
		if(msg == null || holder == null)
		{
			return;
		}
		try
		{
			MemberEntry sender = UserAgent.getInstance().getUser(msg.getReplyId());
			
			if(sender == null)
			{
				// The activity is registered as the dispatcher's third listener before the profile
				// request is sent; every bind method repeats this pair of steps for an unknown
				// sender.
				ImPacketDispatcher.getInstance().setThirdListener(activity);
				new UserRequest().requestUserProfile(msg.getRoomId(), msg.getReplyId());
			}
			
			holder.getNameText().setVisibility(View.GONE);
			
			holder.getContentText().setText(msg.getContent());
			holder.getContentText().setOnLongClickListener(new TextMeLongClickListener(this, msg));
			
			// Content types 1 to 3 and any unknown value share the sent layout. Type 4 adds the
			// progress bar beside the date. Type 5 hides the date and state area and shows a retry
			// button bound to this message and position. Every branch sets all five widgets, so a
			// recycled row keeps nothing from its previous message.
			switch (msg.getContentType())
			{
			case 1:
				holder.getDateText().setVisibility(View.VISIBLE);
				holder.getStateBgLayout().setVisibility(View.VISIBLE);
				holder.getProgressBar().setVisibility(View.INVISIBLE);
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				break;
			case 2:
				holder.getDateText().setVisibility(View.VISIBLE);
				holder.getStateBgLayout().setVisibility(View.VISIBLE);
				holder.getProgressBar().setVisibility(View.INVISIBLE);
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				break;
			case 3:
				holder.getDateText().setVisibility(View.VISIBLE);
				holder.getStateBgLayout().setVisibility(View.VISIBLE);
				holder.getProgressBar().setVisibility(View.INVISIBLE);
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				break;
			case 4: // in progress
				holder.getDateText().setVisibility(View.VISIBLE);
				holder.getStateBgLayout().setVisibility(View.VISIBLE);
				holder.getProgressBar().setVisibility(View.VISIBLE);
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				break;
			case 5: // send failed
				holder.getDateText().setVisibility(View.GONE);
				holder.getStateBgLayout().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.INVISIBLE);
				holder.getRetryButton().setVisibility(View.VISIBLE);
				holder.getRetryButton().setOnClickListener(new TextMeRetryListener(this, msg, position));
				break;
			default:
				holder.getDateText().setVisibility(View.VISIBLE);
				holder.getStateBgLayout().setVisibility(View.VISIBLE);
				holder.getProgressBar().setVisibility(View.INVISIBLE);
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				break;
			}
			
			// Read marks exist only in rooms of type 84. A message counts as read when its id is
			// at least 1 and not above the read mark. With mLastReadId at 120, id 118 shows the
			// mark, while id 125 and an unsent id of 0 hide it.
			if(room.getTypeCode() == 84)
			{
				if (msg.getMessageId() < 1)
				{
					holder.getReadText().setVisibility(View.GONE);
				}
				else
				{
					if(msg.getMessageId() > getLastReadId())
					{
						holder.getReadText().setVisibility(View.GONE);
					}
					else
					{
						holder.getReadText().setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				holder.getReadText().setVisibility(View.GONE);
			}
			
			holder.getDateText().setText(msg.formatDate());
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupTextMsgByMe()");
		}
	}
	private void bindTextOtherView(int position, OtherTextViewHolder holder, ChatMessage msg)
	{
		if(msg == null || holder == null)
		{
			return;
		}
		try
		{
			// The placeholder name stays until the sender is found in the user store.
			String name = MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name);
			MemberEntry sender = UserAgent.getInstance().getUser(msg.getReplyId());

			if(sender == null)
			{
				ImPacketDispatcher.getInstance().setThirdListener(activity);
				new UserRequest().requestUserProfile(msg.getRoomId(), msg.getReplyId());
			}
			else
			{
				name = sender.getName();
				// Rank 87 is only logged; the row is bound exactly as for any other sender.
				if (sender.getRank()==87){
					Log.d("ImMsgAdapter","Withdrawal Person");
				}
			}
			// With no sender there is no key to look up, so the default picture is shown. The
			// picture request below is still made, with a null sender.
			Bitmap faceImage = sender == null ? null : (Bitmap) bitmaps.get(sender.getJoinedAt());

			if (faceImage != null) 
			{
				holder.getFaceImage().setImageBitmap(faceImage);
			}
			else
			{
				holder.getFaceImage().setImageResource(R.drawable.profile_pic_basic_chat);
				// The default picture goes in before the request, so a recycled row does not show
				// a previous sender's face while this one loads.
				new TalkImageAgent().requestImageOriginal4Member(activity, this, sender, holder.getFaceImage());
			}

			holder.getFaceImage().setOnClickListener(new TextOtherProfileListener(this, sender));
			holder.getNameText().setText(name);
			holder.getContentText().setText(msg.getContent());

			// The owner badge appears only in rooms of type 77, and only on messages whose sender
			// id equals the room owner id.
			if (room.getTypeCode() == 77
					&& room.getOwnerId() == msg.getReplyId())
			{
				holder.getOwnerImage().setVisibility(View.VISIBLE);
			}
			else
			{
				holder.getOwnerImage().setVisibility(View.GONE);
			}
			
			holder.getContentText().setOnLongClickListener(new TextOtherLongClickListener(this, msg));
			
			holder.getDateText().setText(msg.formatDate());
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupTextMsgByOther()");
		}
	}
	private void bindImageMeView(int position, MeMsgViewHolder holder, ChatMessage msg)
	{
		if (msg == null || holder == null)
		{
			return;
		}
		
		try
		{
			// Picture and size are reset to the default image and wrap-content first, so a
			// recycled row does not keep the previous message's thumbnail or dimensions.
			holder.getContentImage().setImageResource(R.drawable.chat_send_pic_default);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.getContentImage().setLayoutParams(param);
			
			holder.getImageBg().setBackgroundResource(R.drawable.chat_bg_bubble_me);
			
			MemberEntry sender = UserAgent.getInstance().getUser(msg.getReplyId());
			
			if(sender == null)
			{
				ImPacketDispatcher.getInstance().setThirdListener(activity);
				new UserRequest().requestUserProfile(msg.getRoomId(), msg.getReplyId());
			}
			
			// Unlike text bubbles, the in-progress state (4) hides the date and shows a progress
			// panel with the message's progress value and a cancel action. The failed state (5)
			// shows a retry control tied to this message and position.
			switch (msg.getContentType())
			{
			case 1:
				holder.getStateDate().setVisibility(View.VISIBLE);
				holder.getSendRetry().setVisibility(View.GONE);
				holder.getSendRetry().setOnClickListener(null);
				holder.getProgressBg().setVisibility(View.GONE);
				holder.getProgressCancel().setOnClickListener(null);
				break;
				
			case 2:
				holder.getStateDate().setVisibility(View.VISIBLE);
				holder.getSendRetry().setVisibility(View.GONE);
				holder.getSendRetry().setOnClickListener(null);
				holder.getProgressBg().setVisibility(View.GONE);
				holder.getProgressCancel().setOnClickListener(null);
				break;
				
			case 3:
				holder.getStateDate().setVisibility(View.VISIBLE);
				holder.getSendRetry().setVisibility(View.GONE);
				holder.getSendRetry().setOnClickListener(null);
				holder.getProgressBg().setVisibility(View.GONE);
				holder.getProgressCancel().setOnClickListener(null);
				break;
				
			case 4: // in progress
				holder.getStateDate().setVisibility(View.GONE);
				holder.getSendRetry().setVisibility(View.GONE);
				holder.getSendRetry().setOnClickListener(null);
				holder.getProgressBg().setVisibility(View.VISIBLE);
				holder.getProgress().setProgress(msg.getProgress());
				holder.getProgressCancel().setOnClickListener(new ImageMeDownloadListener(this, msg));
				break;
				
			case 5: // send failed
				holder.getStateDate().setVisibility(View.GONE);
				holder.getSendRetry().setVisibility(View.VISIBLE);
				holder.getSendRetry().setOnClickListener(new ImMsgDialogListener(this, msg, position));
				holder.getProgressBg().setVisibility(View.GONE);
				holder.getProgressCancel().setOnClickListener(null);
				break;
				
			default:
				holder.getStateDate().setVisibility(View.VISIBLE);
				holder.getSendRetry().setVisibility(View.GONE);
				holder.getSendRetry().setOnClickListener(null);
				holder.getProgressBg().setVisibility(View.GONE);
				holder.getProgressCancel().setOnClickListener(null);
				break;
			}
			
			// A thumbnail the message already holds is shown at once. Otherwise a load starts with
			// callback kind 22, one of the two thumbnail kinds that onLoaded answers by redrawing
			// the list.
			if (msg.getThumbnail() != null)
			{
				holder.getContentImage().setImageBitmap(msg.getThumbnail());
			}
			else
			{	
				TalkImageLoadCallback callback = new TalkImageLoadCallback(activity, this, msg, holder.getContentImage(), 22);
				new TalkImageAgent().requestImageThumb4Msg(msg.getReplyId(), msg.getContent(), msg.getMessageId(), callback);
			}
			
			holder.getName().setVisibility(View.GONE);
			
			holder.getContentImage().setOnClickListener(new ImMsgClickListener(this, msg));
			
			holder.getStateDate().setText(msg.formatDate());
			
			// Same read-mark rule as own text bubbles: room type 84, id at least 1 and not above
			// the read mark.
			if(room.getTypeCode() == 84)
			{
				if (msg.getMessageId() < 1)
				{
					holder.getStateRead().setVisibility(View.GONE);
				}
				else
				{
					if(msg.getMessageId() > getLastReadId())
					{
						holder.getStateRead().setVisibility(View.GONE);
					}
					else
					{
						holder.getStateRead().setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				holder.getStateRead().setVisibility(View.GONE);
			}
			
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupImageMsgByMe()");
		}
	}
	/**
	 * Fills another member's image bubble: sender name, face picture and owner badge are handled
	 * as in other-text rows, plus a message thumbnail.
	 */
	private void bindImageOtherView(int position, OtherMsgViewHolder holder, ChatMessage msg)
	{
		if (msg == null || holder == null)
		{
			return;
		}

		try
		{
			holder.getContentImage().setImageResource(R.drawable.chat_send_pic_default);
			LinearLayout.LayoutParams param = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.getContentImage().setLayoutParams(param);

			holder.getImageBg().setBackgroundResource(R.drawable.chat_bg_bubble);

			String name = MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name);
			MemberEntry sender = UserAgent.getInstance().getUser(msg
					.getReplyId());

			if(sender == null)
			{
				ImPacketDispatcher.getInstance().setThirdListener(activity);
				new UserRequest().requestUserProfile(msg.getRoomId(), msg.getReplyId());
			}
			else
			{
				name = sender.getName();
				if (sender.getRank()==87){
					Log.d("ImMsgAdapter","Withdrawal Person");
				}
			}
			
			Bitmap faceImage = sender == null ? null : (Bitmap) bitmaps.get(sender.getJoinedAt());
			
			if (faceImage != null) 
			{
				holder.getFace().setImageBitmap(faceImage);
			}
			else
			{
				holder.getFace().setImageResource(R.drawable.profile_pic_basic_chat);
				new TalkImageAgent().requestImageOriginal4Member(activity, this, sender, holder.getFace());
			}
			
			holder.getFace().setOnClickListener(new ImMsgUserClickListener(this, sender));
			
			if (msg.getThumbnail() != null)
			{
				holder.getContentImage().setImageBitmap(msg.getThumbnail());
			}
			else
			{	
				// Kind 23 marks a thumbnail in another member's bubble; onLoaded treats it the
				// same as 22.
				TalkImageLoadCallback callback = new TalkImageLoadCallback(activity, this, msg, holder.getContentImage(), 23);
				new TalkImageAgent().requestImageThumb4Msg(msg.getReplyId(), msg.getContent(), msg.getMessageId(), callback);
			}

			holder.getName().setText(name);
			holder.getStateDate().setText(msg.formatDate());

			holder.getContentImage().setOnClickListener(new OtherImageClickListener(this, msg));

			if (room.getTypeCode() == 77
					&& room.getOwnerId() == msg.getReplyId())
			{
				holder.getOwner().setVisibility(View.VISIBLE);
			}
			else
			{
				holder.getOwner().setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupImageMsgByOther()");
		}
	}
	private void bindStickerMeView(int position, MeMediaViewHolder holder, ChatMessage msg)
	{
		if(msg == null || holder == null)
		{
			return;
		}
		try
		{
			// Sticker bubbles use a transparent background instead of a bubble drawable, so the
			// sticker stands on its own.
			holder.getImageBgLayout().setBackgroundResource(R.color.im_clr_transparent);

			MemberEntry sender = UserAgent.getInstance().getUser(msg.getReplyId());
			
			if(sender == null)
			{
				ImPacketDispatcher.getInstance().setThirdListener(activity);
				new UserRequest().requestUserProfile(msg.getRoomId(), msg.getReplyId());
			}
			
			// Same state handling as the image bubble: a progress panel with a cancel action for
			// 4, a retry control for 5, and the date for every other value.
			switch (msg.getContentType())
			{
			case 1:
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				holder.getDateText().setVisibility(View.VISIBLE);
				holder.getProgressBgLayout().setVisibility(View.GONE);
				holder.getCancelButton().setOnClickListener(null);
				break;

			case 2:
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				holder.getDateText().setVisibility(View.VISIBLE);
				holder.getProgressBgLayout().setVisibility(View.GONE);
				holder.getCancelButton().setOnClickListener(null);
				break;

			case 3:
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				holder.getDateText().setVisibility(View.VISIBLE);
				holder.getProgressBgLayout().setVisibility(View.GONE);
				holder.getCancelButton().setOnClickListener(null);
				break;

			case 4: // in progress
				holder.getDateText().setVisibility(View.GONE);
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				holder.getProgressBgLayout().setVisibility(View.VISIBLE);
				holder.getProgressBar().setProgress(msg.getProgress());
				holder.getCancelButton().setOnClickListener(new StickerDownloadListener(this, msg));
				break;

			case 5: // send failed
				holder.getDateText().setVisibility(View.GONE);
				holder.getRetryButton().setVisibility(View.VISIBLE);
				holder.getRetryButton().setOnClickListener(new StickerRetryListener(this, msg, position));
				holder.getProgressBgLayout().setVisibility(View.GONE);
				holder.getCancelButton().setOnClickListener(null);
				break;

			default:
				holder.getRetryButton().setVisibility(View.GONE);
				holder.getRetryButton().setOnClickListener(null);
				holder.getDateText().setVisibility(View.VISIBLE);
				holder.getProgressBgLayout().setVisibility(View.GONE);
				holder.getCancelButton().setOnClickListener(null);
				break;
			}
			
			int iImgWidth;
			int iImgHeight;
			
			try
			{
				// Sticker size comes from image_thumb_width and image_thumb_height in the content
				// JSON. Content that is not JSON, or that lacks either key, makes getInt throw,
				// and albumThumbSize by wideThumbSize is used instead. Both values go through
				// convertDip2Px before becoming layout params.
				JSONObject jObj = new JSONObject(msg.getContent());
				
				iImgWidth = jObj.getInt("image_thumb_width");
				iImgHeight = jObj.getInt("image_thumb_height");
			}
			catch (JSONException e)
			{
				iImgWidth = TalkImageAgent.albumThumbSize;
				iImgHeight = TalkImageAgent.wideThumbSize;
			}
			
			iImgWidth = TalkImageAgent.convertDip2Px((Context) activity, iImgWidth);
			iImgHeight = TalkImageAgent.convertDip2Px((Context) activity, iImgHeight);
			
			// The image is cleared to transparent before the new size is applied. If no sticker
			// resource is found below, the sized area stays empty rather than showing the previous
			// sticker.
			holder.getContentImage().setImageResource(R.color.im_clr_transparent);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(iImgWidth, iImgHeight);
			holder.getContentImage().setLayoutParams(param);
			
			// The sticker lookup works from the message content, and only a positive resource id
			// counts as a match.
			int iResId = StickerEntry.findStickerResId(msg.getContent());
			if (iResId > 0)
			{
				holder.getContentImage().setImageResource(iResId);
			}
			
			holder.getNameText().setVisibility(View.GONE);
			holder.getDateText().setText(msg.formatDate());
			
			if(room.getTypeCode() == 84)
			{
				if (msg.getMessageId() < 1)
				{
					holder.getReadText().setVisibility(View.GONE);
				}
				else
				{
					if(msg.getMessageId() > getLastReadId())
					{
						holder.getReadText().setVisibility(View.GONE);
					}
					else
					{
						holder.getReadText().setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				holder.getReadText().setVisibility(View.GONE);
			}
			
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupStickerMsgByMe()");
		}
	}
	/**
	 * Fills another member's sticker bubble. It combines the name, face and owner-badge handling
	 * of other-member rows with the sticker sizing used for own stickers.
	 */
	private void bindStickerOtherView(int position, OtherMediaViewHolder holder, ChatMessage msg)
	{
		if(msg == null || holder == null)
		{
			return;
		}
		try
		{
			holder.getImageBgLayout().setBackgroundResource(R.color.im_clr_transparent);
			
			String name = MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name);
			
			MemberEntry sender = UserAgent.getInstance().getUser(msg.getReplyId());
			
			if(sender == null)
			{
				ImPacketDispatcher.getInstance().setThirdListener(activity);
				new UserRequest().requestUserProfile(msg.getRoomId(), msg.getReplyId());
			}			
			else
			{
				name = sender.getName();
				if (sender.getRank()==87){
					Log.d("ImMsgAdapter","Withdrawal Person");
				}
			}
			Bitmap faceImage = sender == null ? null : (Bitmap) bitmaps.get(sender.getJoinedAt());
			if (faceImage != null) 
			{
				holder.getFaceImage().setImageBitmap(faceImage);
			}
			else
			{
				holder.getFaceImage().setImageResource(R.drawable.profile_pic_basic_chat);
				new TalkImageAgent().requestImageOriginal4Member(activity, this, sender, holder.getFaceImage());
			}
			
			holder.getFaceImage().setOnClickListener(new StickerProfileListener(this, sender));
			
			int iImgWidth;
			int iImgHeight;
			
			try
			{
				// Same sizing rule as own stickers: width and height come from the content JSON,
				// the fallback sizes apply otherwise, and both are converted from dip to pixels.
				JSONObject jObj = new JSONObject(msg.getContent());
				
				iImgWidth = jObj.getInt("image_thumb_width");
				iImgHeight = jObj.getInt("image_thumb_height");
			}
			catch (JSONException e)
			{
				iImgWidth = TalkImageAgent.albumThumbSize;
				iImgHeight = TalkImageAgent.wideThumbSize;
			}
			iImgWidth = TalkImageAgent.convertDip2Px((Context) activity, iImgWidth);
			iImgHeight = TalkImageAgent.convertDip2Px((Context) activity, iImgHeight);
			holder.getContentImage().setImageResource(R.color.im_clr_transparent);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(iImgWidth, iImgHeight);
			holder.getContentImage().setLayoutParams(param);
			
			int iResId = StickerEntry.findStickerResId(msg.getContent());
			if (iResId > 0)
			{
				holder.getContentImage().setImageResource(iResId);
			}
			
			holder.getNameText().setText(name);
			holder.getDateText().setText(msg.formatDate());
			
			if (room.getTypeCode() == 77
					&& room.getOwnerId() == msg.getReplyId())
			{
				holder.getOwnerImage().setVisibility(View.VISIBLE);
			}
			else
			{
				holder.getOwnerImage().setVisibility(View.GONE);
			}
			
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupStickerMsgByOther()");
		}
		
	}
	/**
	 * Date separators show the message content as is, with text colour and background taken from
	 * the current ChatTheme values.
	 */
	private void bindDateView(ChatMessage msg,DateViewHolder dvh)
	{
		if(msg == null || dvh == null)
		{
			return;
		}
		try
		{
			String sDate = msg.getContent();
			
			dvh.getContentText().setTextColor(activity.getResources().getColor(ChatTheme.dateTextColor));
			dvh.getContentText().setText(sDate);

			dvh.getBgLayout().setBackgroundResource(ChatTheme.timeBackground);
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupDateMsg()");
		}
	}	
	/**
	 * Bookmark rows also show the raw content, but use ChatTheme's bookmark colour and background.
	 */
	private void bindBookmarkView(ChatMessage msg,BookmarkViewHolder bkvh)
	{
		if(msg == null || bkvh == null)
		{
			return;
		}
		try
		{
			String sDate = msg.getContent();
			
			bkvh.getContentText().setTextColor(activity.getResources().getColor(ChatTheme.bookmarkTextColor));
			bkvh.getContentText().setText(sDate);

			bkvh.getBgLayout().setBackgroundResource(ChatTheme.bookmarkBackground);
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupBookmarkMsg()");
		}
	}	

	/**
	 * System rows get their text from MsgEntryManager rather than from the raw content, drawn at a
	 * fixed 11sp in the system colour.
	 */
	private void bindSystemView(ChatMessage msg,SystemViewHolder svh)
	{
		if(msg == null || svh == null)
		{
			return;
		}
		try
		{
			String sContent = new MsgEntryManager().makeMsgText(msg);
			
			svh.getContentText().setTextColor(activity.getResources().getColor(ChatTheme.systemTextColor));
			svh.getContentText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
			svh.getContentText().setText(sContent);
			
			svh.getBgLayout().setBackgroundResource(ChatTheme.noticeBackground);
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupSystemMsg()");
		}
	}
	
	/**
	 * Opens the full-size viewer only for content types 1 and 2; other states, such as in progress
	 * (4) or failed (5), are ignored. The viewer receives the message id, its content and the
	 * sender id under the extra_ keys, and any failure is only logged.
	 */
	void openImageViewer(ChatMessage msg)
	{
		try
		{
			if(msg != null && (msg.getContentType() == 1 
					|| msg.getContentType() == 2))
			{
				Intent intent = new Intent(activity, ImageOriginalViewActivity.class);
				
				Bundle bundle = new Bundle();
				
				bundle.putLong("extra_msg_id", msg.getMessageId());
				bundle.putString("extra_msg_text", msg.getContent());
				bundle.putLong("extra_msg_sender_id", msg.getReplyId());
				
				intent.putExtras(bundle);
				
				activity.startActivity(intent);
			}
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "showDialogPhotoViewer()");
		}
	}
	
	/**
	 * Fills an own link bubble only when parseLinkInfo succeeds; for content that does not parse,
	 * the method returns without touching any widget.
	 */
	private void bindLinkMeView(int position, MeLinkViewHolder holder, ChatMessage msg)
	{
		if(msg == null || holder == null)
		{
			return;
		}
		try
		{
			LinkInfo linkInfo = new LinkInfo(this);
			boolean parse = parseLinkInfo(linkInfo, msg);
			if ( parse )
			{
				holder.getContentImage().setImageResource(R.drawable.chat_send_pic_default);
				
				MemberEntry sender = UserAgent.getInstance().getUser(msg.getReplyId());
				
				if(sender == null)
				{
					ImPacketDispatcher.getInstance().setThirdListener(activity);
					new UserRequest().requestUserProfile(msg.getRoomId(), msg.getReplyId());
				}
				
				holder.getNameText().setVisibility(View.GONE);
				// The body is the app name in brackets on one line and its description on the
				// next; for example, name Notes and description Keep lists gives "[Notes]"
				// followed by "Keep lists".
				String content = "[" + linkInfo.appName + "]\n" + linkInfo.appDescription ;
				holder.getContentText().setText(content);
				String install = activity.getString(R.string.talk_txt_installation);
				holder.getLinkText().setText(install);
				// The install listener receives the parsed LinkInfo, the same object type that
				// openLinkApp works from.
				holder.getLinkLayout().setOnClickListener(new LinkMeInstallListener(this, linkInfo));
				
				switch (msg.getContentType())
				{
				case 1:
					holder.getDateText().setVisibility(View.VISIBLE);
					holder.getStateBgLayout().setVisibility(View.VISIBLE);
					holder.getProgressBar().setVisibility(View.INVISIBLE);
					holder.getRetryButton().setVisibility(View.GONE);
					holder.getRetryButton().setOnClickListener(null);
					break;
				case 2:
					holder.getDateText().setVisibility(View.VISIBLE);
					holder.getStateBgLayout().setVisibility(View.VISIBLE);
					holder.getProgressBar().setVisibility(View.INVISIBLE);
					holder.getRetryButton().setVisibility(View.GONE);
					holder.getRetryButton().setOnClickListener(null);
					break;
				case 3:
					holder.getDateText().setVisibility(View.VISIBLE);
					holder.getStateBgLayout().setVisibility(View.VISIBLE);
					holder.getProgressBar().setVisibility(View.INVISIBLE);
					holder.getRetryButton().setVisibility(View.GONE);
					holder.getRetryButton().setOnClickListener(null);
					break;
				case 4: // in progress
					holder.getDateText().setVisibility(View.VISIBLE);
					holder.getStateBgLayout().setVisibility(View.VISIBLE);
					holder.getProgressBar().setVisibility(View.VISIBLE);
					holder.getRetryButton().setVisibility(View.GONE);
					holder.getRetryButton().setOnClickListener(null);
					break;
				case 5: // send failed
					holder.getDateText().setVisibility(View.GONE);
					holder.getStateBgLayout().setVisibility(View.GONE);
					holder.getProgressBar().setVisibility(View.INVISIBLE);
					holder.getRetryButton().setVisibility(View.VISIBLE);
					holder.getRetryButton().setOnClickListener(new LinkRetryListener(this, msg, position));
					break;
				default:
					holder.getDateText().setVisibility(View.VISIBLE);
					holder.getStateBgLayout().setVisibility(View.VISIBLE);
					holder.getProgressBar().setVisibility(View.INVISIBLE);
					holder.getRetryButton().setVisibility(View.GONE);
					holder.getRetryButton().setOnClickListener(null);
					break;
				}
				
				if (msg.getThumbnail() != null)
				{
					holder.getContentImage().setImageBitmap(msg.getThumbnail());
				}
				else
				{	
				    // With no thumbnail held, both image URLs are packed into a small JSON object
				    // with thumbnail and image keys. Its text is passed as the URL string to the
				    // alternate thumbnail request, using callback kind 24.
				    JSONObject linkUrlObj = new JSONObject();
					linkUrlObj.put("thumbnail", linkInfo.thumbnailUrl);
					linkUrlObj.put("image", linkInfo.imageUrl);
					String thumbnailUrl = linkUrlObj.toString();
					TalkImageLoadCallback callback = new TalkImageLoadCallback(activity, this, msg, holder.getContentImage(), 24);
					new TalkImageAgent().requestImageThumb4MsgAlt(msg.getReplyId(), thumbnailUrl, msg.getMessageId(), callback);
				}
				
				if(room.getTypeCode() == 84)
				{
					if (msg.getMessageId() < 1)
					{
						holder.getReadText().setVisibility(View.GONE);
					}
					else
					{
						if(msg.getMessageId() > getLastReadId())
						{
							holder.getReadText().setVisibility(View.GONE);
						}
						else
						{
							holder.getReadText().setVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					holder.getReadText().setVisibility(View.GONE);
				}
				
				holder.getDateText().setText(msg.formatDate());
			}
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupTextMsgByMe()");
		}
	}
	
	/**
	 * Fills another member's link bubble, again only when the content parses as link JSON. It adds
	 * sender name, face, owner badge and a receive-setting action to the link body.
	 */
	private void bindLinkOtherView(int position, OtherLinkViewHolder holder, ChatMessage msg)
	{
		if(msg == null || holder == null)
		{
			return;
		}
		try
		{
			LinkInfo linkInfo = new LinkInfo(this);
			boolean parse = parseLinkInfo(linkInfo, msg);
			if ( parse )
			{
				holder.getContentImage().setImageResource(R.drawable.chat_send_pic_default);
				holder.getContentLayout().setBackgroundResource(R.drawable.chat_bg_bubble);

				String name = MemberApp.getInstance().getString(R.string.talk_txt_unkown_user_name);
				MemberEntry sender = UserAgent.getInstance().getUser(msg.getReplyId());

				if(sender == null)
				{
				    ImPacketDispatcher.getInstance().setThirdListener(activity);
				    new UserRequest().requestUserProfile(msg.getRoomId(), msg.getReplyId());
				}
				else
			    {
				    name = sender.getName();
				    if (sender.getRank()==87){
					    Log.d("ImMsgAdapter","Withdrawal Person");
				    }
			    }

				Bitmap faceImage = sender == null ? null : (Bitmap) bitmaps.get(sender.getJoinedAt());
				
				if (faceImage != null) 
				{
					holder.getFaceImage().setImageBitmap(faceImage);
				}
				else
				{
					holder.getFaceImage().setImageResource(R.drawable.profile_pic_basic_chat);
					new TalkImageAgent().requestImageOriginal4Member(activity, this, sender, holder.getFaceImage());
				}
				
				holder.getFaceImage().setOnClickListener(new LinkProfileListener(this, sender));
				holder.getNameText().setText(name);

				String content = "[" + linkInfo.appName + "]\n" + linkInfo.appDescription ;
				holder.getContentText().setText(content);
				String install = activity.getString(R.string.talk_txt_installation);
				holder.getLinkText().setText(install);
				holder.getLinkLayout().setOnClickListener(new LinkOtherInstallListener(this, linkInfo));
				// Only other members' link rows get the receive-setting text; its listener
				// receives the same LinkInfo as the install action.
				holder.getReceiveSettingText().setText(R.string.talk_txt_receive_setting);
				holder.getReceiveSettingText().setOnClickListener(new LinkSettingListener(this, linkInfo));
				
				if (room.getTypeCode() == 77
						&& room.getOwnerId() == msg.getReplyId())
				{
					holder.getOwnerImage().setVisibility(View.VISIBLE);
				}
				else
				{
					holder.getOwnerImage().setVisibility(View.GONE);
				}
				
				if (msg.getThumbnail() != null)
				{
					holder.getContentImage().setImageBitmap(msg.getThumbnail());
				}
				else
				{	
				    JSONObject linkUrlObj = new JSONObject();
					linkUrlObj.put("thumbnail", linkInfo.thumbnailUrl);
					linkUrlObj.put("image", linkInfo.imageUrl);
					String thumbnailUrl = linkUrlObj.toString();
					TalkImageLoadCallback callback = new TalkImageLoadCallback(activity, this, msg, holder.getContentImage(), 24);
					new TalkImageAgent().requestImageThumb4MsgAlt(msg.getReplyId(), thumbnailUrl, msg.getMessageId(), callback);
				}
				
				holder.getDateText().setText(msg.formatDate());
			}
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "makeupTextMsgByOther()");
		}
	}
	
	public long getLastReadId()
	{
		return mLastReadId;
	}
	/**
	 * Keeps the mark from ever going down: with the mark at 120, setLastReadId(90) changes
	 * nothing, while 130 raises it. Nothing is redrawn here, so callers must refresh the list for
	 * marks to update.
	 */
	public void setLastReadId(long id)
	{
		if(mLastReadId <= id)
		{
			mLastReadId = id;
		}
	}
	
	/**
	 * Returns 0 when the room or the message store is absent, when the store has no list for this
	 * room, or when the lookup throws.
	 */
	@Override
	public int getCount()
	{
		int iCount = 0;
		try
		{
			if (room != null && activity.getMessageStore() != null)
			{
				ArrayList msgs = activity.getMessageStore().getEntries(room.getRoomNo());
				
				if(msgs != null)
				{
					iCount = msgs.size();
				}
			}
		}
		catch (Exception e)
		{
			Log.e("ImMsgAdapter", "getCount()");
		}
		return iCount;
	}
	/**
	 * No bounds or null checks are made: an out-of-range position or a missing store throws, and
	 * getView's catch handles that.
	 */
	public ChatMessage getMessage(int position)
	{
		return (ChatMessage) activity.getMessageStore().getEntries(room.getRoomNo()).get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// The id is the row position, not the message id.
		return position;
	}
	
	/**
	 * Kinds 11 to 13 are profile pictures: the bitmap is stored under ts and the list is redrawn
	 * so the bind methods find it. Kinds 22 and 23 are message thumbnails: the list is redrawn,
	 * and when ts is at or after the room's last message time the activity is told that the newest
	 * image has loaded. All other kinds are ignored.
	 */
	@Override
	public void onLoaded(int kind, long ts, String url, Bitmap bitmap)
	{
		switch (kind)
		{
		case 11:
		case 12:
		case 13:
			bitmaps.put(ts, bitmap);
			notifyDataSetChanged();
			break;
		case 22:
		case 23:
			notifyDataSetChanged();
			if(room.getLastMessageTime() <= ts)
			{
				activity.onLatestImageLoaded();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onLoadFailed(int kind, long ts, String url, Bitmap bitmap)
	{
	}
	
	/**
	 * The content is a JSON object whose linkInfo value is itself a JSON string; appInfo, its
	 * appScheme and appPackage, and image are nested further JSON strings. The method returns true
	 * only if every level parses. Any JSONException returns false and may leave linkInfo partly
	 * filled.
	 */
	private boolean parseLinkInfo(LinkInfo linkInfo, ChatMessage msg)
	{
		boolean parsed = false;
		String content = msg.getContent();
		
		try
		{
			JSONObject json = new JSONObject(content);
			
			linkInfo.message = getJsonString(json, "message");
			linkInfo.senderName = getJsonString(json, "senderName");
			// sendmessageid and linkInfo are read with throwing getters, so if either is absent
			// the parse fails. The other top-level keys fall back to an empty string.
			linkInfo.sendMessageId = json.getInt("sendmessageid");
			String strLinkInfo = json.getString("linkInfo");
			
			JSONObject jsonLinkInfo = new JSONObject(strLinkInfo);
			if ( jsonLinkInfo != null )
			{
				linkInfo.msg = getJsonString(jsonLinkInfo, "msg");
				linkInfo.appId = getJsonString(jsonLinkInfo, "appId");
				linkInfo.appName = getJsonString(jsonLinkInfo, "appName");
				linkInfo.appVersion = getJsonString(jsonLinkInfo, "appVer");
				String strAppInfo = getJsonString(jsonLinkInfo, "appInfo");
				// getJsonString returns an empty string for an absent key, and constructing a
				// JSONObject from an empty string throws. So a missing appInfo, appScheme,
				// appPackage or image also fails the whole parse.
				JSONObject jsonAppInfo = new JSONObject(strAppInfo);
				if ( jsonAppInfo != null )
				{
					linkInfo.appDescription = getJsonString(jsonAppInfo, "appDescription");
					String strScheme = getJsonString(jsonAppInfo, "appScheme");
					JSONObject jsonScheme = new JSONObject(strScheme);
					if ( jsonScheme != null )
					{
						linkInfo.androidScheme = getJsonString(jsonScheme, "android");
					}
					String strPackage = getJsonString(jsonAppInfo, "appPackage");
					JSONObject jsonPackage = new JSONObject(strPackage);
					if ( jsonPackage != null )
					{
						linkInfo.androidPackage = getJsonString(jsonPackage, "android");
					}
				}
				String strImage = getJsonString(jsonLinkInfo, "image");
				JSONObject jsonImage = new JSONObject(strImage);
				if ( jsonImage != null )
				{
					// thumbnailUrl is taken from the inner "image" key and imageUrl from
					// "thImage".
					linkInfo.thumbnailUrl = getJsonString(jsonImage, "image");
					linkInfo.imageUrl = getJsonString(jsonImage, "thImage");
				}
				linkInfo.installUrl = getJsonString(jsonLinkInfo, "installUrl");
				if ( linkInfo.installUrl != null && !isWebUrl(linkInfo.installUrl) )
				{
					linkInfo.installUrl = "http://" + linkInfo.installUrl;
				}
			}
			parsed = true;
		}
		catch ( JSONException e1 )
		{
			e1.printStackTrace();
		}
		
		return parsed;
	}
	
	/**
	 * Case-insensitive prefix test at offset 0; a string shorter than the prefix simply fails to
	 * match.
	 */
	private static boolean isWebUrl(String url)
	{
		return url.regionMatches(true, 0, "http://", 0, 7)
				|| url.regionMatches(true, 0, "https://", 0, 8);
	}
	
	/**
	 * Returns an empty string for a missing key or a JSON null, so callers never receive null.
	 * Number and boolean values come back in their string form through getString.
	 */
	private String getJsonString(JSONObject jsonObject, String key)
	{
		String ret = "";
		if ( !jsonObject.isNull(key) )
		{
			try
			{
				ret = jsonObject.getString(key);
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
				ret = "";
			}
		}
		return ret;
	}
	
	/**
	 * Launches the linked app when its package resolves to a launch intent. Otherwise it opens the
	 * install URL in a browser if that URL starts with http or https, and does nothing when
	 * neither applies.
	 */
	void openLinkApp(LinkInfo linkInfo)
	{
		String pack = linkInfo.androidPackage;
		if ( pack != null && !pack.isEmpty() )
		{
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launcher activity, and that falls through to the install URL.
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pack);
			if ( intent != null )
			{
				activity.startActivity(intent);
				return;
			}
		}
		
		String installUrl = linkInfo.installUrl;
		if ( installUrl == null || !isWebUrl(installUrl) )
		{
			return;
		}
		Uri uri = Uri.parse(installUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		activity.startActivity(intent);
		return;
	}
	
	/**
	 * Shows a two-button dialog; each Runnable is handed to the listener class for its button.
	 */
	public static void showAlertDialog(Activity context, String title, String msg,
	        String btnName, final Runnable doPositiveEvent, String denyName,
	        final Runnable doNegativeEvent)
	{
		SkinAlertDialog alert = new SkinAlertDialog(context);

		alert.setTitle(title);

		alert.setMessage(msg);

		alert.setPositiveButton(btnName, new DialogPositiveListener(doPositiveEvent));

		alert.setNegativeButton(denyName, new DialogNegativeListener(doNegativeEvent));

		alert.show();
	}
	
	/**
	 * Has a single OK button and cannot be cancelled, so it closes only through OK.
	 * sendInviteAlarm passes a null action.
	 */
	public static void showConfirmDialog(Activity context, String title, String msg, final Runnable doPositiveEvent)
	{
		SkinAlertDialog alert = new SkinAlertDialog(context);

		alert.setTitle(title);

		alert.setMessage(msg);
		alert.setCancelable(false);
		alert.setPositiveButton(R.string.ok, new DialogOkListener(doPositiveEvent));
		alert.show();
	}
	
	/**
	 * Turns off HTTP keep-alive through the system property only on platform versions below FROYO
	 * (API level 8); newer versions are left untouched.
	 */
	private void disableHttpKeepAlive()
	{
		if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
		{
			System.setProperty("http.keepAlive","false");
		}
	}
	
	/**
	 * Posts the app id, the member key as a string, and flag false as JSON, then reads the reply.
	 * A reply whose error field is anything other than ERROR_CODE_NONE, or a null body stream,
	 * shows a retry notice. Exceptions, including a reply that has no error field, are only
	 * printed.
	 */
	public void sendInviteAlarm(LinkInfo linkInfo)
	{
		disableHttpKeepAlive();
		
		HttpClient client = new DefaultHttpClient();
		
		try
		{
			long userId = MemberApp.getInstance().getMidKey();
			
			JSONObject json = new JSONObject();
			
			json.put("appId", linkInfo.appId);
			// midKey is sent as a decimal string, not as a JSON number.
			json.put("midKey", Long.toString(userId));
			json.put("flag", false);
			
			String jsonStr = json.toString();
			
			HttpPost request = new HttpPost("https://api.invite-service.example/member/setInviteAlarm");
			request.setEntity(new StringEntity(jsonStr));
			
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			
			HttpResponse response = client.execute(request);
			
			InputStream in = response.getEntity().getContent();
			
			if(in != null)
			{
				
				// The body is read whole and then parsed as one JSON object; a body that is not
				// JSON throws and ends in the catch below.
				String result = readStream(in);
				
				json = new JSONObject(result);
				
				if (!json.getString("error").equals("ERROR_CODE_NONE"))
				{
					showConfirmDialog(activity, activity.getString(R.string.notice), activity.getString(R.string.retry_after_connecting), null);
				}
			}
			else
			{
				showConfirmDialog(activity, activity.getString(R.string.notice), activity.getString(R.string.retry_after_connecting), null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Joins all lines with their line breaks dropped; for example, two lines holding one JSON
	 * object come back as a single string that still parses. The stream is closed only when
	 * reading reaches the end without an exception.
	 */
	private static String readStream(InputStream in) throws IOException
	{
		BufferedReader r = new BufferedReader(new InputStreamReader(in));
		String total = "";

		while (true)
		{
			String line = r.readLine();
			if (line == null)
				break;

			total += line;
		}

		in.close();
		return total;
	}
	
}
