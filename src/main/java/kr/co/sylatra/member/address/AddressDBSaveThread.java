package kr.co.sylatra.member.address;

import android.os.Handler;
import android.util.Log;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.valtalia.data.LongIntMap;
import kr.co.valtalia.data.LongLongMap;

/**
 * Worker thread that writes address data received from the server into the address database,
 * one job after another, off the caller's thread. Lists are copied when handed over.
 */
public class AddressDBSaveThread extends Thread {

	private static final String TAG = "AddressDBSaveThread";

	private final LinkedBlockingQueue<Runnable> jobs = new LinkedBlockingQueue<Runnable>();

	private volatile boolean running = true;

	public AddressDBSaveThread() {
		super("AddressDBSaveThread");
	}

	@Override
	public void run() {
		while (running) {
			try {
				jobs.take().run();
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				Log.e(TAG, "save failed", e);
			}
		}
	}

	public void shutdown() {
		running = false;
		jobs.clear();
		interrupt();
	}

	/** Stores the member's school lines (OpenAddressDetail). */
	public void updateSchoolList(Vector schools) {
		final Vector copy = new Vector(schools);
		jobs.add(new Runnable() {
			public void run() {
				OpenDbAgent.replaceSchools(copy);
			}
		});
	}

	/** Stores the group list found under "GROUP_LIST_DATA"; the handler, if any, gets message 0 when done. */
	public void updateData(Hashtable data, final Handler handler) {
		final Vector groups = data.get("GROUP_LIST_DATA") == null ? null : new Vector((Vector) data.get("GROUP_LIST_DATA"));
		jobs.add(new Runnable() {
			public void run() {
				if (groups != null) {
					OpenDbAgent.replaceGroups(groups);
				}
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	/** Stores each member's phone-open flag (mid to flag); tabIndex is the address tab that asked. */
	public void updatePhoneOpenFlags(final LongIntMap flags, int tabIndex) {
		jobs.add(new Runnable() {
			public void run() {
				OpenDbAgent.updatePhoneOpenFlags(flags);
			}
		});
	}

	/** Stores each member's album update time (mid to time). */
	public void updateTimestamps(final LongLongMap times) {
		jobs.add(new Runnable() {
			public void run() {
				OpenDbAgent.updateAlbumUpdateTimes(times);
			}
		});
	}
}
