/*
 * Shows alumni search results for one university record. onCreate looks the record up by the
 * schoolType extra and reads the school name, a department name, a department code and a year from
 * it. It fills two header views and sends a search whose code joins the school id, the year and
 * the department code padded to five digits. requestSearch registers the activity as the
 * dispatcher's third listener before sending. onResponse parses a successful ack into
 * searchResults, drops the signed-in member and hands the list to the UI thread. Scrolling turns
 * the adapter's image loading off, and once the list is idle it fetches thumbnails for visible
 * rows.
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

public class PeopleSearchResultUniversityActivity extends Activity 
implements OnScrollListener, YearSelectListener, ResponseListener {
	/**
	 * Entries from the last parsed response; parseResponse replaces the list and filterResults
	 * sorts it in place.
	 */
	ArrayList searchResults = new ArrayList();
	private OpenAddressDetail schoolInfo = null;
	/**
	 * Read from extra_school_type, 0 if absent; here it is only the key for finding the school
	 * record.
	 */
	int schoolType = 0;
	/**
	 * Taken straight from the record's access level, kept at 1900 or above, and overwritten by a
	 * response's birthday value.
	 */
	int schoolYear = 0;
	private String schoolName = "";
	/**
	 * Department label taken from the record's nickname.
	 */
	String department = "";
	/**
	 * Taken from the record's join time; it becomes the last five digits of the search code.
	 */
	long departmentCode = 0;
	/**
	 * Holds the trimmed form of the last keyword passed to filterResults; the matching itself uses
	 * the keyword as passed.
	 */
	String searchKeyword = "";
	PeopleSearchAdapter adapter = null;
	ListViewOnAlbum listView = null;
	TextView schoolYearView = null;
	TextView departmentView = null;
	EditText nameInput = null;
	private ProgressDialog2 loadingDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.people_search_result_university);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without the extra, schoolType stays 0 and that value is used for the lookup.
			if (extras.containsKey("extra_school_type")) {
				schoolType = extras.getInt("extra_school_type");
			}
		}
		schoolInfo = FriendAgent.findMemberByNumber(schoolType);
		schoolName = schoolInfo.getSchoolName();
		department = schoolInfo.getNickname();
		departmentCode = schoolInfo.getJoinTime();
		// Unlike the school screen, no per-type offset is subtracted; the record's value is used
		// as the year itself.
		schoolYear = schoolInfo.getAccessLevel();
		// Raises any year below 1900 to 1900, which also passes the year check in toSearchCode.
		if ( schoolYear < 1900 )
		{
			schoolYear = 1900;
		}
		
		// Views are set up before the request, so the header shows the department and year while
		// the search runs.
		initViews();
		requestSearch(schoolYear, departmentCode);
	}
	
	private void initViews() {
		TextView textView = (TextView)findViewById(R.id.textview_people_search_header_university_select_university);
		textView.setText("'"+schoolName+"'의 검색 결과입니다.");
		departmentView = (TextView)findViewById(R.id.textview_people_search_header_university_select_department);
		// Both header views get the same watcher type. Attaching it before setText means the
		// initial department and year texts already fire it.
		departmentView.addTextChangedListener(new UniversitySearchBackgroundWatcher(this, this, departmentView));
		departmentView.setText(department);
		departmentView.setOnClickListener(new UniversityPrimaryClickListener(this));
		
		String yearString = TalkUtils.intToString(schoolYear);
		// Keeps at most the first four characters before the 학번 suffix is added, so 20105 would
		// show as 2010.
		if (yearString.length() > 4) {
			yearString = yearString.substring(0,4);
		}
		schoolYearView = (TextView)findViewById(R.id.textview_people_search_header_university_select_schoolyear);
		schoolYearView.addTextChangedListener(new UniversitySearchBackgroundWatcher(this, this, schoolYearView));
		schoolYearView.setText(yearString+"학번");
		schoolYearView.setOnClickListener(new UniversitySecondaryClickListener(this));
		listView = (ListViewOnAlbum)findViewById(R.id.listview_people_search_result_university_list);
		listView.setOnScrollListener(this);
		nameInput = (EditText)findViewById(R.id.textview_people_search_header_university_select_name);
		nameInput.addTextChangedListener(new UniversitySearchTextWatcher(this, this, nameInput));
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
			Log.e("PeopleSearchResultUniversityActivity", "makeupSearchResult()");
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
			Log.e("PeopleSearchResultUniversityActivity", "makeupAlPeopleSearchEntry()");
		}
		
	}
	
	/**
	 * runOnUiThread runs UniversityListUpdateTask at once when already on the UI thread and queues
	 * it otherwise, so onResponse can call this from any thread.
	 */
	private void showResults(ArrayList entryList) {
		runOnUiThread(new UniversityListUpdateTask(this, entryList));
	}
	
	final void clearState() {
		
	}

	/**
	 * Years below 1 send nothing. A department code below 1, or a year from 1 to 1899, still sends
	 * a request with code 0. The progress dialog gets a 3000 ms dismissAfter and is also dismissed
	 * when an ack arrives.
	 */
	void requestSearch(int targetYear, long departmentCode) {
		if (targetYear < 1) {
			return;
		}
		long searchCode = toSearchCode(targetYear, departmentCode);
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
	 * Concatenates the school id, the year and the department code zero-padded by %05d. For id
	 * 123, year 2010 and department 42 that is "123" + "2010" + "00042", parsed to 123201000042.
	 * %05d pads but never cuts, so a department code of 100000 or more adds digits to the code.
	 */
	private long toSearchCode(int targetYear, long departmentCode) {
		long searchCode = 0;
		if (departmentCode < 1 || targetYear < 1900) {
			return searchCode;
		}
		String schoolCode = TalkUtils.longToString(schoolInfo.getSchoolId());
		String joinYear = TalkUtils.longToString(targetYear);
		String dept = String.format("%05d", departmentCode);
		searchCode = TalkUtils.toLong(schoolCode+joinYear+dept);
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
						Log.e("PeopleSearchResultUniversityActivity", "index : "+index+", firstPosition : "+firstPosition+", childCount : "+count);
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
		
		// Selections below 1 are dropped; others are handed to UniversityYearSelectedTask through
		// runOnUiThread.
		if (selectedYear >= 1) {
			runOnUiThread(new UniversityYearSelectedTask(this, selectedYear));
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
			Log.e("PeopleSearchResultUniversityActivity", "onDestroy()");
		}
		super.onDestroy();
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is handed unchanged to UniversityActivityResultTask on the UI thread.
		runOnUiThread(new UniversityActivityResultTask(this, requestCode, resultCode, data));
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
									// ClearUniversitySearchTextTask. Other counts only close the
									// dialog.
									if (levelInfo.count == 1) {
										parseResponse(levelInfo.first.getString());
										filterResults(searchResults, "");
										runOnUiThread(new ClearUniversitySearchTextTask(this));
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
				Log.d("PeopleSearchResultUniversityActivity", "no protocol type");
				break;
			}
		} catch (Exception e) {
			Log.e("PeopleSearchResultUniversityActivity", "PeopleSearchResultUniversityActivity : notifyPacketReceive");
		}
	}
	
}
