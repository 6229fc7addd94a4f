/*
 * Lets the user search for a school or a department and returns the chosen item to the calling
 * screen. onCreate needs both intent_school_type and intent_search_type and closes otherwise;
 * searchType 0 means school search and any other value means department search. A search runs on
 * the IME search action, the enter key or the icon, and emptying the box clears the list. Each
 * search cancels any running SchoolSearchTask before starting a new one. Tapping a result, or
 * pressing back after a choice was made, sets RESULT_OK with the item and finishes.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;

public class SettingEditSchoolSearchActivity extends Activity implements View.OnClickListener {
    /**
     * Set when a result is tapped; onBackPressed also returns it when searchType matches.
     */
    public SchoolItem selectedSchool;
    public DepartmentItem selectedDepartment;
    /**
     * Both are created and set true in initSearchState; search returns at once while the flag for
     * the current searchType is false.
     */
    private AtomicBoolean schoolSearchEnabled, departmentSearchEnabled; // 학교, 학과 각각의 검색 가능 여부
    private ViewGroup searchLayout;
    EditText searchInput;
    public int schoolType = 1; // 1~5(초등, 중등, 고등, 대학교, 대학원)
    int searchType; // intent로 넘어오는 값임... 0 - 학교, 1 - 학과
    String currentKeyword = ""; // 현재 EditBox에 있는 쿼리 정보
    SchoolSearchAdapter schoolAdapter; // 학교 검색 결과 어댑터
    DepartmentAdapter departmentAdapter; // 학과 검색 결과 어댑터
    ListView searchList;
    private View searchIcon;
    private SchoolSearchTask searchTask;
    private String lastQuery;
    private final int minQueryLength = 3;    // 검색 요청시 최소 글자수 제한

    public ArrayList schoolList, departmentList; // 검색 결과 리스트 객체
    public View loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_edit_school_search);

        if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
            finish();
            return;
        } else if (!AppUtils.restartAppIfNeeded(this, true)) {
            return;
        }

        Intent intent = this.getIntent();
        if (null == intent) {
            finish();
            return;
        } else if (!intent.hasExtra("intent_school_type") || !intent.hasExtra("intent_search_type")) {
            finish();
            return;
        }

        schoolType = intent.getIntExtra("intent_school_type", 0);
        searchType = intent.getIntExtra("intent_search_type", 0);

        // Order matters: initSearchState calls resetSearch, which calls search("") on the
        // adapters, so initAdapters must run first.
        this.bindViews();
        this.initAdapters();
        this.initSearchState();
    }

    private void bindViews() {
        searchLayout = (ViewGroup) findViewById(R.id.searchSchoolLayout);
        searchInput = (EditText) findViewById(R.id.searchSchoolInputEd);
        searchIcon = findViewById(R.id.searchIcon);
        searchList = (ListView) findViewById(R.id.searchSchoolList);
        loadingBar = findViewById(R.id.loadingBar);

        searchIcon.setOnClickListener(this);

        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // <EditText> 에서 검색(search) 핸들 (이벤트 처리)...
                if ((EditorInfo.IME_ACTION_SEARCH == actionId) ||
                        ((EditorInfo.IME_NULL == actionId && event != null) &&
                                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) &&
                                (event.getAction() == KeyEvent.ACTION_DOWN))) {

                    // 소프트 키보드 감추기 처리...
                    hideKeyboard();

                    // 검색 요청...
                    String query = !searchInput.getText().toString().trim().equals("") ? searchInput.getText().toString() : "";
                    search(query);

                    return true;
                }

                // 엔터키 처리가 완료되지 않았을때 false 전달
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone does not search; only a fully blank box triggers search(""), which
                // clears the list.
                currentKeyword = s.toString();
                if (currentKeyword.trim().length() == 0) { // 글자가 전혀 없을때 기존 데이터 지우기용
                    search("");
                }
            }
        });

        this.lastQuery = "";
        this.currentKeyword = "";

        // 테두리 배경 바로 설정...
        final int leftPadding = searchLayout.getPaddingLeft();
        final int topPadding = searchLayout.getPaddingTop();
        final int rightPadding = searchLayout.getPaddingRight();
        final int bottomPadding = searchLayout.getPaddingBottom();

        searchLayout.setBackgroundResource(R.drawable.insert_bg_on);
        searchLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        // 검색 타입에 따라 해당 Hint변경
        if (searchType == 0) {        // 학교 검색 타입
            searchInput.setHint(R.string.search_school_name);
        } else { // 학과명 검색용
            searchInput.setHint(R.string.search_department_name);
        }
    }

    // 어댑터 생성, 검색 결과 클릭했을때 이벤트 처리....
    private void initAdapters() {
        schoolAdapter = new SchoolSearchAdapter(this);
        departmentAdapter = new DepartmentAdapter(this);

        // 검색 리스트 클릭...
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {

                Intent result = new Intent();

                // 선택 된 정보를 Intent에 추가하기!!!
                if (searchType == 0) {    // 학교 아이템 획득
                    // A null item is ignored and the screen stays open. Otherwise the item goes
                    // into the result under a key that depends on searchType, and the Activity
                    // finishes.
                    if (searchList.getAdapter().getItem(position) != null) {
                        selectedSchool = (SchoolItem) searchList.getAdapter().getItem(position);
                        result.putExtra("intent_sel_schoolitem", selectedSchool);
                        setResult(RESULT_OK, result);
                    } else {
                        return;
                    }
                } else { // 학과 아이템 획득...
                    if (searchList.getAdapter().getItem(position) != null) {
                        selectedDepartment = (DepartmentItem) searchList.getAdapter().getItem(position);
                        result.putExtra("intent_sel_departitem", selectedDepartment);
                        setResult(RESULT_OK, result);
                    } else {
                        return;
                    }
                }

                //추가 - 커서위치 강제 자동 셋팅
                searchInput.clearFocus();
                searchInput.requestFocus();
                searchInput.setSelection(searchInput.getText().length());
                hideKeyboard();
                finish();
            }
        });
    }

    // 현재 서버에 검색 요청상태를 활성화 시킨다.
    private void initSearchState() {
        // 검색 가능 여부 판별 변수 초기화
        schoolSearchEnabled = new AtomicBoolean(false);
        departmentSearchEnabled = new AtomicBoolean(false);

        schoolList = new ArrayList();
        departmentList = new ArrayList();

        // 검색 가능 상태로 설정
        this.schoolSearchEnabled.set(true);
        this.departmentSearchEnabled.set(true);

        this.resetSearch();
    }

    /**
     * Clears the box and the results and shows the keyboard. setText("") also fires
     * afterTextChanged, which calls search("") once more.
     */
    private void resetSearch() {
        // 로딩바 감추기...
        this.loadingBar.setVisibility(View.GONE);

        this.lastQuery = "";
        this.currentKeyword = "";

        // 최초 실행을 위해서...
        this.searchInput.setText("");
        this.search("");
        this.searchInput.requestFocus();

        // The keyboard request is posted 100 ms later on the input view's queue instead of being
        // made at once.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();   // 가상 키보드 보여주기...
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        if (searchIcon.equals(v)) {
            // Search Icon Button Event-Handler...
            search(searchInput.getText().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.searchInput != null) {
            this.showKeyboard();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.searchInput != null) {
            this.hideKeyboard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any running search has cancelTask called on it when the screen is destroyed.
        if (this.searchTask != null) {
            this.searchTask.cancelTask();
        }
    }

    // 검색창에서 백버튼을 클릭했을때 사용자가 선택한 값들을 최종 intent로 적용시켜줌
    @Override
    public void onBackPressed() {
        hideKeyboard(); // 가상 키보드 먼저 숨기기...

        Intent result = new Intent();

        // 선택 된 정보를 Intent에 추가하기!!!
        if (searchType == 0 && selectedSchool != null) {
            result.putExtra("intent_sel_schoolitem", selectedSchool);
            setResult(RESULT_OK, result);
        } else if (searchType == 1 && selectedDepartment != null) {
            result.putExtra("intent_sel_departitem", selectedDepartment);
            setResult(RESULT_OK, result);
        }

        finish();
    }

    final void search(String query) {
        // Each call is gated: the flag that matches searchType must be true.
        if ((searchType == 0 && !schoolSearchEnabled.get()) ||
                (searchType != 0 && !departmentSearchEnabled.get())) {
            return;
        }

        // 모든 검색 데이터를 초기화 해야 한다...
        if (query.trim().length() == 0) {
            if (searchType == 0) {    // 학교명 검색용
                schoolAdapter.clear();

                schoolAdapter.notifyDataSetChanged();
                searchList.setAdapter(schoolAdapter);
            } else {
                departmentAdapter.clearItems();

                departmentAdapter.notifyDataSetChanged();
                searchList.setAdapter(departmentAdapter);
            }

            return;
        }

        lastQuery = query;

        // Only the newest query runs: the previous task is cancelled and dropped before a new
        // SchoolSearchTask is created for this Activity and run with lastQuery.
        if (searchTask != null) {
            searchTask.cancelTask();
            searchTask = null;
        }

        // 이 이후에서는 검색을 진행하고 ListView에 결과값을 뿌려줌...
        searchTask = new SchoolSearchTask(this);
        searchTask.execute(lastQuery);
    }

    final void showKeyboard() {
        this.searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even without an explicit user request; onPause hides
        // it again.
        imm.showSoftInput(this.searchInput, InputMethodManager.SHOW_FORCED);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
}
