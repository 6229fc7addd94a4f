package kr.co.sylatra.member.peoplesearch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.setting.SettingEditSchoolSearchActivity;
import kr.co.sylatra.member.setting.SettingSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SettingSeed;
import server.Store;

/** Job 7: people search, from the address tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class PeopleSearchTest {

	private static Store.Member member(AppHarness harness, String phone, String name, long birthday) {
		Store.Member m = harness.server.store.join(phone);
		m.name = name;
		m.birthday = birthday;
		m.joinStep = Store.JOIN_COMPLETE;
		return m;
	}

	@Test
	public void myHighSchoolListsMyClassmates() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Store.Member lee = member(harness, "01022223333", "Lee Jina", 19950);
			Store.Member park = member(harness, "01044445555", "Park Minho", 19940);
			line(harness, me, 2011);
			line(harness, lee, 2011);
			line(harness, park, 2010);
			Activity address = SettingSteps.addressTab(harness);
			PeopleSearchMainActivity search = SettingSteps.open(address, R.id.btnTitleSearchAndAdd, PeopleSearchMainActivity.class);
			AppHarness.waitFor("my schools", () -> AppHarness.screenText(search).contains("Hanbit High School"));
			PeopleSearchResultSchoolActivity result = SettingSteps.open(search, R.id.layout_people_search_main_select_high,
					PeopleSearchResultSchoolActivity.class);
			AppHarness.waitFor("classmates", () -> AppHarness.screenText(result).contains("Lee Jina"));
			assertTrue(AppHarness.screenText(result), AppHarness.screenText(result).contains("1995"));
			assertFalse("another year is not listed", AppHarness.screenText(result).contains("Park Minho"));
		}
	}

	@Test
	public void myUniversityListsMyDepartmentOfMyEntranceYear() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			Store.Member choi = member(harness, "01022223333", "Choi Yuna", 19950);
			Store.Member park = member(harness, "01044445555", "Park Minho", 19950);
			university(harness, me, 2014, 2);
			university(harness, choi, 2014, 2);
			university(harness, park, 2014, 1);
			Activity address = SettingSteps.addressTab(harness);
			PeopleSearchMainActivity search = SettingSteps.open(address, R.id.btnTitleSearchAndAdd, PeopleSearchMainActivity.class);
			AppHarness.waitFor("my schools", () -> AppHarness.screenText(search).contains("Hanbit University"));
			PeopleSearchResultUniversityActivity result = SettingSteps.open(search, R.id.layout_people_search_main_select_university,
					PeopleSearchResultUniversityActivity.class);
			AppHarness.waitFor("classmates", () -> AppHarness.screenText(result).contains("Choi Yuna"));
			assertTrue(AppHarness.screenText(result), AppHarness.screenText(result).contains("2014"));
			assertFalse("another department is not listed", AppHarness.screenText(result).contains("Park Minho"));
		}
	}

	private static void university(AppHarness harness, Store.Member member, int entrance, long department) {
		Store.SchoolLine line = harness.server.store.addSchoolLine(member.id);
		line.schType = 4;
		line.schId = 401;
		line.schYear = entrance;
		line.schDeptId = department;
		line.schMapId = Long.parseLong("401" + entrance + String.format("%05d", department));
		line.authFlag = 1;
	}

	@Test
	public void notFoundInMySchoolYearTheSearchCanBePostedOnce() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			Activity address = SettingSteps.addressTab(harness);
			PeopleSearchMainActivity search = SettingSteps.open(address, R.id.btnTitleSearchAndAdd, PeopleSearchMainActivity.class);
			SettingEditSchoolSearchActivity schools = SettingSteps.open(search, R.id.textview_people_search_header_main_select_school,
					SettingEditSchoolSearchActivity.class);
			((EditText) schools.findViewById(R.id.searchSchoolInputEd)).setText("Hanbit High");
			schools.findViewById(R.id.searchIcon).performClick();
			ListView found = (ListView) schools.findViewById(R.id.searchSchoolList);
			AppHarness.waitFor("schools found", () -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
			found.performItemClick(null, 0, 0);
			AppHarness.returnResult(schools, search, 4111);
			((EditText) search.findViewById(R.id.edittext_people_search_header_main_search_input)).setText("Han Sora");
			PeopleSearchResultNameActivity result = SettingSteps.open(search, R.id.button_people_search_header_main_search_input,
					PeopleSearchResultNameActivity.class);
			AppHarness.waitFor("no one found", () -> result.findViewById(R.id.people_search_no_result).isShown());

			View gossip = result.findViewById(R.id.layout_people_search_footer_gossip_bg);
			touch(gossip);
			AppHarness.waitFor("posted", () -> SettingSeed.gossips(harness.server).size() == 1);
			assertTrue(SettingSeed.gossips(harness.server).get(0), SettingSeed.gossips(harness.server).get(0).endsWith("@301201100000"));
			touch(gossip);
			assertEquals(result.getString(R.string.peoplesearch_already_gossip_register), ShadowToast.getTextOfLatestToast());
			assertEquals(1, SettingSeed.gossips(harness.server).size());
		}
	}

	private static void touch(View view) {
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (int i = 0; i < 5; i++) AppHarness.idle();
	}

	private static void line(AppHarness harness, Store.Member member, int entrance) {
		Store.SchoolLine line = harness.server.store.addSchoolLine(member.id);
		line.schType = 3;
		line.schId = 301;
		line.schYear = entrance;
		line.schMapId = Long.parseLong("301" + entrance + "00000");
		line.authFlag = 1;
	}

	@Test
	public void searchByNameListsTheMembersOfMyYear() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			university(harness, member(harness, "01022223333", "Lee Jina", 19950), 2014, 1); // a university in Busan
			member(harness, "01044445555", "Lee Minho", 19800);
			Activity address = SettingSteps.addressTab(harness);
			PeopleSearchMainActivity search = SettingSteps.open(address, R.id.btnTitleSearchAndAdd, PeopleSearchMainActivity.class);
			PeopleSearchSelectRegionActivity regions = SettingSteps.open(search, R.id.textview_people_search_header_main_select_region,
					PeopleSearchSelectRegionActivity.class);
			ListView list = (ListView) regions.findViewById(R.id.listview_people_search_select_region_main);
			list.getAdapter().getView(1, null, list).performClick(); // 부산
			AppHarness.returnResult(regions, search, 171);
			((EditText) search.findViewById(R.id.edittext_people_search_header_main_search_input)).setText("Lee");
			PeopleSearchResultNameActivity result = SettingSteps.open(search, R.id.button_people_search_header_main_search_input,
					PeopleSearchResultNameActivity.class);
			AppHarness.waitFor("results", () -> AppHarness.screenText(result).contains("Lee Jina"));
			assertFalse("another birth year is not listed", AppHarness.screenText(result).contains("Lee Minho"));
			assertTrue(AppHarness.screenText(result), AppHarness.screenText(result).contains("\"부산\" 지역 출신 (1명)"));
		}
	}
}
