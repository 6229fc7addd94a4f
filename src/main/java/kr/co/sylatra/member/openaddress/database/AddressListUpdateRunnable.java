/*
 * Posted UI work that takes the result vector of a finished DBSaveTask and rebinds the shared list
 * adapter to it, then restores a saved scroll position and redraws the list.
 */
package kr.co.sylatra.member.openaddress.database;

import java.util.Vector;

import kr.co.sylatra.member.openaddress.adapter.OpenAddressListAdapter;

class AddressListUpdateRunnable implements Runnable {
   final DBSaveTask task;
   private final Vector results;
   
   AddressListUpdateRunnable(final DBSaveTask task, final Vector results) {
      this.task = task;
      this.results = results;
   }
   
   @Override
   public void run() {
      // 화면이 종료되지 않았고 유형이 바뀌지 않았을 때만 목록을 갱신한다
      if (!task.activity.isFinishing() && task.state.getSelectedTab() == this.task.schoolType) {
         try {
            // Holding the data lock keeps code that also locks it from changing the members or
            // selected ids while the adapter is rebound to them.
            synchronized (task.state.getDataLock()) {
               final OpenAddressListAdapter adapter = task.state.getAdapter();
               adapter.setTabData(task.state.getSelectedTab(), task.state.getMembers(), task.state.getSelectedIds());
               adapter.setItems(this.results);
               // The refresh time is stamped only after the new items are in place.
               task.state.setLastRequestTime(System.currentTimeMillis());
               // A saved scroll position is applied once and then cleared, so later refreshes do
               // not jump back to it.
               if (task.state.isScrollSaved()) {
                  task.state.getListView().setSelectionFromTop(task.state.getScrollPosition(), task.state.getScrollOffset());
                  task.state.setScrollSaved(false);
               }
               adapter.notifyDataSetChanged();
            }
         }
         catch (Exception ex) {
            // Any failure here is printed and dropped, so the list may keep old or partly updated
            // data.
            ex.printStackTrace();
         }
      }
   }
}
