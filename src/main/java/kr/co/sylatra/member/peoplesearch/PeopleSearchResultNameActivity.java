/*
 * Shows the results of a people search by name: onCreate reads the name, birth year, region code,
 * school name and school id from the intent extras, fills the header views and sends a search
 * request through PeopleSearchRequest after registering itself with ImPacketDispatcher. The reply
 * arrives in onResponse, where parseSearchResult copies the returned search fields and school list
 * into the member fields and parses the entries into m_alResults. groupResults then sorts those
 * entries and splits them into two groups, each headed by a divider row. The split is keyed by the
 * region code, the school id, or the address codes gathered from the reply's school list.
 * showResults hands the merged list to a list updater on the UI thread. Thumbnail loading is
 * paused while the list moves, and once it is idle the visible rows get cached or newly requested
 * photos.
 */
package kr.co.sylatra.member.peoplesearch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.messages2.WriteBoardAck;
import kr.co.valtalia.common.protocol.packet.SearchUserAck;
import kr.co.valtalia.common.protocol.packet2.SearchAlumniAck;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.album.custom.ListViewOnAlbum;
import kr.co.sylatra.member.peoplesearch.callback.YearSelectListener;
import kr.co.sylatra.member.peoplesearch.adapter.PeopleSearchAdapter;
import kr.co.sylatra.member.peoplesearch.model.SchoolEntry;
import kr.co.sylatra.member.peoplesearch.model.PeopleSearchEntry;
import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;
import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchRequest;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.agent.ImPacketDispatcher;
import kr.co.sylatra.member.talk.dialog.ProgressDialog2;
import kr.co.sylatra.member.talk.general.ComparatorFactory;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 이름검색 결과 화면
 *
 */
public class PeopleSearchResultNameActivity extends Activity implements AbsListView.OnScrollListener, YearSelectListener, ResponseListener{

	/**
	 * Entries parsed from the latest search reply; parseSearchResult replaces the whole list, and
	 * groupResults sorts it in place.
	 */
	ArrayList m_alResults = new ArrayList();
	/**
	 * School list from the reply's schList array; it is reset at the start of each parse, so it
	 * holds only the latest reply's schools.
	 */
	private ArrayList m_alSchoolList = new ArrayList();
	/**
	 * Address codes collected from the school lists of replies; nothing shown here clears it, so
	 * codes add up across replies, and the HashSet keeps each one only once. groupByYearAndName
	 * uses these codes as its grouping key, and the divider texts list them in the set's iteration
	 * order.
	 */
	private Set		  m_setAddressCode = new HashSet();
	/** 생년   */
	int m_nBirthYear  = 0;
	/** 이름  */
	String m_strName = ""; 
	/** 지역코드   */
	String m_strAddressCode = "";
	/** 학교지역/학교 명칭  */
	String m_strSchName = "";
	/** 학교코드  */
	long m_lSchCode = 0;
	String m_strResultText = "";
	/** 이름검색키 */
	long m_lSearchKey  = 0;
	/** 아답터 */
	PeopleSearchAdapter m_pAdapter  = null;
	/** 검색결과 리스트뷰 */
	ListViewOnAlbum m_pListview = null;
	/** 태어난 년도   */
	TextView m_pTextviewBirthYear = null;
	/** 지역결과   */
	TextView m_pTextviewRegion = null;
	/** 학교정보값  */
	TextView m_pTextviewSchool = null;
	/** 프로그래스 다이얼로그  */
	ProgressDialog2 m_pProgressDialog = null;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 

		setContentView(R.layout.people_search_result_name);
		
