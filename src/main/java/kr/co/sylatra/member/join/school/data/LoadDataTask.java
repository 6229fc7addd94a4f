/*
 * Loads school or department records from pipe-delimited CSV assets on a background thread and
 * appends them to a shared list, then reports back on the UI thread. doInBackground picks the
 * loader by mode, and each loader parses lines into SchoolItem or DepartmentItem objects.
 * onPostExecute tells the listener unless the task was stopped or cancelled. The class declares no
 * constructor, so activity, mode, listener and items must be assigned before execute().
 */
package kr.co.sylatra.member.join.school.data;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import kr.co.valtalia.common.utils.StringSplitter;
import kr.co.sylatra.member.common.callback.ResultCallback;

public class LoadDataTask extends AsyncTask<Void, Void, Void> {

	/** 
	 * root activity 로, assets 에 csv 읽어올 때 필요하다.
	 */
	Activity activity;
	/**
	 * 0 이면 학교, 그 외에는 학과 정보
	 */
	int mode;
	/**
	 * 작업이 종료된 후 알려주고 결과를 받아볼 listener
	 */
	ResultCallback listener;
	/**
	 * 가져와서 담을 array list
	 */
	ArrayList items;
	/**
	 * 수행중 중지 요청이 들어오는 지 여부를 관찰하기 위한 flag 이다.
	 */
	boolean stopped;
	
	@Override
	protected Void doInBackground(Void... p) {
		// Any mode other than 0, such as 1 or -1, loads departments.
		if (mode == 0) 
		{
			loadSchools();
		} 
		else 
		{
			loadDepartments();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		finishLoad(result);
	}
	
	/**
	 * 백그라운드 작업이 끝난 후 중지되거나 취소되지 않았다면
	 * 콜백을 해준다.
	 * 
	 * @param result doInBackground 의 결과물
	 */
	protected void finishLoad(Void result) {
		// ok is always true, because parse and I/O errors are only logged; the callback signals
		// that loading finished, not that it succeeded.
		boolean ok = true;
		
		// After a stop or cancel the listener is never called, so the caller gets no notice at
		// all.
		if ((stopped == false)
				&&  (isCancelled() == false)) 
		{
			listener.onResult(ok);
		}
	}

	private Void loadSchools() {
		BufferedReader reader = null;
		// Records are appended to the caller's list, so existing entries are kept, and running the
		// task twice on one list adds each record twice.
		ArrayList ias = items;
		
		try {
			reader = new BufferedReader(new InputStreamReader(
					activity.getAssets().open("school_info.csv"), "utf-8"));
			
			String line;
			
			while ((line = reader.readLine()) != null) {
				// Checked before each line, so a stop request ends reading after the current line;
				// records already added stay in the list.
				if (stopped) {
					break;
				}
				
				line = line.trim();
				
				if (line.length() == 0) {
					continue;
				} 
				
				// The per-line try confines failures: a non-numeric id such as "abc" throws
				// NumberFormatException, that line is logged and skipped, and reading goes on with
				// the next line.
				try {
					long id = 0;
					int type = 0;
					String name = "";
					String region = "";
					String address = "";
					String founded = "";
					String site = "";
					
					// Fields are read by position as id|type|name|region|address|founded|site.
					// Tokens past the seventh are ignored, and fields that are missing keep their
					// defaults; for example "12|3|Foo" gives id 12, type 3, name "Foo" and empty
					// strings elsewhere.
					StringSplitter st = new StringSplitter(line, "|");
					int ii = 0;
					while (st.hasMoreTokens()) {
						// A stop in the middle of a line still adds the partial record, with
						// defaults for the fields not yet read.
						if (stopped) {
							break;
						}
						
						String token = st.nextToken().trim();
						
						switch (ii) {
						case 0:
							id = Long.parseLong(token); break;
						case 1:
							type = Integer.parseInt(token); break;
						case 2:
							name = token; break;
						case 3:
							region = token; break;
						case 4:
							address = token; break;
						case 5:
							founded = token; break;
						case 6:
							site = token; break;
						default:
							break;
						}
						
						ii++;
					} // while
					SchoolItem si = new SchoolItem(0, id, type, name, region, address, founded, site);			
					ias.add(si);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Errors on close are ignored because reading has already finished.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
				}
			}
		}
		
		return null;
	}
	
	private Void loadDepartments() {
		BufferedReader reader = null;
		ArrayList ias = items;
		
		try {
			reader = new BufferedReader(new InputStreamReader(
					activity.getAssets().open("school_dept_info.csv"), "utf-8"));
			
			String line;
			
			while ((line = reader.readLine()) != null) {
				if (stopped) {
					break;
				}
				
				line = line.trim();
				
				if (line.length() == 0) {
					continue;
				} 
				
				try {
					String name = "";
					// Department lines have the form id|name, and any further tokens are ignored.
					StringSplitter st = new StringSplitter(line, "|");
					int ii = 0;
					long id = 0;
					while (st.hasMoreTokens()) {
						if (stopped) {
							break;
						}
						
						String token = st.nextToken().trim();
						
						switch (ii) {
						case 0:
							// The id is parsed as an int and then widened to long, so an id beyond
							// the int range throws and that line is skipped.
							id = Integer.parseInt(token); break;
						case 1:
							name = token; break;
						default:
							break;
						}
						
						ii++;
					} // while
					DepartmentItem di = new DepartmentItem(1, 0L, id, name, "", "");
					ias.add(di);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
				}
			}
		}
		
		return null;		
	}
}
