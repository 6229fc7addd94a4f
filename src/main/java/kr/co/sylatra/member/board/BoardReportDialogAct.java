/*
 * Lets the user pick a reason and report a board post's author. onCreate reads the post's
 * identifiers from the intent, loads the reason texts and their numeric codes, builds the views
 * and registers the screen with the app's listener registry. A select dialog sets the reason, and
 * sending builds a JSON header and body for sendReportMember. The reply comes back through
 * request, which looks the packet up in the history and hands it to a runnable on the UI thread.
 * handleReportResult closes the screen on a matching success or on the already-reported answer,
 * and onDestroy undoes the registration.
 */
package kr.co.sylatra.member.board;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.ReportMemberAck;
import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONObject;

public class BoardReportDialogAct extends Activity implements OnClickListener, ProtocolListener {
	private final String logTag = "BoardReportDialogAct";

	/**
	 * Identifiers of the reported post, read from the intent; each defaults to 0 when its extra is
	 * missing.
	 */
	private long targetMid;
	private long channelCode;
	private int boardType;
	private long lineId;
	private int boardCategory;

	private TextView rightButton;
	private ImageView titleIcon;
	private TextView titleText;
	private TextView leftButton;
	private String reportTitle;

	private ViewGroup reasonLayout;
	TextView reasonText;

	View loadingBar;
	Runnable pendingTask;

	/**
	 * Parallel arrays: entry j of reasonMessages is shown in the dialog, and reasonCodes[j] holds
	 * its numeric code from the report_code_values resource.
	 */
	String[] reasonMessages;
	int[] reasonCodes;

	/**
	 * 0 means no reason has been chosen yet; onClick won't send until it changes.
	 */
	int selectedReason;
	String reasonDetail;

