/*
 * Runnable that fills the previous or next link in the details screen's footer from a server
 * reply. It parses the JSON, takes the first entry of boardList, stores its lineId, subject and
 * boardType on the activity, and shows the title with a color chosen by
 * BlindProfileChecker.isBlind. listType 1 drives the next row and 0 drives the previous row; any
 * other value changes nothing. When the list is empty, the matching row and divider are hidden,
 * and once both rows are gone the whole footer block is hidden too.
 */
package kr.co.sylatra.member.board;

import android.util.Log;
import android.view.View;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.request.BlindProfileChecker;
import kr.co.sylatra.member.control.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

class FooterBoardUpdater implements Runnable
{
	final BoardDetailsActivity activity;
	
	private final String json;
	private final int listType;
	
    FooterBoardUpdater(BoardDetailsActivity activity, String json, int listType)
    {
    	this.activity = activity;
    	this.json = json;
    	this.listType = listType;
    }
    
    @Override
    public void run()
    {		
		try {
			JSONObject baseJson = new JSONObject(json);
			// A reply without a boardList key is handled like an empty list.
			JSONArray boardList = new JSONArray();
			if (baseJson.has("boardList")) {
				boardList = baseJson.getJSONArray("boardList");
			}

			if (boardList.length() > 0) {
				// Only the first entry is read; any further entries are ignored.
				JSONObject childJson = boardList.getJSONObject(0);
				final SafeJsonObject body = new SafeJsonObject(childJson);

				if (listType == 1) {
					activity.nextLayout.setVisibility(View.VISIBLE);
					activity.nextDivider.setVisibility(View.VISIBLE);

					// nextBoardType is the entry's boardType. It picks the title color below, and
					// the listeners copy it into activity.boardType.
					activity.nextLineId = body.getLongOr("lineId", 0L);
					activity.nextTitle = body.getStringOr("boardSubject", "");
					activity.nextBoardType = body.getIntOr("boardType",0);

					activity.nextTitleView.setText(activity.nextTitle);

					if (BlindProfileChecker.isBlind(activity.nextBoardType)) {
						activity.nextTitleView.setTextColor(activity.getResources().getColor(R.color.board_blind_text));
					} else {
						activity.nextTitleView.setTextColor(activity.getResources().getColor(R.color.board_list_title));
					}
				} else if (listType == 0) {
					activity.prevLayout.setVisibility(View.VISIBLE);
					activity.prevDivider.setVisibility(View.VISIBLE);

					// prevBoardType is the entry's boardType. It picks the title color below, and
					// the listeners copy it into activity.boardType.
					activity.prevLineId = body.getLongOr("lineId", 0L);
					activity.prevTitle = body.getStringOr("boardSubject", "");
					activity.prevBoardType = body.getIntOr("boardType", 0);

					activity.prevTitleView.setText(activity.prevTitle);

					if (BlindProfileChecker.isBlind(activity.prevBoardType)) {
						activity.prevTitleView.setTextColor(activity.getResources().getColor(R.color.board_blind_text));
					} else {
						activity.prevTitleView.setTextColor(activity.getResources().getColor(R.color.board_list_title));
					}
				}

			} else {

				if (listType == 1) {
					activity.nextLayout.setVisibility(View.GONE);
					activity.nextDivider.setVisibility(View.GONE);
				} else if (listType == 0) {
					activity.prevLayout.setVisibility(View.GONE);
					activity.prevDivider.setVisibility(View.GONE);
				}

				// Example: an empty next reply hides the next row; if an earlier empty reply
				// already hid the previous row, readOtherLayout is hidden as well.
				if ((activity.nextLayout.getVisibility() == View.GONE) && (activity.prevLayout.getVisibility() == View.GONE)) {
					activity.readOtherLayout.setVisibility(View.GONE);
				}

			}

		} catch (Exception e) {
			// Any exception, such as malformed JSON, is only logged, and any views updated before
			// the failure keep their new state.
			Log.e("BoardDetailsActivity", "makefooterOnBoard");
		}
    }
}
