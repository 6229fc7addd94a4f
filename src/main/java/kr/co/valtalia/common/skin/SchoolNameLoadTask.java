/*
 * Looks up a school name off the main thread and writes it into the restrict activity's
 * schoolView. The background step uses the first ten decimal digits of the school code as the id
 * for the app's school database. The cancelled flag, checked along with AsyncTask's own cancel
 * state, stops the work both before the lookup and before the view update.
 */
package kr.co.valtalia.common.skin;

import android.os.AsyncTask;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.join.school.data.SchoolItem;

class SchoolNameLoadTask extends AsyncTask<Void, Void, Void> {
    final SkinRestrictDialogAct activity;
    private long schoolCode;
    private String schoolName;
    private boolean cancelled;

	public SchoolNameLoadTask(SkinRestrictDialogAct activity, long schoolCode) {
        cancelled = false;
        schoolName = "";

        this.activity = activity;
		this.schoolCode = schoolCode;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Void doInBackground(Void... params) {
        if (cancelled || isCancelled()) {
            return null;
        }
		try {
			String codeStr = String.valueOf(schoolCode);
			// Only codes longer than ten digits are looked up: 123456789012 gives id 1234567890,
			// while a code of ten digits or fewer leaves the name empty.
			if (codeStr.length() > 10) {
				long schoolId = Long.parseLong(codeStr.substring(0, 10));
				SchoolItem schoolItem = MemberApp.getInstance().schoolDb.findSchool(schoolId);
				if (schoolItem != null) {
					schoolName = schoolItem.name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    @Override
    protected void onPostExecute(Void result) {
        try {
            if (cancelled || isCancelled()) {
                return;
            }
            activity.schoolView.setText(schoolName);
            // Marks the task as done, so a later cancelTask call does nothing.
            cancelled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelTask() {
        if (!cancelled) {
            cancel(false);
            cancelled = true;
        }
    }
}