		// Each field keeps its default unless its extra is present, so a missing extra_year leaves
		// the birth year at 0, and a missing region or school name leaves an empty string;
		// parseSearchResult may overwrite these values later.
		final Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			if(extras.containsKey("extra_name"))          m_strName                                = extras.getString("extra_name");    
			if(extras.containsKey("extra_year"))          m_nBirthYear                             = extras.getInt("extra_year");    
			if(extras.containsKey("extra_school_region")) m_strAddressCode                         = extras.getString("extra_school_region");   
			if(extras.containsKey("extra_channel_name"))  m_strSchName                           = extras.getString("extra_channel_name");   
			if(extras.containsKey("extra_school_id"))     m_lSchCode                               = extras.getLong("extra_school_id"); 
		} // of if
		
		// The views are set up before the request is sent, so the header already shows the search
		// terms while the reply is pending.
		initViews(); 

		requestSearch(m_strName, m_nBirthYear, m_strAddressCode, m_strSchName, m_lSchCode);
		
	} //of onCreate(final Bundle)
	

	/**
	 * 화면을 초기화 한다.
	 */
	private void initViews()
	{
		/// HEADER EMPTY_SEARCH_RESULT VIEW 
		final TextView pTextViewTitle  = (TextView)findViewById(R.id.textview_people_search_header_region_select_name);
		pTextViewTitle.setText("'" + m_strName + "'님의 검색 결과입니다.");
		
		// The birth year is cut to its first four characters, so a value such as 19850 is shown as
		// 1985, while 1985 stays unchanged.
		String strBirthyear = TalkUtils.intToString(m_nBirthYear);
		if(strBirthyear.length() > 4) strBirthyear = strBirthyear.substring(0, 4);
		
		m_pTextviewBirthYear = (TextView)this.findViewById(R.id.textview_people_search_header_region_select_birthyear);
		// Each text watcher is attached before setText, so it also fires for the initial value set
		// here, not only for later changes.
		m_pTextviewBirthYear.addTextChangedListener(new ResultNameBgTextWatcher(this, this, m_pTextviewBirthYear));  
		m_pTextviewBirthYear.setText(strBirthyear + "년생");
		m_pTextviewBirthYear.setOnClickListener(new ResultNameYearPickerClickListener(this)); 

		m_pTextviewRegion = (TextView)this.findViewById(R.id.textview_people_search_header_region_select_region);
		m_pTextviewRegion.addTextChangedListener(new ResultNameBgTextWatcher(this, this, m_pTextviewRegion)); 
		m_pTextviewRegion.setText(m_strAddressCode);
		m_pTextviewRegion.setOnClickListener(new ResultNameDialogClickListener(this)); 

		m_pTextviewSchool = (TextView)this.findViewById(R.id.textview_people_search_header_region_select_school);
		m_pTextviewSchool.addTextChangedListener(new ResultNameBgTextWatcher(this, this, m_pTextviewSchool)); 
		m_pTextviewSchool.setText(m_strSchName);
		m_pTextviewSchool.setOnClickListener(new ResultNameSearchClickListener(this));
		
		m_pListview = (ListViewOnAlbum)this.findViewById(R.id.listview_people_search_result_name_list);
		// The activity is its own scroll listener, so onScrollStateChanged decides when row
		// thumbnails may load.
		m_pListview.setOnScrollListener(this);

		
	} //of initViews()
	
	
	/**
	 * 검색결과를 파싱한다.
	 * @param String strResults
	 */
	private void parseSearchResult(String strResults)
	{
		
		// The school list is reset first, so a reply without schList, or one that fails to parse,
		// leaves it empty instead of holding the previous reply's schools.
		m_alSchoolList = new ArrayList();

		try {
			JSONArray ja = new JSONArray();
			JSONObject returnjo = new JSONObject(strResults);

			// Keys present in the reply overwrite the values taken from the intent, so
			// groupResults and the divider texts use the reply's terms; a missing key keeps the
			// old value.
			if (returnjo.has("birthday"))m_nBirthYear = returnjo.getInt("birthday");
			if (returnjo.has("schAddressCode")) m_strAddressCode = returnjo.getString("schAddressCode");
			if (returnjo.has("schName"))m_strSchName  = returnjo.getString("schName");
			if (returnjo.has("schId")) m_lSchCode = returnjo.getLong("schId");
			if (returnjo.has("searchName"))m_strName = returnjo.getString("searchName");
			if (returnjo.has("schList"))
			{
				ja = new JSONArray();
				ja = returnjo.getJSONArray("schList");
				
				PeopleSearchAgent pPeopleSearchAgent = new PeopleSearchAgent();
				m_alSchoolList = pPeopleSearchAgent.parseSchoolList(ja);
				
				// This loop only adds to m_setAddressCode, so codes from earlier replies remain in
				// the set.
				for(SchoolEntry school : (ArrayList<SchoolEntry>) m_alSchoolList)
				{
					m_setAddressCode.add(school.getAddressCode());
				} //of for
			} //of if

			PeopleSearchAgent pPeopleSearchAgent = new PeopleSearchAgent();
			// Entries are parsed from the whole reply string, not from schList. If this step or an
			// earlier one throws, the catch only logs: m_alResults keeps its previous list, and
			// any fields already copied stay changed.
			m_alResults = pPeopleSearchAgent.parseEntryList(strResults);


		} catch (Exception e) {
			Log.e( "PeopleSearchResultNameActivity", "makeupSearchResult()");
		} //of  try - catch

		
	} //of parseSearchResult(String)
	
	private void showResults(final ArrayList entries)
	{
		// The list update is posted with runOnUiThread, so the adapter change happens on the UI
		// thread whichever thread did the grouping.
		runOnUiThread(new ResultNameListUpdater(this, entries));
	} //of showResults(final ArrayList)


	/**
	 * 멤버 등급에 따라 리스트 푸터를 정리한다.
	 */
	final void refreshList()
	{
		
		// The grade is looked up for the current school id. Grade 4 clears the footers at once;
		// any other grade, including an unknown one, posts ResultNameFooterInitializer to the UI
		// thread instead.
		int nMemberGrade = FriendAgent.getMemberGrade(m_lSchCode);		/** [내부]적용할 멤버 레벨 */
		if(nMemberGrade == 4) m_pListview.clearFooterViews();
		else                  runOnUiThread(new ResultNameFooterInitializer(this));
		
	} //of refreshList()

	
	/**
	 * 검색결과를 정렬하고 검색조건에 따라 묶는다.
	 * 
	 * @param final ArrayList searchResults 검색결과
	 */
	final void groupResults(final ArrayList searchResults)
	{
		// The search terms are copied to locals, so one consistent set of values picks and drives
		// the grouping for this call.
		final String strSearchAddressCode = m_strAddressCode;
		final String strSearchSchoolName  = m_strSchName;
		final long   lSearchSchoolId      = m_lSchCode;
		
		/* 검색결과 정렬 */
		if(searchResults != null)
		{
			if(searchResults.size() > 0)
			{
				// The caller's list is sorted in place with the comparator that ComparatorFactory
				// makes for 103; an empty or null list is left as it is.
				Collections.sort(searchResults, new ComparatorFactory().createComparator(103));
			} //of if
			
		} //of if
		
		// A region code takes precedence over a school name, and the year and name grouping runs
		// only when both are empty. A null list still reaches a grouping method, whose size() call
		// throws inside its try, so the error is only logged and no list is shown.
		if(!strSearchAddressCode.equals(""))
		{
			groupByYearNameRegion(searchResults, strSearchAddressCode); 
		} //of if
		else if(!m_strSchName.equals(""))
		{
			groupByYearNameSchool(searchResults, strSearchSchoolName, lSearchSchoolId); 
		} //of else if
		else
		{
			groupByYearAndName(searchResults); 
		} //of else
	} //of groupResults(final ArrayList)

	/**
	 * 이름과 년 도 만을 가지고 있는 데이터를 변경한다.
	 *
	 * @param ArrayList searchResult
	 */
	private void groupByYearAndName(final ArrayList searchResults)
	{
		
		// The output is the first group's divider and entries, followed by the second group's
		// divider and entries; with no results it stays empty but is still shown.
		final ArrayList deleteEntryList = new ArrayList();
	
		try {
			if(searchResults.size() > 0)
			{
				final ArrayList myRegionModelList    = new ArrayList();
				final ArrayList etcRegionModelList   = new ArrayList();

				for(Iterator iter = searchResults.iterator(); iter.hasNext();)
				{
					// An entry goes to the first group when any of its schools has an address code
					// in m_setAddressCode. For example, with the set {A, B}, an entry with schools
					// in C and B goes first, and an entry with no schools goes to the second
					// group; the loops run through every code and school even after a match.
					PeopleSearchEntry pSearchEntry =(PeopleSearchEntry)iter.next();
					boolean isExist = false;
					for(Iterator setiter = m_setAddressCode.iterator(); setiter.hasNext();)
					{
						final String addressCode = (String)setiter.next();
						ArrayList pAlSchools = pSearchEntry.getSchools();	
						for(Iterator schoolsiter = pAlSchools.iterator(); schoolsiter.hasNext();)
						{
							SchoolEntry school = (SchoolEntry)schoolsiter.next();	
							if(school.getAddressCode().equals(addressCode))
							{
								isExist = true;
							} //of if
							
						} //of for
						
					}//of for
					
					if(isExist) myRegionModelList.add(pSearchEntry);
					else        etcRegionModelList.add(pSearchEntry);
				}  //of for

				// A divider is a PeopleSearchEntry of type 1 that carries only text, inserted at
				// index 0 of its group. Because a size is never negative, both headers are added
				// even to an empty group, which then shows a count of 0.
				if(myRegionModelList.size() >= 0)
				{
					final Iterator seIter = m_setAddressCode.iterator();
					String strAddressCode = "";
					while(seIter.hasNext())
					{
						String strcode = (String)seIter.next();
						// Each code is followed by a space, so the set {A, B} appends "A B " to
						// the divider text. The count is taken before the divider is inserted, so
						// it excludes the divider itself.
						strAddressCode += strcode + " " ;
					} //of while
					
					final String strDivider = "나와 같은 지역 출신 (" + myRegionModelList.size() + "명) - " + strAddressCode;
					
					final PeopleSearchEntry pDividerEntry = new PeopleSearchEntry();
					pDividerEntry.setType(1);
					pDividerEntry.setDividerText(strDivider);
					myRegionModelList.add(0, pDividerEntry);
				} //of if

				if(etcRegionModelList.size() >= 0)
				{
					final String strDivider = "그 외 지역 출신 (" + etcRegionModelList.size() + "명)";
					
					final PeopleSearchEntry pDividerEntry = new PeopleSearchEntry();
					pDividerEntry.setType(1);
					pDividerEntry.setDividerText(strDivider);
					etcRegionModelList.add(0, pDividerEntry);
				} //of if

				deleteEntryList.addAll(myRegionModelList);
				deleteEntryList.addAll(etcRegionModelList);
			} //of if
			
			// This call sits outside the size check, so an empty result still replaces the shown
			// list with an empty one.
			showResults(deleteEntryList);
			
		} catch (Exception e) {
			Log.e( "PeopleSearchResultNameActivity", "makeupYearAndName()");
		} //of  try - catch
		
	} //of groupByYearAndName(ArrayList)

	/**
	 * 이름과 년 그리고 학교이름을 가지고 있는 데이터를 변경한다.
	 *
	 * @param ArrayList searchResults
	 * @param String strSchName 학교이름
	 * @param long lSchCode 학교코드
	 */
	private void groupByYearNameSchool(final ArrayList searchResults , final String strSchName, final long lSchCode)
	{
		
		final ArrayList deleteEntryList = new ArrayList();
	
		try {
			if(searchResults.size() > 0)
			{
				final ArrayList mySchoolModelList = new ArrayList();
				final ArrayList etcSchoolModelList = new ArrayList();

				for(Iterator iter = searchResults.iterator(); iter.hasNext();)
				{
					PeopleSearchEntry pSearchEntry =(PeopleSearchEntry)iter.next();

					boolean isExist = false;
					final ArrayList pAlSchools = pSearchEntry.getSchools();	

					for(Iterator schoolsiter = pAlSchools.iterator(); schoolsiter.hasNext();)
					{
						SchoolEntry school = (SchoolEntry)schoolsiter.next();	
						// Membership here is decided by school id alone, compared with lSchCode;
						// the school name only appears in the divider text, so three matches read
						// as the name in quotes followed by a count of 3.
						if(school.getSchoolId() == lSchCode)
						{
							isExist = true;
						} //of if
						
					}//of for
					
					if(isExist) mySchoolModelList.add(pSearchEntry);
					else        etcSchoolModelList.add(pSearchEntry);
					
				}  //of for

				if(mySchoolModelList.size() >= 0)
				{
					final Iterator seIter = m_setAddressCode.iterator();
					String strAddressCode = "";
					while(seIter.hasNext())
					{
						String strcode = (String)seIter.next();
						strAddressCode += strcode + " " ;
					} //of while
					
					final String strDividerText  =  "\"" + strSchName + "\" 출신 (" + mySchoolModelList.size() + "명)";
					
					final PeopleSearchEntry pDividerEntry = new PeopleSearchEntry();
					pDividerEntry.setType(1);
					pDividerEntry.setDividerText(strDividerText);
					mySchoolModelList.add(0, pDividerEntry);
					
				} //of if

				// The second header counts the remaining entries and follows the same type 1
				// divider rule as the first.
				if(etcSchoolModelList.size() >= 0)
				{
					final String strDividerText = "그 외 학교 출신 (" + etcSchoolModelList.size() + "명)";
					
					final PeopleSearchEntry pDividerEntry = new PeopleSearchEntry();
					pDividerEntry.setType(1);
					pDividerEntry.setDividerText(strDividerText);
					etcSchoolModelList.add(0, pDividerEntry);
					
				} //of if

				deleteEntryList.addAll(mySchoolModelList);
				deleteEntryList.addAll(etcSchoolModelList);
			} //of if
			
		    // As in the other groupings, the list is shown even when it is empty.
		    showResults(deleteEntryList);
		    
		} catch (Exception e) {
			Log.e( "PeopleSearchResultNameActivity", "makeupYearAndNameAndSchool()");
		} //of  try - catch
	} //of groupByYearNameSchool(ArrayList, String, long)
	
	/**
	 * 이름과 년 그리고 지역정보를 가지고 있는 데이터를 변경한다.
	 *
	 * @param ArrayList searchResults
	 * @param String    strAddressCode 지역코드
	 */
	private void groupByYearNameRegion(final ArrayList searchResults, final String strAddressCode)
	{
		
		final ArrayList deleteEntryList = new ArrayList();
	
		try {
			if(searchResults.size() > 0)
			{
				final ArrayList myRegionModelList    = new ArrayList();
				final ArrayList etcRegionModelList   = new ArrayList();

				for(Iterator iter = searchResults.iterator(); iter.hasNext();)
				{
					PeopleSearchEntry pSearchEntry =(PeopleSearchEntry)iter.next();
					boolean isExist = false;
					final ArrayList pAlSchools = pSearchEntry.getSchools();	

					for(Iterator schoolsiter = pAlSchools.iterator(); schoolsiter.hasNext();)
					{
						SchoolEntry school = (SchoolEntry)schoolsiter.next();	
						// Entries are matched against the single region code passed in, not
						// against m_setAddressCode; an entry whose schools match more than once is
						// still added only once.
						if(school.getAddressCode().equals(strAddressCode))
						{
							isExist = true;
						} //of if

					}//of for

					if(isExist) myRegionModelList.add(pSearchEntry);
					else        etcRegionModelList.add(pSearchEntry);
					
				}  //of for
				
				if(myRegionModelList.size() >= 0)
				{
					final Iterator seIter = m_setAddressCode.iterator();
					String strCode = "";
					while(seIter.hasNext())
					{
						String strcode = (String)seIter.next();
						strCode += strcode + " ";
					} //of while
					
					// The divider quotes the searched region code, so 5 matching entries show that
					// code with a count of 5.
					final String strDividerText = "\"" + strAddressCode + "\" 지역 출신 (" + myRegionModelList.size() + "명)"; 
					
					final PeopleSearchEntry pDividerEntry = new PeopleSearchEntry();
					pDividerEntry.setType(1);
					pDividerEntry.setDividerText(strDividerText);
					myRegionModelList.add(0, pDividerEntry);
				} //of if

				if(etcRegionModelList.size() >= 0)
				{
					final String strDividerText = "그 외 지역 출신 (" + etcRegionModelList.size() + "명)";
					
					final PeopleSearchEntry pDividerEntry = new PeopleSearchEntry();
					pDividerEntry.setType(1);
					pDividerEntry.setDividerText(strDividerText);
					etcRegionModelList.add(0, pDividerEntry);
				} //of if

				deleteEntryList.addAll(myRegionModelList);
				deleteEntryList.addAll(etcRegionModelList);
			} //of if
			
			showResults(deleteEntryList);
		} catch (Exception e) {
			Log.e( "PeopleSearchResultNameActivity", "makeupYearAndNameAndRegion()");
		} //of  try - catch
		

	} //of groupByYearNameRegion(ArrayList, String)

	
	final void requestSearch(String strName, int nBirthYear, String strSchoolRegion, String strChannelName, long lSchCode)
	{
		// This activity is registered as the dispatcher's third listener before the request goes
		// out, so onResponse can receive the reply.
		final ImPacketDispatcher pimPacketDispatcher = ImPacketDispatcher.getInstance();
		pimPacketDispatcher.setThirdListener(this);
		
		final PeopleSearchRequest pPeopleSearchRequest = new PeopleSearchRequest();
		pPeopleSearchRequest.requestSearchUser(strName, nBirthYear, strSchoolRegion, strChannelName, lSchCode);
	} //of requestSearch()

	
	/**
	 * 학교코드와 연도값으로 검색 코드를 만든다.
	 * 
	 * @param long lSchoolId
	 * @param int nDate
	 * @return long
	 */
	long computeSearchCode(long lSchoolId, int nDate)
	{
		
		// The method returns 0 when nDate is below 19000 or the school id is below 1.
		long lRet = 0;
		
		if(nDate < 19000)  return lRet;
		if(lSchoolId < 1)     return lRet;
		
		int nResultSum = 0;					// [내부] 최종결과

		// Integer division drops the last digit. An offset by member grade is then added: grade 4
		// adds 19, 3 adds 16, 2 adds 13 and 1 adds 7; any other grade leaves the sum at 0. The
		// grade is looked up with m_lSchCode, not with lSchoolId.
		final int nYearCeil       = (nDate / 10);	// [내부] 연도값                                             
		final int nMemberLevel    = FriendAgent.getMemberGrade(m_lSchCode);

		switch(nMemberLevel)
		{
            case 4:
            	nResultSum = nYearCeil + 19;
            	break;
            case 3:
            	nResultSum = nYearCeil + 16;
            	break;
            case 2:
            	nResultSum = nYearCeil + 13;
            	break;
            case 1:
            	nResultSum = nYearCeil + 7;
            	break;
            default:
            	break;                        
		} //of switch

		// Example: lSchoolId 123, nDate 19850 and grade 4 give 1985 + 19 = 2004, and the digits
		// "123" + "2004" + "00000" convert to 123200400000. With an unknown grade the middle part
		// is "0", giving 123000000.
		final String strSchoolId  = TalkUtils.longToString(lSchoolId);
		final String strResultSum = TalkUtils.longToString(nResultSum);

		// 학교코드 + 결과값 + '00000'
		lRet = TalkUtils.toLong(  strSchoolId + strResultSum + "00000");
		
		return lRet;
		
	} //of computeSearchCode(long, int)
	

	
	/**
	 * Nothing is done on each scroll step; only scroll state changes matter.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	} //of onScroll(..)

	
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		
		// Without an adapter, scroll state changes are ignored.
		if(m_pAdapter != null)
		{
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				// An idle list re-enables image loading and fills the photos of the rows now
				// visible; fling and touch scroll switch loading off, so no thumbnails are fetched
				// while the list moves.
				m_pAdapter.setSkipImageLoad(false);

				int nVisiblePostition = view.getFirstVisiblePosition();
				int nVisibelCount     = view.getChildCount();
				int i                 = 0;

				try {
					for(i=0; i<nVisibelCount; i++)
					{
						View v = view.getChildAt(i);
						// Child i maps to adapter position first visible + i, so a first visible
						// position of 10 with 6 children covers entries 10 to 15. Entries with an
						// empty thumbnail path are skipped.
						PeopleSearchEntry contents = m_pAdapter.getEntry(nVisiblePostition + i);
						if(   (contents != null)
								&& (!contents.getFaceThumbPath().equals("")) )
						{
							final ImageView imageViewPhoto = ((ImageView)v.findViewById(R.id.imageview_people_search_item_face_photo));
							if(imageViewPhoto!=null)
							{
								// The adapter caches bitmaps by member id. A hit is set on the
								// view directly, and a miss asks TalkImageAgent to fetch the
								// thumbnail into this image view.
								final Bitmap bmParam = (Bitmap)m_pAdapter.getBitmaps().get(contents.getMid());
								if(bmParam != null)
								{
									imageViewPhoto.setImageBitmap(bmParam);
									m_pAdapter.notifyDataSetChanged(); 
								} //of if
								else
								{
									TalkImageAgent agent = new TalkImageAgent();
									agent.requestImageThumb4User(this, m_pAdapter, contents.getMid(), contents.getFaceThumbPath(), imageViewPhoto);									
								} //of else
							} //of if
						} //of if
						
					} //of for
				}//of try
				catch (Exception e) {
					// Any failure stops the loop, so the remaining visible rows get no photo; the
					// log records the index and the visible range.
					Log.e( "PeopleSearchResultNameActivity", "index : " + i + ", firstPosition : " + nVisiblePostition + ", childCount : " + nVisibelCount );
					break;
				}//of catch

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				m_pAdapter.setSkipImageLoad(true);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				m_pAdapter.setSkipImageLoad(true);
				break;
			default:
				break;
				
			} //of switch

		} //of if
		
	} //of onScrollStateChanged(AbsListView, int)

	@Override
	public void onYearSelected(int nYear) {
		
		// Only positive years are applied, and the update is posted to the UI thread through
		// ResultNameYearUpdater.
		if (nYear > 0)
		{
			runOnUiThread(new ResultNameYearUpdater(this, nYear));
		} //of if
		
	} //of onYearSelected(int)
	
	@Override
	protected void onDestroy() {

		try {
	
			// The dialog is dismissed and its reference cleared before the activity is destroyed.
			if (m_pProgressDialog != null) {
				m_pProgressDialog.dismiss();
				m_pProgressDialog = null;
			} //of if

		} //of try
		catch (Exception e) {
			Log.e("PeopleSearchResultNameActivity", "onDestroy()");
		} //of catch

		super.onDestroy();

	} //of onDestroy()

	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data)
			{
		super.onActivityResult(requestCode, resultCode, data);

		// The result is handled on the UI thread by ResultNameActivityResultHandler, which
		// receives the same three values.
		runOnUiThread(new ResultNameActivityResultHandler(this, requestCode, resultCode, data));

	} //of onActivityResult(..)

	
	@Override
	public synchronized void onResponse(final Header2 header, final ProtocolMessage message) {
		// Replies that arrive after the activity starts finishing are dropped; synchronized keeps
		// two replies from parsing and grouping into the shared fields at the same time.
		if( isFinishing() ) return;

		try {
			if(header.category == 0X81)
			{
				switch(header.type)
				{
				case 62:	
					SearchUserAck pPackets = (SearchUserAck)message;
					// Only a SearchUserAck with count 1 is handled: its first string holds the
					// JSON reply, which goes through parseSearchResult and then groupResults on
					// m_alResults.
					if (pPackets != null && pPackets.count == 1) {
						parseSearchResult(pPackets.first.getString());
						groupResults(m_alResults);
					} //of if
					break;
				default: 
					break;
				} //of switch
			} //of if
			else if(header.category == 0X82)
			{
				switch(header.type)
				{
				case 62:	
					SearchAlumniAck pLevelPacket = (SearchAlumniAck)message;
					if (pLevelPacket != null && pLevelPacket.count != 1) {
					} //of if
					break;
				default: 
					break;
				} //of switch
			} //of else if
			else if(header.category == 0X84)
			{
				switch(header.type)
				{
				case 2:
					// Any WriteBoardAck closes the progress dialog. Count 568 and count 1 each
					// show their own toast, other counts show none, and the case then falls
					// through to default, which only breaks.
					final WriteBoardAck cPacket = (WriteBoardAck)message;
					if(cPacket != null)
					{
						if (m_pProgressDialog != null) {
							m_pProgressDialog.dismiss();
							m_pProgressDialog = null;
						} //of if

						if(cPacket.count == 568)
						{
							TalkUtils.showShortToast(getResources().getString(R.string.peoplesearch_already_gossip_response));
						} //of if
						else if(cPacket.count == 1)
						{
							// The success toast inserts the current school name, which the search
							// reply may have overwritten.
							String strSch    = m_strSchName;
							TalkUtils.showShortToast(String.format(getResources().getString(R.string.peoplesearch_format_gossip_response_ok), strSch));
						}
					} //of if
				default:
					break;
				} //of switch
			} //of else if
			
			else
			{
				Log.d("PeopleSearchResultNameActivity","no protocol type" );
			}
		} catch (final Exception e) {
			Log.e("PeopleSearchResultNameActivity", "PeopleSearchResultNameActivity : notifyPacketReceive");
		} //of try - catch
		
	} //of onResponse(..)
	

} //of PeopleSearchResultNameActivity