	private final int maxCount = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.board_report);

		// A shutting-down app closes the screen before any extra is read.
		if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {

			finish();
			return;
		}

		// When restartAppIfNeeded returns false, setup stops here and no listener is registered.
		if (!AppUtils.restartAppIfNeeded(this, true)) {
			return;
		}

		Intent i = getIntent();

		try {

			// Get Bundle Data
			targetMid = i.getLongExtra("extra_midkey", 0);
			channelCode = i.getLongExtra("extra_channel_code", 0);
			boardType = i.getIntExtra("extra_board_type", 0);
			lineId = i.getLongExtra("extra_line_id", 0);
			boardCategory = i.getIntExtra("extra_board_category", 0);

			reasonMessages = getResources().getStringArray(R.array.report_code_send_messages);
			String[] values = getResources().getStringArray(R.array.report_code_values);
			reasonCodes = new int[values.length];
			// Each code string is parsed as an int; a non-numeric value throws, and the catch
			// below closes the screen.
			for (int j = 0; j < values.length; ++j) {
				reasonCodes[j] = Integer.parseInt(values[j]);
			}
			selectedReason = 0;
			reasonDetail = "";

			initViews();
			initPendingTask();

			// Registration comes last, after every field that reply handling reads has been set.
			MemberApp.getInstance().listenerRegistry.addListener(this);
		}

		catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
	}

	private void initViews() {
		reportTitle = getString(R.string.report);

		rightButton = (TextView) findViewById(R.id.popup_rightBtn);
		rightButton.setOnClickListener(this);

		titleIcon = (ImageView) findViewById(R.id.popup_titleIcon);

		titleText = (TextView) findViewById(R.id.popup_title);

		leftButton = (TextView) findViewById(R.id.popup_leftBtn);

		titleText.setText(reportTitle);
		titleText.setSelected(true);

		leftButton.setOnClickListener(this);

		reasonLayout = (ViewGroup) findViewById(R.id.reportReasonLayout);
		reasonText = (TextView) findViewById(R.id.reportReasonTv);
		reasonLayout.setOnClickListener(this);

		loadingBar = findViewById(R.id.loadingBar);

		titleText.setTextColor(Color.parseColor("#ffa51e"));
		titleIcon.setImageResource(R.drawable.ico_warning_03);
		reasonText.setTextColor(Color.parseColor("#969696"));
	}

	@Override
			protected void onDestroy() {
				super.onDestroy();
				// A null app instance or registry makes this throw; the exception is printed and
				// the callbacks are then not removed.
				try {
					MemberApp.getInstance().listenerRegistry.removeListener(this);
					if (loadingBar != null) {
						loadingBar.removeCallbacks(pendingTask);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

	private void initPendingTask() {
		pendingTask = new BoardReportLoadFailedRunnable(this);
	}

	private void showLoadingBar(boolean loading) {
		runOnUiThread(new BoardReportShowProgressRunnable(this, loading));
	}

	final void onReportDone() {
		runOnUiThread(new BoardReportHideProgressRunnable(this));
	}

	/**
	 * 클릭 이벤트 발생!!!!!!
	 */
			@Override
			public void onClick(View v) {

				// The left button sends and the right one cancels; sending needs a chosen reason
				// and always passes web admin id 0.
				if (leftButton == v) {

					if (selectedReason == 0) {
						Toast.makeText(this, getResources().getString(R.string.report_plz_choice_reason),
								Toast.LENGTH_SHORT).show();

					} else {
						sendReport(selectedReason, reasonDetail, 0);
					}
				}

				else if (rightButton == v) {

					// Cancelling returns RESULT_CANCELED without sending anything.
					setResult(RESULT_CANCELED);
					finish();
				}

				else if (reasonLayout == v) {

					showReasonDialog();
				}
			}

	public void showReasonDialog() {
		new SkinSelectDialog(this).setDialogTitle("신고 사유").setCancelableFlag(true)
				.setItems(reasonMessages, new BoardReportOptionClickListener(this))
				.setCancelButton(R.string.cancel, new BoardReportDismissListener(this)).show();
	}

	/**
	 * 신고하기 메서드
	 */
	private synchronized boolean sendReport(int reason, String detail, int webAdminId) {
		// Returns true once the request is handed to sendReportMember, and false when offline or
		// when building or sending throws.
		boolean result = true;

		if (NetworkServiceManager.getInstance().isConnected()) {
			showLoadingBar(true);
			try {
				JSONObject requestObject = new JSONObject();
				JSONObject requestBodyObject = new JSONObject();

				// >> header
				requestObject.put("caller", "BoardReportDialogAct");

				// >> body
				requestBodyObject.put("reqMid", MemberApp.getInstance().getMidKey());
				requestBodyObject.put("tgtMid", targetMid);
				requestBodyObject.put("schMapId", channelCode);
				requestBodyObject.put("boardType", boardType);
				requestBodyObject.put("lineId", lineId);
				requestBodyObject.put("reportReason", reason);
				requestBodyObject.put("webAdminId", webAdminId);
				requestBodyObject.put("boardCategory", boardCategory);

				MemberApp.getInstance().protocol.sendReportMember(
						requestBodyObject.toString(), requestObject.toString(), "");
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			if (!MemberApp.silent)
				Toast.makeText(BoardReportDialogAct.this,
						getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			result = false;
		}

		return result;
	}

	/**
	 * Count 1 is success: body and header must both parse as JSON, and the screen closes only if
	 * the header names this class as caller. Count 568 shows the already-reported message and then
	 * closes. Any other count leaves the screen open.
	 */
	synchronized void handleReportResult(ReportMemberAck packet) {
		if (1 == packet.count) {

			String body = packet.first.getString();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(body);

				// Built only to check the body; invalid JSON throws and skips the close.
				new SafeJsonObject(jsonObject);

				// >> header
				JSONObject jsonObject1;
				jsonObject1 = new JSONObject(packet.second.getString());
				SafeJsonObject responseJsonObject1 = new SafeJsonObject(jsonObject1);
				String caller = responseJsonObject1.getStringOr("caller", "");

				if (caller.equals("BoardReportDialogAct")) {

					finish();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		else if (568 == packet.count) {
			TalkUtils.showShortToast(getString(R.string.board_error_msg_already_report));
			finish();
		}
	}

	/**
	 * Only packets with header category 0x82 (130) and type 40 get status 2. Every other packet gets
	 * 0.
	 */
	@Override
	public int getStatus(Header2 header, int actionType) {
		int type = header.type;
		if (header.category == 0x82) {
			switch (type) {
			case 40:
				return 2;
			}
		}
		return 0;
	}

			@Override
			public void request(Header2 header, int actionType, PacketHistory packetHistory) {

				// Replies for a closing screen are dropped.
				if (isFinishing()) {
					return;
				}

				// The packet is looked up in the history by its header, then processed on the UI
				// thread.
				ProtocolMessage packet = packetHistory.findPacket(header);

				runOnUiThread(new BoardReportResponseRunnable(this, packet));

			}
}
