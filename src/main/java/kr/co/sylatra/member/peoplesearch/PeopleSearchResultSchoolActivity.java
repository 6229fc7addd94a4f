/*
 * Shows alumni search results for one school record. onCreate looks the record up by the
 * schoolType intent extra, derives a year by subtracting a per-type offset from its access level,
 * fills the header and sends a search. The search code is the school id, then the year with the
 * offset added back, then five zeros. requestSearch registers the activity as the packet
 * dispatcher's third listener before sending, so the ack reaches onResponse. onResponse parses it
 * into searchResults, filters out the signed-in member and hands the list to the UI thread. Scroll
 * callbacks turn the adapter's image loading off while the list moves and fetch thumbnails for
 * visible rows once it is idle.
 */
package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages2.WriteBoardAck;
import kr.co.valtalia.common.protocol.packet2.SearchAlumniAck;
import kr.co.valtalia.common.utils.hangul.HangulUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.custom.ListViewOnAlbum;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.peoplesearch.adapter.PeopleSearchAdapter;
import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;
import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchRequest;
import kr.co.sylatra.member.peoplesearch.callback.YearSelectListener;
import kr.co.sylatra.member.peoplesearch.model.PeopleSearchEntry;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.ComparatorFactory;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONObject;

public class PeopleSearchResultSchoolActivity extends Activity 
implements OnScrollListener, YearSelectListener, ResponseListener {
	/**
	 * Entries from the last parsed response; parseResponse replaces the list and filterResults
	 * sorts it in place.
	 */
	ArrayList searchResults = new ArrayList();
	private OpenAddressDetail schoolInfo = null;
	/**
	 * Read from the extra_school_type extra, 0 if absent; used both as the lookup key for the
	 * school record and to pick the year offset in onCreate and toSearchCode.
	 */
	private int schoolType = 0;
	/**
	 * Year shown in the header and searched on; onCreate keeps it at 1900 or above, and a
	 * response's birthday value overwrites it.
	 */
	int schoolYear = 0;
	private String schoolName = "";
	/**
	 * Holds the trimmed form of the last keyword passed to filterResults; the matching itself uses
	 * the keyword as passed.
	 */
	String searchKeyword = "";
	PeopleSearchAdapter adapter = null;
	ListViewOnAlbum listView = null;
	TextView schoolYearView = null;
	EditText nameInput = null;
	private ProgressDialog2 loadingDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.people_search_result_school);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without the extra, schoolType stays 0, which matches no offset case below.
			if (extras.containsKey("extra_school_type")) {
				schoolType = extras.getInt("extra_school_type");
			}
		}
		schoolInfo = FriendAgent.findMemberByNumber(schoolType);
		schoolName = schoolInfo.getSchoolName();
		int baseYear = schoolInfo.getAccessLevel();
		// Offsets by type: 1 subtracts 7, 2 subtracts 13, 3 subtracts 16 and 4 subtracts 19. For
		// example, an access level of 2010 with type 2 gives 1997. Any other type leaves
		// schoolYear at 0.
		switch (schoolType) {
			case 1:
				schoolYear = (baseYear - 7);
				break;
			case 2:
				schoolYear = (baseYear - 13);
				break;
			case 3:
				schoolYear = (baseYear - 16);
				break;
			case 4:
				schoolYear = (baseYear - 19);
				break;
		}
		// Also catches the unmatched types above, whose 0 becomes 1900, so requestSearch always
		// gets a year that passes both of its checks.
		if ( schoolYear < 1900 )
		{
			schoolYear = 1900;
		}
		
		// Views are set up before the request, so the header already shows the derived year while
		// the search runs.
		initViews();
		requestSearch(schoolYear);
	}
	
	private void initViews() {
		TextView textView = (TextView)findViewById(R.id.textview_people_search_header_school_select_school);
		textView.setText("'"+schoolName+"'의 검색 결과입니다.");
		String yearString = TalkUtils.intToString(schoolYear);
		// Keeps at most the first four characters before the 년생 suffix is added, so 19851 would
		// show as 1985.
		if (yearString.length() > 4) {
			yearString = yearString.substring(0,4);
		}
		schoolYearView = (TextView)findViewById(R.id.textview_people_search_header_school_select_schoolyear);
		// The watcher is attached before setText, so the initial year text set below already fires
		// it.
		schoolYearView.addTextChangedListener(new SchoolSearchBackgroundWatcher(this, this, schoolYearView));
		schoolYearView.setText(yearString+"년생");
		schoolYearView.setOnClickListener(new ResultSchoolSearchClickListener(this));
		listView = (ListViewOnAlbum)findViewById(R.id.listview_people_search_result_school_list);
		listView.setOnScrollListener(this);
		nameInput = (EditText)findViewById(R.id.textview_people_search_header_school_select_name);
		nameInput.addTextChangedListener(new SchoolSearchTextWatcher(this, this, nameInput));
	}
	
	/**
	 * Overwrites schoolYear and schoolName only when the JSON carries birthday or schName, then
	 * replaces searchResults with the entries PeopleSearchAgent parses from the same string. On
	 * any exception the failure is only logged: fields assigned before it keep their new values
	 * and searchResults keeps the previous list.
	 */
	private void parseResponse(String result) {
		try {
			JSONObject jResult = new JSONObject(result);
			
			if (jResult.has("birthday")) {
				schoolYear = jResult.getInt("birthday");
			}
			if (jResult.has("schName")) {
				schoolName = jResult.getString("schName");
			}
			PeopleSearchAgent peopleSearchAgent = new PeopleSearchAgent();
			searchResults = peopleSearchAgent.parseEntryList(result);
		} catch (Exception e) {
			Log.e("PeopleSearchResultSchoolActivity", "makeupSearchResult()");
		}
	}
	
	/**
	 * Sorts entryList in place with comparator 103 from ComparatorFactory, then copies every entry
	 * whose mid differs from the signed-in member's mid key. An empty keyword keeps all of those;
	 * otherwise only names accepted by HangulUtils.matchesChosung are kept. A null list skips the
	 * sort but fails at iterator(); the exception is logged and nothing is shown.
	 */
	void filterResults(ArrayList entryList, String keyword) {
		try {
			if (entryList != null && entryList.size() > 0) {
				ComparatorFactory factory = new ComparatorFactory();
				Comparator comparator = factory.createComparator(103);
		    	Collections.sort(entryList, comparator);
			}
			ArrayList filteredEntries = new ArrayList();
			if (keyword == null) {
				keyword = "";
			}
			searchKeyword = keyword.trim();
			Iterator it = entryList.iterator();
			while (it.hasNext()) {
				PeopleSearchEntry entry = (PeopleSearchEntry)it.next();
				if (entry.getMid() != MemberApp.getInstance().getMidKey()) {
					// A keyword made only of spaces is not empty here, so it goes through
					// matchesChosung rather than keeping every entry.
					if (keyword.equals("")) {
						filteredEntries.add(entry);
					} else {
						boolean matched;
						matched = HangulUtils.matchesChosung(entry.getName(), keyword);
						if (matched) {
							filteredEntries.add(entry);
						}
					}
				}
			}
			showResults(filteredEntries);
		} catch (Exception e) {
			Log.e("PeopleSearchResultSchoolActivity", "makeupAlPeopleSearchEntry()");
		}
		
	}
	
	/**
	 * runOnUiThread runs ResultSchoolListUpdater at once when already on the UI thread and queues
	 * it otherwise, so onResponse can call this from any thread.
	 */
	private void showResults(ArrayList entryList) {
		runOnUiThread(new ResultSchoolListUpdater(this, entryList));
	}
	
	final void clearState() {
		
	}

	/**
	 * Years below 1 send nothing. Years from 1 to 1899 still send a request, with code 0 from
	 * toSearchCode. The progress dialog gets a 3000 ms dismissAfter and is also dismissed when an
	 * ack arrives.
	 */
	final void requestSearch(int targetYear) {
		if (targetYear < 1) {
			return;
		}
		long searchCode = toSearchCode(targetYear);
		loadingDialog = new ProgressDialog2(this);
		loadingDialog.dismissAfter(3000L);
		loadingDialog.show();
		// Set before the request goes out, so the listener is already in place when the ack comes
		// back.
		ImPacketDispatcher.getInstance().setThirdListener(this);
		PeopleSearchRequest request = new PeopleSearchRequest();
		request.requestSearchAlumni(searchCode);
	}
	
	/**
	 * Builds the code by string concatenation: school id digits, then the year with the type
	 * offset added back, then five zeros. For school id 123, year 1997 and type 2 that is "123" +
	 * "2010" + "00000", parsed to 123201000000. An unmatched type leaves the middle part as "0".
	 */
	private long toSearchCode(int targetYear) {
		if (targetYear < 1900) {
			return 0;
		}
		long searchCode = 0;
		int joinYearNumber = 0;
		switch (schoolType) {
			case 1:
				joinYearNumber = targetYear + 7;
				break;
			case 2:
				joinYearNumber = targetYear + 13;
				break;
			case 3:
				joinYearNumber = targetYear + 16;
				break;
			case 4:
				joinYearNumber = targetYear + 19;
				break;
		}
		String schoolCode = TalkUtils.longToString(schoolInfo.getSchoolId());
		String joinYear = TalkUtils.longToString(joinYearNumber);
		// The five zeros fill the slot where the university screen puts a five-digit department
		// code.
		String defaultCode = "00000";
		searchCode = TalkUtils.toLong(schoolCode+joinYear+defaultCode);
		return searchCode;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * While the list flings or follows a finger, the adapter skips image loading. Once idle, each
	 * visible row is matched to adapter position firstPosition + index. It gets its thumbnail from
	 * the adapter's bitmap cache, or a TalkImageAgent request when nothing is cached.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState)
        {
        	case OnScrollListener.SCROLL_STATE_FLING:
        		adapter.setSkipImageLoad(true);
        		break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            	adapter.setSkipImageLoad(true);
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
            	adapter.setSkipImageLoad(false);
                
				int firstPosition = view.getFirstVisiblePosition();
				int count = view.getChildCount();
				for (int index=0; index<count; index++) {
					try {
						View rowView = view.getChildAt(index);
						PeopleSearchEntry entry = adapter.getEntry(firstPosition + index);
						// Rows with no entry or an empty thumbnail path keep their current image.
						if (entry == null || entry.getFaceThumbPath().equals("")) {
							continue;
						}
						ImageView view2 = (ImageView)rowView.findViewById(R.id.imageview_people_search_item_face_photo);
						if (view2 == null) {
							continue;
						}
						// The adapter's bitmap map is keyed by member id.
						Bitmap bitmap = (Bitmap)adapter.getBitmaps().get(entry.getMid());
						if (bitmap != null) {
							view2.setImageBitmap(bitmap);
							adapter.notifyDataSetChanged();
						} else {
							TalkImageAgent agent = new TalkImageAgent();
							agent.requestImageThumb4User(this, adapter, entry.getMid(), entry.getFaceThumbPath(), view2);
						}
					} catch (Exception e) {
						Log.e("PeopleSearchResultSchoolActivity", "index : "+index+", firstPosition : "+firstPosition+", childCount : "+count);
						// Stops at the first failing row, so rows after it get no thumbnail in
						// this pass.
						break;
					}
				}
                break;
        }
    }

	@Override
	public void onYearSelected(int selectedYear) {
		
		// Selections below 1 are dropped; others are handed to ResultSchoolYearUpdater through
		// runOnUiThread.
		if (selectedYear >= 1) {
			runOnUiThread(new ResultSchoolYearUpdater(this, selectedYear));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-showing progress dialog from outliving its activity
		// window.
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			Log.e("PeopleSearchResultSchoolActivity", "onDestroy()");
		}
		super.onDestroy();
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is handed unchanged to SchoolActivityResultTask on the UI thread.
		runOnUiThread(new SchoolActivityResultTask(this, requestCode, resultCode, data));
	}

	/**
	 * Synchronized so that overlapping acks are handled one at a time, and ignored once the
	 * activity is finishing. A message of the wrong class for its header throws
	 * ClassCastException, which the outer catch only logs.
	 */
	@Override
	synchronized public void onResponse(Header2 header, ProtocolMessage msg) {
		if (isFinishing())
			return;
		try {
			switch (header.category) {
			case 129:
				// nothing is handled for this packet group
				break;
			case 130:
				{
					switch (header.type) {
						case 62:
							{
								SearchAlumniAck levelInfo = (SearchAlumniAck) msg;
								if (levelInfo != null) {
									if (loadingDialog != null) {
										loadingDialog.dismiss();
										loadingDialog = null;
									}
									// Only a count of 1 is parsed. The result is filtered with an
									// empty keyword, so every entry except the signed-in member is
									// listed, and the name input is then cleared through
									// ClearSchoolSearchTextTask. Other counts only close the
									// dialog.
									if (levelInfo.count == 1) {
										parseResponse(levelInfo.first.getString());
										filterResults(searchResults, "");
										runOnUiThread(new ClearSchoolSearchTextTask(this));
										break;
									}
								}
							}
							break;
					}
				}
				break;
			case 132:
				{
					switch (header.type) {
						case 2:
							{
								WriteBoardAck syncResult = (WriteBoardAck)msg;
								if (syncResult != null) {
									if (loadingDialog != null) {
										loadingDialog.dismiss();
										loadingDialog = null;
									}
									// Count 568 shows the fixed
									// peoplesearch_already_gossip_response toast and skips the
									// success check. Count 1 formats the success string with
									// schoolName. Any other count shows nothing.
									if (syncResult.count == 568) {
										// 이미 알람 되었습니다.
										TalkUtils.showShortToast(getResources().getString(R.string.peoplesearch_already_gossip_response));
										break;
									}
									if (syncResult.count == 1) {
										String param = schoolName;
										String alarmMessage = String.format(getResources().getString(R.string.peoplesearch_format_gossip_response_ok), param);
										TalkUtils.showShortToast(alarmMessage);
									}
								}
							}
							break;
					}
				}
				break;
			default:
				Log.d("PeopleSearchResultSchoolActivity", "no protocol type");
				break;
			}
		} catch (Exception e) {
			Log.e("PeopleSearchResultSchoolActivity", "PeopleSearchResultSchoolActivity : notifyPacketReceive");
		}
	}
	
}
