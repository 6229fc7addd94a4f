/*
 * Runs on the UI thread to hand a list built by DBSaveTask to the view's adapter. It acts only
 * while the activity is not finishing and the selected tab still equals the task's school type.
 * The adapter update, the request time and a one-time scroll restore all happen under the view's
 * data lock.
 */
package kr.co.sylatra.member.openaddress.database;

import java.util.Vector;

import kr.co.sylatra.member.openaddress.adapter.OpenAddressListAdapter;

class ListUpdateRunnable implements Runnable {
	final DBSaveTask task;
	private final Vector list;

	ListUpdateRunnable(DBSaveTask task, Vector vector) {
		this.task = task;
		this.list = vector;
	}

	@Override
    public void run() {
		if(task.activity.isFinishing()) {
			return;
		}

		if(task.state.getSelectedTab() == task.schoolType){
			try {
				synchronized(task.state.getDataLock()){
					OpenAddressListAdapter adapter = task.state.getAdapter();
					adapter.setTabData(
							task.state.getSelectedTab(), 
							task.state.getMembers(), 
							task.state.getSelectedIds());
					adapter.setItems(list);
										
					task.state.setLastRequestTime(System.currentTimeMillis());

					if(task.state.isScrollSaved()){
						task.state.getListView().setSelectionFromTop(task.state.getScrollPosition(), task.state.getScrollOffset());
						task.state.setScrollSaved(false);
					}
					adapter.notifyDataSetChanged();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
