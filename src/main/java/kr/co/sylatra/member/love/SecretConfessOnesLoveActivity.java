/*
 * Screen where a member sends one of four reactions to a target member and then sees the result.
 * onCreate registers the protocol listener, reads the target from the intent extras, binds views
 * and shows step 0. A reaction tap sends a request with a loading view and a 10-second timeout.
 * onResponse hides the loading view, parses the remaining candy count and switches to step 1 or 2,
 * or it exits. The helper runnables read and write the package-private fields directly:
 * StepRunnable sets the layouts, and LoadingRunnable, HideLoadingRunnable and TimeoutRunnable
 * handle loading.
 */
package kr.co.sylatra.member.love;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.SendProposeAck;
import kr.co.valtalia.common.utils.BitmapUtils;
import kr.co.valtalia.common.utils.cache.ImageLoadListener;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.protocol.ProposeProtocolListener;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.love.mypropose.MatchedProposeActivty;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretConfessOnesLoveActivity extends Activity
  implements View.OnClickListener, ImageLoadListener, ResponseListener
{
  /**
   * Used as the log tag and also passed as the first argument of ProposeRequest.sendPropose.
   */
  private static final String LOG_TAG = SecretConfessOnesLoveActivity.class.getSimpleName();
  private final int TIMEOUT_MS = 10000;
  private final int CONST_NONE = 0;
  private final int CONST_REACTION_SENT = 1;
  private final int CONST_MATCHED = 2;
  /**
   * Target fields keep these defaults when an extra is missing, and they are sent as they are.
   */
  private long mTargetMid = 0L;
  private int mGroupType = 0;
  private long mGroupId = 0L;
  private String mGroupName = "";
  private String mProfileImg = "";
  /**
   * Package-private because StepRunnable builds the quoted name text from it.
   */
  String mTargetUserName = "";
  /**
   * When true, the explain text is replaced by the matched-detail string in initViews.
   */
  private boolean isMatchedPropose = false;
  /**
   * The loading view is shown by LoadingRunnable and hidden by HideLoadingRunnable and
   * TimeoutRunnable. It also posts and cancels the timeout.
   */
  View loadingView;
  /**
   * One TimeoutRunnable instance for the activity's life. Posting and removing must use this same
   * reference so a cancel matches the post.
   */
  Runnable hideLoadingTask;
  private LinearLayout rootLayout;
  private LinearLayout reactionLayout1;
  private LinearLayout reactionLayout2;
  private LinearLayout reactionLayout3;
  private LinearLayout reactionLayout4;
  LinearLayout proposeLayout;
  TextView titleView;
  TextView sendMsgTitleView;
  private ImageView profileImageView;
  private TextView explainView;
  LinearLayout checkArrowLayout;
  TextView checkSendMsgView;
  private Button okButton;
  private TextView arrowCountView;
  LinearLayout matchLayout;
  ImageView matchHeartView;
  TextView matchSendMsgView;
  private Button checkLoveButton;
  /**
   * Set to 1 to 4 by onClick before each send.
   */
  private int proposeType = 1;
  private String proposeText = "";
  /**
   * Stays 0 until an acknowledgement carries candyCnt. The OK button uses it to choose between the
   * recharge dialog and closing.
   */
  private int candyCount = 0;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.secet_confess_ones_love_activity);
    try
    {
      // Registration failure is only logged, so the screen still opens.
      ProposeProtocolListener.getInstance().registerListener();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Log.e(LOG_TAG, "initializeOnBoard()");
    }
    // Extras are loaded before initViews because it reads mProfileImg and isMatchedPropose.
    loadIntentExtras();
    initViews();
    showStep(0);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    try
    {
      // Analytics errors are logged and swallowed so they cannot stop the activity.
      EasyTracker.getInstance().activityStart(this);
    }
    catch (Exception localException)
    {
      Log.e(LOG_TAG, "onStart()");
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    try
    {
      EasyTracker.getInstance().activityStop(this);
    }
    catch (Exception localException)
    {
      Log.e(LOG_TAG, "onStop()");
    }
  }

  private void loadIntentExtras()
  {
    Bundle localBundle = getIntent().getExtras();
    // Each extra is read only if its key is present, so absent keys keep the field defaults.
    if (localBundle != null)
    {
      if (localBundle.containsKey("param_target_mid"))
        this.mTargetMid = localBundle.getLong("param_target_mid");
      if (localBundle.containsKey("param_target_group_type"))
        this.mGroupType = localBundle.getInt("param_target_group_type");
      if (localBundle.containsKey("param_target_group_id"))
        this.mGroupId = localBundle.getLong("param_target_group_id");
      if (localBundle.containsKey("param_target_group_name"))
        this.mGroupName = localBundle.getString("param_target_group_name");
      if (localBundle.containsKey("param_target_image"))
        this.mProfileImg = localBundle.getString("param_target_image");
      if (localBundle.containsKey("param_target_user_name"))
        this.mTargetUserName = localBundle.getString("param_target_user_name");
      if (localBundle.containsKey("param_target_matched_propose"))
        this.isMatchedPropose = localBundle.getBoolean("param_target_matched_propose");
      Log.e(LOG_TAG, "mTargetMid = " + this.mTargetMid + " | mGroupType = " + this.mGroupType + " | mGroupId = " + this.mGroupId + " | mGroupName = " + this.mGroupName + " | mProfileImg = " + this.mProfileImg + " | mTargetUserName = " + this.mTargetUserName + " | isMatchedPropose = " + this.isMatchedPropose);
    }
    else
    {
      // finish() does not return from onCreate, so initViews and showStep(0) still run with the
      // default values.
      finish();
    }
  }

  private void initViews()
  {
    this.loadingView = findViewById(R.id.loadingBar);
    // Created before any send, because LoadingRunnable and HideLoadingRunnable post and remove
    // this task.
    createHideLoadingTask();
    this.rootLayout = ((LinearLayout)findViewById(R.id.rootLayout));
    this.reactionLayout1 = ((LinearLayout)findViewById(R.id.layoutLoveReaction01));
    this.reactionLayout2 = ((LinearLayout)findViewById(R.id.layoutLoveReaction02));
    this.reactionLayout3 = ((LinearLayout)findViewById(R.id.layoutLoveReaction03));
    this.reactionLayout4 = ((LinearLayout)findViewById(R.id.layoutLoveReaction04));
    this.reactionLayout1.setOnClickListener(this);
    this.reactionLayout2.setOnClickListener(this);
    this.reactionLayout3.setOnClickListener(this);
    this.reactionLayout4.setOnClickListener(this);
    this.proposeLayout = ((LinearLayout)findViewById(R.id.proposeLayout));
    this.titleView = ((TextView)findViewById(R.id.tvLoveTitle));
    this.sendMsgTitleView = ((TextView)findViewById(R.id.tvSendMsgTitle));
    this.profileImageView = ((ImageView)findViewById(R.id.ivProfile));
    this.explainView = ((TextView)findViewById(R.id.tvExplain));
    this.checkArrowLayout = ((LinearLayout)findViewById(R.id.checkArrowLayout));
    this.checkSendMsgView = ((TextView)findViewById(R.id.tvCheckSendMsg));
    this.arrowCountView = ((TextView)findViewById(R.id.tvArrowCount));
    this.okButton = ((Button)findViewById(R.id.btnOk));
    this.okButton.setOnClickListener(this);
    this.matchLayout = ((LinearLayout)findViewById(R.id.matchLayout));
    this.matchHeartView = ((ImageView)findViewById(R.id.ivMatchTopHeart));
    this.matchSendMsgView = ((TextView)findViewById(R.id.tvMatchSendMeg));
    this.checkLoveButton = ((Button)findViewById(R.id.btnCheckLove));
    this.checkLoveButton.setOnClickListener(this);
    // A non-empty path starts an async load whose result arrives in onSaved. An empty path shows
    // the basic picture at once.
    if (this.mProfileImg.length() > 0)
    {
      MemberApp.getInstance().imageLoader.requestImage(MemberApp.getInstance().getMidKey(), 1, this.profileImageView.getId(), this.mProfileImg, 0, 0, this);
    }
    else
    {
      this.profileImageView.setImageResource(R.drawable.profile_pic_basic);
    }
    if (this.isMatchedPropose)
    {
      String str = getString(R.string.love_do_propose_detail_matched);
      this.explainView.setText(str);
    }
  }

  private void showStep(int paramInt)
  {
    // Every step change is posted to the UI thread, since StepRunnable touches views.
    runOnUiThread(new StepRunnable(this, paramInt));
  }

  private void setLoadingVisible(boolean paramBoolean)
  {
    // true shows the loading view and starts the 10-second timeout. false only shows it.
    runOnUiThread(new LoadingRunnable(this, paramBoolean));
  }

  private void hideLoading()
  {
    runOnUiThread(new HideLoadingRunnable(this));
  }

  private void createHideLoadingTask()
  {
    this.hideLoadingTask = new TimeoutRunnable(this);
  }

  @Override
  public void onClick(View paramView)
  {
    // Each reaction layout maps to its own type and string; for example, reactionLayout3 sends
    // type 3 with love_reaction_03.
    if (paramView == this.reactionLayout1)
    {
      this.proposeType = 1;
      this.proposeText = getString(R.string.love_reaction_01);
      sendPropose();
    }
    else if (paramView == this.reactionLayout2)
    {
      this.proposeType = 2;
      this.proposeText = getString(R.string.love_reaction_02);
      sendPropose();
    }
    else if (paramView == this.reactionLayout3)
    {
      this.proposeType = 3;
      this.proposeText = getString(R.string.love_reaction_03);
      sendPropose();
    }
    else if (paramView == this.reactionLayout4)
    {
      this.proposeType = 4;
      this.proposeText = getString(R.string.love_reaction_04);
      sendPropose();
    }
    else if (paramView == this.okButton)
    {
      // no candy left: offer to recharge
      if (0 == this.candyCount)
      {
        // candyCount is also 0 when no acknowledgement arrived or its JSON had no usable candyCnt,
        // so those cases also offer the recharge dialog.
        runOnUiThread(new OutOfCandyRunnable(this));
      }
      else
      {
        // With candy left, OK just closes the screen.
        finish();
      }
    }
    else if (paramView == this.checkLoveButton)
    {
      // Opens the matched-propose list and closes this screen.
      startActivity(new Intent(this, MatchedProposeActivty.class));
      finish();
    }
  }

  private void sendPropose()
  {
    // When refreshConnection returns false, nothing is sent and no loading view or timeout starts.
    if (NetworkServiceManager.getInstance().refreshConnection())
    {
      setLoadingVisible(true);
      // This activity, as a ResponseListener, is set as the handler before the request goes out.
      ProposeProtocolListener.getInstance().setHandler(this);
      Log.e(LOG_TAG, "targetMid = " + this.mTargetMid + " | grpType " + this.mGroupType + " | grpId = " + this.mGroupId + " |groupName = " + this.mGroupName + " | proposeType = " + this.proposeType + " | proposeText = " + this.proposeText);
      new ProposeRequest().sendPropose(LOG_TAG, this.mTargetMid, this.mGroupType, this.mGroupId, this.mGroupName, this.proposeType, this.proposeText);
    }
    else if (!MemberApp.silent)
    {
      TalkUtils.showShortToast(getString(R.string.retry_after_connecting));
    }
  }

  /**
   * Left empty; the profile image is applied in onSaved from the saved file instead.
   */
  @Override
  public void onBitmapLoaded(long paramLong1, long paramLong2, Bitmap paramBitmap, String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onSaved(long paramLong1, long paramLong2, String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3)
  {
    Log.d(LOG_TAG, "[imageLoadedComplete] " + paramString2);
    // Skips decoding once the activity is finishing, so no view is updated on a closing screen.
    if (!isFinishing())
    {
      // Decoding runs on the thread that calls onSaved; only setting the view is posted to the UI
      // thread.
      Bitmap localBitmap = BitmapUtils.decodeRotatedBitmap(this, paramString1, 500);
      // The second long argument is passed as the view id that SetImageRunnable looks up.
      runOnUiThread(new SetImageRunnable(this, paramLong2, localBitmap, paramString1));
    }
  }

  @Override
  public void onFailed(long paramLong1, long paramLong2, String paramString, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean)
  {
  }

  @Override
  public void onProgress(long paramLong1, long paramLong2, String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
  }

  @Override
  public void onResponse(Header2 paramHeader2, ProtocolMessage paramProtocolMessage)
  {
    // Called before the isFinishing check, so any response cancels the pending timeout and hides
    // the loading view, even one that is then ignored.
    hideLoading();
    if (!isFinishing())
    {
      try
      {
        // Only replies with category 129 and type 72 are handled. All others are ignored.
        if (paramHeader2.category == 129)
        {
          switch (paramHeader2.type)
          {
          case 72:
          {
            // acknowledgement of a sent propose
            SendProposeAck localIntTripleRecordDeletePacket = (SendProposeAck)paramProtocolMessage;
            if (localIntTripleRecordDeletePacket != null)
            {
              String str = localIntTripleRecordDeletePacket.first.getString();
              Log.e(LOG_TAG, "PROTOCOL_TYPE_SEND_PROPOSE_ACK resultMsg = " + str + " | opcode = " + localIntTripleRecordDeletePacket.count);
              // Reset first so an older count is never reused. A missing key or bad JSON leaves 0.
              this.candyCount = 0;
              try
              {
                // For example, {"candyCnt":3} sets candyCount to 3. Step 1 then shows 3 in the
                // arrow count, and OK closes the screen.
                JSONObject localJSONObject = new JSONObject(str);
                if (localJSONObject.has("candyCnt"))
                  this.candyCount = localJSONObject.getInt("candyCnt");
              }
              catch (JSONException localJSONException)
              {
                Log.e(LOG_TAG, "PROTOCOL_TYPE_SEND_PROPOSE_ACK parser");
              }
              // count 1 shows step 1 with the arrow count; 134 shows step 2. Any other value shows
              // a failure toast and closes the screen.
              switch (localIntTripleRecordDeletePacket.count)
              {
              case 1:
                // The arrow text is filled before showStep(1) makes checkArrowLayout visible.
                this.arrowCountView.setText(getString(R.string.love_do_propose_check_arrow_count, new Object[] { Integer.valueOf(this.candyCount) }));
                showStep(1);
                break;
              case 134:
                showStep(2);
                break;
              default:
                TalkUtils.showToastShort(this, getString(R.string.msg_failed_read_data_fromserver));
                finish();
                break;
              }
            }
            break;
          }
          default:
            break;
          }
        }
      }
      catch (Exception localException)
      {
        // Any exception here, such as a failed cast of the message, is printed and otherwise
        // ignored, and the screen stays as it was.
        localException.printStackTrace();
      }
    }
  }
}
