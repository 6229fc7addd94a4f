/*
 * Shows one album post with its replies, and sends reply writes, reply deletes and album deletes
 * to the server. onCreate reads the line id and the album owner's id, builds the views, shows a
 * progress dialog and requests the album detail; the detail ack stores the album and then triggers
 * a request for the reply list. Each request first registers this activity with
 * AlbumPacketDispatcher, and acks come back through onResponse, which switches on header.type
 * within category 131. UI changes are wrapped in small Runnables and posted with runOnUiThread
 * rather than made on the calling thread, and image-loader callbacks end the same way.
 */
package kr.co.sylatra.member.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages.AlbumDetailAck;
import kr.co.valtalia.common.protocol.messages.AlbumListAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumAck;
import kr.co.valtalia.common.protocol.messages.AlbumReplyListAck;
import kr.co.valtalia.common.protocol.messages.WriteAlbumReplyAck;
import kr.co.valtalia.common.protocol.messages.DeleteAlbumReplyAck;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.data.AlbumPhoto;
import kr.co.sylatra.member.album.data.ReplyEntry;
import kr.co.sylatra.member.album.adapter.AlbumReplyAdapter;
import kr.co.sylatra.member.album.agent.AlbumAgent;
import kr.co.sylatra.member.album.agent.AlbumPacketDispatcher;
import kr.co.sylatra.member.album.agent.AlbumRequest;
import kr.co.sylatra.member.album.custom.EditTextOnAlbum;
import kr.co.sylatra.member.album.custom.ListViewOnAlbum;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumPhotoActivity extends BaseReplyActivity implements
		 ImageLoadListener, kr.co.sylatra.member.talk.custom.ImageLoadListener, ResponseListener {

	// extra
	long lineId = 0;
	long targetMid = 0; // 앨범 작성자 아이디

	// data model
	AlbumPhoto album = null;
	int contentType = ChatMessage.STATE_NONE;
	/**
	 * Updated from rplId in a successful write ack; it keeps its previous value when the ack
	 * carries no rplId.
	 */
	long replyId = 0; // 답글 식별자
	/**
	 * Set by hideReplies, sent with the follow-up latest-reply request once the delete ack
	 * arrives, then reset to 0.
	 */
	private long pendingDeleteId = 0;

	// ui model
	AlbumReplyAdapter replyAdapter = null;
	ViewGroup container = null;
	ListViewOnAlbum listView = null;
	EditTextOnAlbum replyInput = null;
	Button sendButton = null;

	ProgressDialog2 progressDialog = null;

	boolean isLoaded = false; // 로딩 상태 값

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_photo_main);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("extra_line_id")) {
				lineId = bundle.getLong("extra_line_id");
			} // end of if
			
			if (bundle.containsKey("extra_target_mid")) {
				targetMid = bundle.getLong("extra_target_mid");
			} // end of if

			bundle.containsKey("extra_reply_id");
		} // end of if
		
		// Created before the detail request below because onResponse uses it to parse ack
		// payloads.
		replyManager = new AlbumAgent();

		setupViews();
		
		// Closes itself after 3000 ms; the detail ack (type 8) or a reply write ack (type 10)
		// closes it earlier and sets it to null.
		progressDialog = new ProgressDialog2(this);
		progressDialog.dismissAfter(3000L);
		progressDialog.show();
		
		AlbumPacketDispatcher.getInstance().setListener(this);
		new AlbumRequest().requestAlbumDetail(targetMid, lineId);
	}
	
	private void setupViews() {
		listView = (ListViewOnAlbum) findViewById(R.id.listview_album_photo_main_list);
		
		// 본인 앨범일 때만 설정 메뉴 표시
		if(targetMid == MemberApp.getInstance().getMidKey()) {
			Button deleteButton = (Button) findViewById(R.id.button_album_photo_main_title_right_ok);
			deleteButton.setOnClickListener(new ReplyDialogClickListener(this));
		} else {
			LinearLayout layout = (LinearLayout)findViewById(R.id.layout_album_photo_main_title_right_setting_bg);
			layout.setVisibility(View.INVISIBLE);
		}

		replyInput = (EditTextOnAlbum) findViewById(R.id.edittext_album_photo_main_body_input_content);
		replyInput.addTextChangedListener(new ReplyTextWatcher(this));
		replyInput.setOnKeyListener(new ReplyKeyListener(this));
		replyInput.setOnTouchListener(new ReplyTouchListener(this));

		sendButton = (Button) findViewById(R.id.button_album_photo_main_body_input_send);
		sendButton.setOnClickListener(new ReplySendClickListener(this));
	}

	private void setAlbum(AlbumPhoto albumPhoto) {

		// A null album is ignored, leaving the previous album and views unchanged.
		if(albumPhoto != null) {
			this.album = albumPhoto;
			AlbumInfoLoader infoLoader = new AlbumInfoLoader(this, albumPhoto);
			
			this.runOnUiThread(infoLoader);
		}
	}
	
	final void notifyDataChanged() {
		ReplyAdapterSetupRunnable setupRunnable = new ReplyAdapterSetupRunnable(
				this);

		this.runOnUiThread(setupRunnable);
	}
	
	public void refreshAlbum() {
		SetLastPositionRunnable lastPositionRunnable = new SetLastPositionRunnable(
				this);

		this.runOnUiThread(lastPositionRunnable);
	}

	@Override
	public void showReply(final ReplyEntry replyEntry) {
		SetVisibleTargetUserRunnable userRunnable = new SetVisibleTargetUserRunnable(
				this, replyEntry);

		this.runOnUiThread(userRunnable);
	}

	@Override
	public void showReplies(long rplId) {
		// Ids below 1 send nothing; otherwise an album delete request goes out with this id, and
		// its type 4 ack returns the result and finishes the activity.
		if(rplId >= 1) {
			AlbumPacketDispatcher.getInstance().setListener(this);
			new AlbumRequest().requestAlbumDelete(rplId);
		}
	}

	// 답글 request 생성
	void writeReply(final String content, int checkFlag) {
		try {
			// Null, empty or whitespace-only content sends nothing.
			if (content == null || content.trim().equals("")) {
				return;
			} // end of if

			// Line breaks become spaces, so "a\nb" is sent as "a b".
			String replyContent = content.replace("\n", " ").replace("\r", " ");
			// The input's tag holds the ReplyEntry being answered, if any; with no tag the
			// recipient id stays 0.
			ReplyEntry replyEntry = (ReplyEntry) replyInput.getTag();

			long recipientMid = 0; // 답글 수신자 식별자
			if (replyEntry != null) {
				recipientMid = replyEntry.getWriterId();
			}

			AlbumPacketDispatcher.getInstance().setListener(this);
			new AlbumRequest().requestAlbumReplyWrite(lineId, targetMid, recipientMid, replyContent, checkFlag);
		} catch (Exception e) {
			Log.e("AlbumPhotoActivity", "writeReply()");
		}
	}

	// 답글 삭제 request 생성
	@Override
	public void hideReplies(long rplId) {
		// Ids below 1 are ignored; the id is kept so the type 12 ack can ask for the latest reply
		// with it.
		if(rplId >= 1) {
			AlbumPacketDispatcher.getInstance().setListener(this);
			new AlbumRequest().requestAlbumReplyDelete(lineId, targetMid, rplId);
			this.pendingDeleteId = rplId;
		}
	}
	
	// 리플 및 전송 버튼 입력 카운팅 처리
	void updateCount(final int count) {
		SetSendButtonEnabledRunnable enabledRunnable = new SetSendButtonEnabledRunnable(
				this, count);

		this.runOnUiThread(enabledRunnable);
	}
	
	void toggleProgress(boolean isVisible) {
		MoreReplyButtonVisibilityUpdater buttonUpdater = new MoreReplyButtonVisibilityUpdater(
				this, isVisible);

		this.runOnUiThread(buttonUpdater);
	}

	public synchronized void refreshReplies() {
		ReplyAdapterRefresher adapterRefresher = new ReplyAdapterRefresher(
				this);

		this.runOnUiThread(adapterRefresher);
	}

	// edit text 초기화
	public void clearReplyInput() {
		ReplyWaitTimer replyWaitTimer = new ReplyWaitTimer(this);
		this.runOnUiThread(replyWaitTimer);
	}

	@Override
	public AlbumPhoto getCurrentReply() {
		return album;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		// Finishes at once if the app instance or its listener registry is gone.
		if (MemberApp.getInstance() == null || MemberApp.getInstance().listenerRegistry == null) {
			finish();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance().activityStart(this);
		} catch(Exception ignored) {
			Log.e("AlbumPhotoActivity", "onStart()");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		try {
			EasyTracker.getInstance().activityStop(this);
		} catch(Exception ignored) {
			Log.e("AlbumPhotoActivity", "onStop()");
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// The dialog is dismissed before super.onDestroy so it is not left attached to a
			// closing window; any error here is only logged.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			Log.e("AlbumPhotoActivity", "onDestroy()");
		}

		super.onDestroy();
	}

	@Override
	public synchronized void onResponse(Header2 header,
			ProtocolMessage message) {
		// Acks that arrive while the activity is finishing are dropped.
		if (isFinishing()) {
			return;
		}

		try {
			// Only headers with category 131 are handled. Everything else is just logged.
			if (header.category == 131) {
				// Types 2 and 6 are cast but change nothing; unknown types fall to default.
				switch (header.type) {
				case 2:
					WriteAlbumAck writeAlbumAck = (WriteAlbumAck) message;
					if (writeAlbumAck != null && writeAlbumAck.count != 1) {
					} // end of if

					break;

				case 14: // 답글 목록
					AlbumReplyListAck albumReplyListAck = (AlbumReplyListAck) message;
					// Only a count of 1 is processed, and the JSON payload must carry this
					// activity's nonzero lineId.
					if (albumReplyListAck != null && albumReplyListAck.count == 1) {
						String data = albumReplyListAck.first.getString();
						try {
								JSONObject jsonObject = new JSONObject(
										data);
	
								long battleId = 0;
								if (jsonObject.has("lineId")) {
									battleId = jsonObject.getLong("lineId");
								}
	
								// This break leaves the whole switch, so a missing, zero or
								// different lineId skips parsing and leaves the list as it is; a
								// JSONException instead falls through to the parsing below.
								if (battleId == 0) {
									break;
								}
								if (battleId != lineId) {
									break;
								}
	
							} catch (JSONException e) {
								Log.e("AlbumPhotoActivity",
										"JSONException");
							} // end of try
	
							ArrayList<ReplyEntry> replies = replyManager
									.parseReplyEntries(data);
							// The ack replaces the whole reply list rather than appending to it,
							// on the UI thread that the list is drawn on.
							ReplyListAckHandler listAckHandler = new ReplyListAckHandler(
									this, replies);
	
							this.runOnUiThread(listAckHandler);
						} // end of if
					
					break;

				case 12: // 답글 삭제
					DeleteAlbumReplyAck deleteAlbumReplyAck = (DeleteAlbumReplyAck) message;
					if (deleteAlbumReplyAck != null) {
						// On success, ask for the latest reply using the deleted id, then clear
						// the pending id so a later ack does not reuse it.
						if (deleteAlbumReplyAck.count == 1) {
							// 답글 삭제 완료
							// 답글 삭제후 최근답글 request
							AlbumPacketDispatcher.getInstance().setListener(this);
							new AlbumRequest().requestLatestAlbumReply(targetMid, lineId, pendingDeleteId);
							pendingDeleteId = 0;
						} // end of if
					} // end of if
					break;

				case 6:
					AlbumListAck albumListAck = (AlbumListAck) message;
					if (albumListAck != null && albumListAck.count != 1) {
					} // end of if
					break;

				case 10: // 답글 작성
					WriteAlbumReplyAck writeAlbumReplyAck = (WriteAlbumReplyAck) message;
					if (writeAlbumReplyAck != null) {
						// The dialog is closed for any write ack, successful or not.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						} // end of if
						if (writeAlbumReplyAck.count == 1) {
							// The write handler is posted before rplId is read, so the UI reacts
							// even if the payload cannot be parsed.
							runOnUiThread(new ReplyWriteAckHandler(this));
							String data = writeAlbumReplyAck.first.getString();
							try {
								JSONObject jsonObject = new JSONObject(data);
								if (jsonObject.has("rplId")) {
									replyId = jsonObject.getLong("rplId");
								}
							} catch (Exception e) {
								Log.e("AlbumPhotoActivity", 
										"PROTOCOL_TYPE_WRITE_ALBUM_REPLY_ACK");
							}
	
							// 전송 완료
							if (replyId > 0) {
								// 마지막 답글 요청
								AlbumPacketDispatcher.getInstance().setListener(this);
								// A field value is used here, so an ack without rplId requests
								// again with the id from an earlier write.
								new AlbumRequest().requestLatestAlbumReply(targetMid, lineId, replyId);
							}
						} else {   // writeAlbumReplyAck.count != 1
							// Any count other than 1 is treated as a failed send and only shows a
							// retry toast.
							TalkUtils.showLongToast("댓글 전송이 되지 않았습니다. 잠시 후 다시 시도해주세요.");
						} // end of if
					} // end of if
					break;

				case 4: // 앨범 삭제
					DeleteAlbumAck deleteAlbumAck = (DeleteAlbumAck) message;
					if (deleteAlbumAck != null && deleteAlbumAck.count == 1) {
						String data = deleteAlbumAck.first.getString();
						long deleteAlbumId = 0;
						// This local targetMid hides the field; the result intent carries the
						// ack's midKey, or 0 if the payload lacks it or fails to parse.
						long targetMid = 0;
						try {
								JSONObject jsonObject = new JSONObject(data);
								if (jsonObject.has("lineId")) {
									deleteAlbumId = jsonObject.getLong("lineId");
								}
								if (jsonObject.has("midKey")) {
									targetMid = jsonObject.getLong("midKey");
								}
							} catch (Exception e) {
								Log.e("AlbumPhotoActivity", 
										"PROTOCOL_TYPE_DELETE_ALBUM_ACK");
							}
	
							// The caller receives the deleted line id and mid key with RESULT_OK
							// before this activity finishes.
							Intent intent = new Intent();
							intent.putExtra("extra_line_id", deleteAlbumId);
							intent.putExtra("extra_midkey", targetMid);
							setResult(Activity.RESULT_OK, intent);
	
							finish();
						
					} // end of if
					break;

				case 8: // 앨범 상세
					AlbumDetailAck albumDetailAck = (AlbumDetailAck) message;
					if (albumDetailAck != null) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
	
						// Count 4 means the album was deleted, as the toast says, and closes the
						// screen; count 1 carries the detail JSON.
						if(albumDetailAck.count == 4) {
							TalkUtils.showLongToast("삭제된 앨범 사진입니다.");
							finish();
						} else {
							if (albumDetailAck.count == 1) {
								String data = albumDetailAck.first.getString();
								AlbumPhoto albumPhoto = replyManager.parseAlbumDetailEntry(data);

								// The detail is applied only when its id is nonzero and equals
								// lineId, and the reply list is requested only after that, so
								// replies are loaded after the album info is set.
								if(albumPhoto.getAlbumId() != 0) {
									if(albumPhoto.getAlbumId() == lineId) {
										setAlbum(albumPhoto);
										AlbumPacketDispatcher.getInstance().setListener(this);
										new AlbumRequest().requestAlbumReplyList(targetMid, lineId, 0L, 20);
									}
								}
							}
						}
					}
					break;

				default:
					break;
				} // switch
				
			} else { // 미 정의 프로토콜 예외 처리
				Log.d("AlbumPhotoActivity", "no protocol type");
			} // end of if

		} catch (Exception e) { // packet 수신처리시 예외처리
			// Any exception, including a ClassCastException from an ack of an unexpected class, is
			// logged and the ack is dropped.
			Log.e("AlbumPhotoActivity",
					"AlbumPhotoActivity : notifyPacketReceive");
		} // end of try
	}

	@Override
	public void onLoaded(int broadcastId, long key, String url, Bitmap bitmap) {
		// Broadcast 51 resizes the photo view and refreshes the replies, 52 refreshes only the
		// replies, and any other id does nothing.
		switch (broadcastId) {
		case 51:
			try {
				reloadPhotos();
				refreshReplies();
			} catch (Exception e) {
				Log.e("AlbumPhotoActivity",
						"onImageDownloadComplete()");
			} // end of try
			break;

		case 52:
			try {
				refreshReplies();
			} catch (Exception e) {
				Log.e("AlbumPhotoActivity",
						"onImageDownloadComplete()");
			}
			break;
		}
	}

	@Override
	public void onLoadFailed(int state, long key, String url, Bitmap bitmap) {
	}

	private void reloadPhotos() {
		PhotoViewResizer viewResizer = new PhotoViewResizer(this);

		this.runOnUiThread(viewResizer);
	}

	public void showBitmap(long storageId, long messageId, Bitmap bitmap) {
		// The message id goes to the updater with the bitmap; the storage id is not used.
		PhotoImageUpdater imageUpdater = new PhotoImageUpdater(this,
				messageId, bitmap);

		this.runOnUiThread(imageUpdater);
	}

	@Override
	public void onSaved(final long storageId, final long messageId,
			final String imagePath, final String imageUrl,
			final int loadingType, final int viewType,
			final int larvaKey) {
		Bitmap bitmap = null;
		try {
			// If reading the local file throws, a null bitmap still goes to showBitmap.
			bitmap = TalkImageAgent.getOriginalImageOnLocal(this, imagePath);
		} catch (Exception e) {
			Log.d("AlbumPhotoActivity", "imageLoadedComplete()");
		} // end of try
		showBitmap(storageId, messageId, bitmap);
	}

	@Override
	public void onBitmapLoaded(long storageId, long messageId, Bitmap bitmap,
			String imagePath, int loadingType, int viewType,
			int larvaKey) {
		showBitmap(storageId, messageId, bitmap);
	}

	@Override
	public void onFailed(long storageId, long messageId, String imagePath,
			int size, int type, int larvaKey, boolean vector) {
	}

	@Override
	public void onProgress(long storageId, long messageId, String imagePath,
			int loadingType, int viewType, int loadingSize,
			int larvaKey, int state) {
	}
}
