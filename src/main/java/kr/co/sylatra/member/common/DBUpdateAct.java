/*
 * An activity that downloads school and department data files from the server and imports them
 * into the app's school database, then hands a boolean "result" extra back through
 * finishWithResult. onCreate reads two timestamps from the launching intent, builds a download URL
 * for each non-zero one and starts LoadDataTask. On a worker thread the task downloads each file
 * to a temporary path, parses its pipe-separated lines into items, upserts them, and stores the
 * timestamp and row count in preferences. Step indexes are published back to the UI thread and
 * shown in messageView. The task's cancelled and failed flags decide whether later steps run and
 * what the callback receives.
 */
package kr.co.sylatra.member.common;

import android.app.Activity;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.manager.NetworkManager;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.StringSplitter;
import kr.co.valtalia.data.StoragePaths;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;
import kr.co.sylatra.member.join.school.data.DepartmentItem;
import kr.co.sylatra.member.join.school.data.SchoolItem;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DBUpdateAct extends Activity {

	private ProgressBar progressBar;

	TextView messageView;
	LoadDataTask loadTask;
	/**
	 * Despite the name, this holds the full download URL; it stays null when the school timestamp
	 * is 0, and the task then skips the school step.
	 */
	private String schoolFilePath;
	private String deptFilePath;
	/**
	 * Zero, the default when the extra is absent, means that table is not downloaded; the task
	 * writes these values to preferences after a successful import.
	 */
	long lastSchoolTimestamp;
	long lastDeptTimestamp;
	boolean cancelled = false;
	/**
	 * Guards finishWithResult so the result is set and finish() is called at most once, even if
	 * several paths try to finish.
	 */
	private boolean finished = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		if (data == null) {
			finishWithResult(false);
			return;
		}
		// Only when both extras are missing is this rejected; if just one is present, the other
		// timestamp reads as 0 and its file is skipped.
		if (!data.hasExtra("intent_last_school_db_timestamp")
				&& !data.hasExtra("intent_last_depart_db_timestamp")) {
			finishWithResult(false);
			return;
		}

		setContentView(R.layout.db_update_act_layout);
		setTitle(R.string.update);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		messageView = (TextView) findViewById(R.id.message);

		lastSchoolTimestamp = data.getLongExtra(
				"intent_last_school_db_timestamp", 0);
		lastDeptTimestamp = data
				.getLongExtra("intent_last_depart_db_timestamp", 0);
		String schoolTxtDBFileUrl = "";
		if (lastSchoolTimestamp > 0) {
			// With timestamp 1234 this yields the base URL followed by
			// "member/data/school_info.csv.1234"; the timestamp selects the file version on the
			// server.
			schoolTxtDBFileUrl = new StringBuilder(String.valueOf(ServerConfig.getImageBaseUrl())).append("member/data/")
					.append("school_info.csv.")
					.append(lastSchoolTimestamp).toString();
			schoolFilePath = schoolTxtDBFileUrl;
		}
		String deptFileUrl = "";
		if (lastDeptTimestamp > 0) {
			deptFileUrl = new StringBuilder(String.valueOf(ServerConfig.getImageBaseUrl())).append("member/data/")
					.append("school_dept_info.csv.")
					.append(lastDeptTimestamp).toString();
			deptFilePath = deptFileUrl;
		}
		// Without a network the task is never created, so loadTask stays null and onDestroy has
		// nothing to cancel.
		if (!NetworkManager.isNetworkAvailable(this)) {
			showDialog(getString(R.string.notice),
					getString(R.string.not_available_network_tryagain_later),
					new DBUpdateRunnable(this));
			return;
		}
		loadTask = new LoadDataTask(this, this, schoolFilePath, deptFilePath,
				new UpdateResultCallback(this));
		// The single null argument is passed to doInBackground, which ignores it.
		loadTask.execute(new Void[] { null });
	}

	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			// Stops the worker at its next flag check so it does not keep updating an activity
			// that is gone.
			loadTask.cancelTask();
		}
	}

	public void onBackPressed() {
		// The message asks whether to stop the update and warns that school registration cannot be
		// done normally if it is stopped; OK runs CancelRunnable.
		showConfirmDialog(
				getString(R.string.notice),
				"업데이트를 중지 할까요?\n업데이트 중지시, 학교 등록을 정상적으로 수행 할 수 없습니다.",
				new CancelRunnable(this), new NoOpRunnable(this));
	}

	/**
	 * RESULT_OK is set on every path; success or failure travels only in the "result" extra.
	 */
	final void finishWithResult(boolean result) {
		if (!this.finished) {
			this.finished = true;
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void showDialog(String title, String message, Runnable okAction) {
		// Not cancelable, so the dialog can only be left through OK, which runs okAction.
		new SkinAlertDialog(this).setTitle(title).setMessage(message).setCancelableFlag(false)
				.setPositiveButton(R.string.ok, new DismissAndRunListener(this, okAction))
				.show();
	}

	public void showConfirmDialog(String title, String message,
			Runnable okAction, Runnable cancelAction) {
		new SkinAlertDialog(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new CancelAndRunListener(this, okAction))
				.setNegativeButton(R.string.cancel,
						new ConfirmAndRunListener(this, cancelAction)).show();
	}

	public static class LoadDataTask extends AsyncTask<Void, Integer, Void> {
		final DBUpdateAct act;
		/**
		 * These step values index stepMessages, so their order must match the array built in the
		 * constructor.
		 */
		final int stepDownload = 0;
		final int stepDownloaded = 1;
		final int stepImportSchool = 2;
		final int stepSchoolImported = 3;
		final int stepImportDept = 4;
		final int stepDeptImported = 5;
		boolean cancelled = false;
		boolean failed = false;
		/**
		 * Time of the last throttled progress publish; 0 makes the first reportProgress call
		 * publish immediately.
		 */
		long lastPublishTime = 0L;
		Activity activity;
		String schoolUrl;
		String deptUrl;
		ResultCallback callback;
		String[] stepMessages;

		public LoadDataTask(DBUpdateAct parentAct, Activity activity,
				String schoolUrl, String deptUrl, ResultCallback callback) {
			this.act = parentAct;
			this.activity = activity;
			this.schoolUrl = schoolUrl;
			this.deptUrl = deptUrl;
			this.callback = callback;
			this.stepMessages = new String[] {
					parentAct.getString(R.string.downloading_school_db),
					parentAct.getString(R.string.downloaded_school_db),
					parentAct.getString(R.string.updating_school_db),
					parentAct.getString(R.string.updated_school_db),
					parentAct.getString(R.string.updating_department_db),
					parentAct.getString(R.string.updated_department_db) };
		}

		/**
		 * values[0] is a step index; values[1] and values[2], when present, are total and current
		 * counts. For {2, 500, 120} the text is the school-updating message plus " (120/500) " and
		 * the wait line.
		 */
		protected void updateProgress(Integer[] values) {
			super.onProgressUpdate(values);
			// Updates arriving after cancellation are dropped, including the "imported" step
			// published after a failed upsert.
			if (this.cancelled)
				return;
			StringBuffer message = new StringBuffer(
					this.stepMessages[values[0].intValue()]);
			if (values.length >= 3) {
				if ((values[1].intValue() > 0) && (values[2].intValue() > 0)) {
					message.append(" (" + values[2] + "/" + values[1]
							+ ") ");
				}
			}
			// Steps 2 to 5 are the import steps, which take long enough to add the wait notice.
			if (values[0].intValue() >= 2) {
				message.append("\n"
						+ this.act.getString(R.string.wait_a_moment_for_update));
			}
			this.act.messageView.setText(message.toString());
		}

		/**
		 * Runs the school step, then the department step, each only if its URL is non-empty. Any
		 * failure sets both failed and cancelled, so every later step is skipped.
		 */
		protected Void downloadAndImport(Void[] voids) {
			if (!TextUtils.isEmpty(this.schoolUrl)) {

				String tempPath = "";
				if (!this.cancelled) {
					File destDir = new File(StoragePaths.settingDir);
					if (!destDir.exists()) {
						destDir.mkdirs();
					}
					// The temporary file is named after the current time in milliseconds inside
					// the settings directory, and is deleted after its import.
					String timestamp = String.valueOf(System.currentTimeMillis());
					tempPath = new StringBuilder(String.valueOf(destDir
							.getAbsolutePath())).append("/").append(timestamp)
							.toString();
					// A false return marks failure and cancels, so neither this import nor the
					// department step runs.
					if (downloadFile(this.schoolUrl, tempPath) == false) {
						this.failed = true;
						this.cancelled = true;
					}
				}
				if (!this.cancelled) {
					// The temporary file is deleted whether or not the import succeeded.
					importSchoolFile(tempPath);
					File tempFile = new File(tempPath);
					if (tempFile.exists()) {
						tempFile.delete();
					}
				}
			}
			if ((!TextUtils.isEmpty(this.deptUrl))) {
				String tempPath = "";
				if (!this.cancelled) {
					File destDir = new File(StoragePaths.settingDir);
					if (!destDir.exists()) {
						destDir.mkdirs();
					}
					String timestamp = String.valueOf(System.currentTimeMillis());
					tempPath = new StringBuilder(String.valueOf(destDir
							.getAbsolutePath())).append("/").append(timestamp)
							.toString();
					if (downloadFile(this.deptUrl, tempPath) == false) {
						this.failed = true;
						this.cancelled = true;
					}

				}
				if (!this.cancelled) {
					importDeptFile(tempPath);
					File tempFile = new File(tempPath);
					if (tempFile.exists()) {
						tempFile.delete();
					}
				}

			}
			return null;
		}

		/**
		 * Collects every row in memory and upserts them in one call at end of file. A parse error
		 * sets cancelled, so the next loop pass returns without upserting anything.
		 */
		private Void importSchoolFile(String path) {
			BufferedReader reader = null;
			Vector items = new Vector();
			publishProgress(new Integer[] { stepImportSchool });
			try {

				reader = new BufferedReader(new FileReader(new File(
						path)));
				while (true) {
					String line = reader.readLine();
					if (line == null || this.cancelled) {
						if ((items.size() > 0) && (!this.cancelled)) {
							// The task itself is passed so the database can call reportProgress
							// during the upsert.
							if (MemberApp.getInstance().schoolDb.upsertSchools(items, this) == false) {

								this.failed = true;
								this.cancelled = true;

							}
							publishProgress(new Integer[] { stepSchoolImported });
							if (!this.cancelled) {
								int cnt = MemberApp.getInstance().schoolDb.getSchoolCount();
								// Timestamp and count are saved only after a successful upsert, so
								// a failed import keeps the old stored timestamp.
								PreferenceUtils.setLong(act, "pref_last_school_db_timestamp", this.act.lastSchoolTimestamp);
								PreferenceUtils.setInt(act, "pref_school_db_totalcnt", cnt);

								// marker file noting that the school table has been filled
								if (Build.VERSION.SDK_INT >= 16) {
									try {
										File mark = new File(act.getCacheDir(), "School_Tb_Mark.dat");
										if (!mark.exists()) mark.createNewFile();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							items.clear();
						}


						return null;
					}
					line = line.trim();
					if (line.length() == 0)
						continue;
					// Field layout: 0 area code (long), 1 type (int), 2 name, 3 skipped, 4 to 6
					// address parts; later fields are ignored and missing ones keep their
					// defaults. For "11|2|Name|x|A|B|C", address1 is "A".
					int fieldSeq = 0;
					try {
						long areaCode = 0L;
						int type = 0;
						String name = "";
						String address1 = "";
						String address2 = "";
						String address3 = "";
						StringSplitter splitter = new StringSplitter(
								line, "|");
						fieldSeq = 0;
						while ((splitter.hasMoreTokens())
								&& (this.cancelled == false)) {
							String token = splitter.nextToken().trim();
							switch (fieldSeq) {
							case 0:
								areaCode = Long.parseLong(token);
								break;
							case 1:
								type = Integer.parseInt(token);
								break;
							case 2:
								name = token;
								break;
							case 4:
								address1 = token;
								break;
							case 5:
								address2 = token;
								break;
							case 6:
								address3 = token;
								break;
							}
							fieldSeq++;

						}
						// Values not read from the line are filled with constant zeros and empty
						// strings.
						SchoolItem item = new SchoolItem(0, 0, areaCode, type,
								name, "", address1, address2, address3,
								String.valueOf(0));
						items.add(item);
					} catch (Exception ex) {
						this.failed = true;
						this.cancelled = true;
						ex.printStackTrace();
					}
				}

			} catch (Exception ex) {
				this.failed = true;
				this.cancelled = true;
				ex.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ignored) {
					}
				}

			}
			return null;
		}

		/**
		 * Same flow as importSchoolFile, with a two-field line: area code, then name.
		 */
		private Void importDeptFile(String path) {
			BufferedReader reader = null;
			Vector items = new Vector();
			publishProgress(new Integer[] { stepImportDept });
			try {

				reader = new BufferedReader(new FileReader(
						path));
				while (true) {
					String line = reader.readLine();
					if (line == null || this.cancelled) {
						if (items.size() > 0 && !this.cancelled) {
							if (MemberApp.getInstance().schoolDb.upsertDepartments(items, this) == false) {
								this.failed = true;
								this.cancelled = true;
							}
							publishProgress(new Integer[] { stepDeptImported });
							if (!this.cancelled) {
								int cnt = MemberApp.getInstance().schoolDb.getDepartmentCount();
								PreferenceUtils.setLong(act, "pref_last_depart_db_timestamp", this.act.lastDeptTimestamp);
								PreferenceUtils.setInt(act, "pref_department_db_totalcnt", cnt);

								// marker file noting that the department table has been filled
								if (Build.VERSION.SDK_INT >= 16) {
									try {
										File mark = new File(act.getCacheDir(), "Depart_Tb_Mark.dat");
										if (!mark.exists()) mark.createNewFile();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							items.clear();
						}
						return null;
					}
					line = line.trim();
					if (line.length() == 0)
						continue;
					int fieldSeq = 0;
					try {
						long areaCode = 0L;
						String name = "";
						StringSplitter splitter = new StringSplitter(
								line, "|");
						fieldSeq = 0;
						while ((splitter.hasMoreTokens())
								&& (this.cancelled == false)) {
							String token = splitter.nextToken().trim();
							switch (fieldSeq) {
							case 0:
								// Parsed as an int and widened, so an area code outside int range
								// fails the import.
								areaCode = Integer.parseInt(token);
								break;
							case 1:
								name = token;

							}
							fieldSeq++;
						}
						DepartmentItem deptItem = new DepartmentItem(1, 0, 0L,
								areaCode, name, "", "");
						items.add(deptItem);

					} catch (Exception ex) {
						this.failed = true;
						this.cancelled = true;
						ex.printStackTrace();
						// The next loop pass sees cancelled and returns without upserting.
						continue;
					}

				}
			} catch (Exception ex) {
				this.failed = true;
				this.cancelled = true;
				ex.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ignored) {
					}
				}

			}
			return null;
		}

		/**
		 * Returns true only if a 200 response's body was written to destPath and the file is
		 * non-empty. Uses 25 s connect and 30 s read timeouts. Exceptions set failed and
		 * cancelled.
		 */
		private boolean downloadFile(String url, String destPath) {
			HttpEntity entity = null;
			BasicHttpParams params = new BasicHttpParams();
			publishProgress(new Integer[] { stepDownload });
			HttpConnectionParams.setConnectionTimeout(params, 25000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			AndroidHttpClient client = AndroidHttpClient
					.newInstance("Android");
			HttpGet request = new HttpGet(url);
			request.setParams(params);
			boolean downloaded = false;
			try {
				HttpResponse response = client
						.execute(request);
				// a non-200 response ends here without reporting the download as finished
				if (response.getStatusLine().getStatusCode() != 200)
					return false;
				entity = response.getEntity();

				if (entity != null) {
					FileOutputStream output = new FileOutputStream(
							destPath);
					InputStream input = null;
					try {
						input = entity.getContent();
						byte[] buffer = new byte[1024];
						long totalRead = 0L;
						while (true) {
							int read = input.read(buffer);
							// Cancelling mid-stream stops copying; the caller checks cancelled
							// before importing any partial file.
							if (read == -1 || this.cancelled)
								break;
							totalRead += read;
							output.write(buffer, 0, read);
						}
						output.flush();
						output.close();
						input.close();
						File file = new File(destPath);
						// An empty body counts as a failed download.
						if (file.exists() && file.length() > 0L) {
							downloaded = true;
						} else {
							downloaded = false;
						}

					} finally {
						if (input != null)
							input.close();
						if (entity != null)
							entity.consumeContent();

					}

				}

			} catch (Exception ex) {
				this.cancelled = true;
				this.failed = true;
				ex.printStackTrace();

			} finally {
				// Runs on every path, including the early non-200 return, so the request and
				// client are always released.
				try {

					if (request != null)
						request.abort();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (client != null)
					client.close();

			}

			if (!this.cancelled) {
				publishProgress(new Integer[] { stepDownloaded });
			}

			return downloaded;
		}

		protected void finishTask(Void result) {
			// Internal failures set only the field, not AsyncTask.cancel, so onPostExecute still
			// runs and reports false.
			if (!this.failed) {
				this.callback.onResult(true);

			} else {
				this.callback.onResult(false);
			}
		}

		/**
		 * Runs on the worker thread; the progress and post-execute callbacks below run on the UI
		 * thread.
		 */
		protected Void doInBackground(Void[] params) {
			return downloadAndImport(params);
		}

		protected void onProgressUpdate(Integer[] values) {
			updateProgress(values);

		}

		protected void onPostExecute(Void result) {
			finishTask(result);
		}

		// Publishes import progress at most once every 500 ms; returns false once cancelled.
		public boolean reportProgress(int total, int cur, final int type) {
			if (this.cancelled) {
				return false;
			}
			// Throttles to one publish per 500 ms. Calls at 0, 200 and 600 ms after the last
			// publish: the 200 ms call is skipped but still returns true.
			if (System.currentTimeMillis() - this.lastPublishTime < 500L) {
				return true;
			}
			// Type 1 means schools; any other value is reported as departments.
			if (type == 1) {
				publishProgress(new Integer[] { stepImportSchool, total, cur });
			} else {
				publishProgress(new Integer[] { stepImportDept, total, cur });
			}
			this.lastPublishTime = System.currentTimeMillis();
			return true;
		}

		/**
		 * Sets the flag the worker polls, then calls cancel(false) without interrupting, so
		 * AsyncTask calls onCancelled instead of onPostExecute and the callback is not invoked.
		 * Repeated calls do nothing.
		 */
		public void cancelTask() {
			if (!this.cancelled) {
				this.cancelled = true;
				cancel(false);
			}

		}
	}
}
