/*
 * Builds the group list for the address header off the UI thread and then hands it to the header
 * adapter. doInBackground reads the groups through OpenDbAgent, drops deleted ones, tags and
 * orders the rest, and stores them in adapter.extraItems. onPostExecute then pushes those groups
 * into adapter.headerAdapter, along with the invite or recommend list from the app's user state,
 * and refreshes both adapters. extraItems is the state the two phases share: it is written on the
 * worker thread and read on the UI thread once the task completes.
 */
package kr.co.sylatra.member.openaddress.adapter;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;

class OpenAddressLoadTask extends AsyncTask<Void, Integer, Void>
{
    /**
     * List adapter that owns the extraItems field this task fills and the headerAdapter it
     * refreshes.
     */
    final OpenAddressListAdapter adapter;

    @Override
    protected Void doInBackground(Void... params)
    {
        return loadGroupData(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        applyGroupData(result);
    }

    OpenAddressLoadTask(OpenAddressListAdapter adapter)
    {
        this.adapter = adapter;
    }

    protected Void loadGroupData(Void... params)
    {
        Vector<OpenAddressItem> groupList = OpenDbAgent.getAllGroups();

        Vector<AddressInfo> showList = new Vector<AddressInfo>();

        AddressInfo info = null;

        if (groupList != null)
        {
            for (OpenAddressItem item : groupList)
            {
                info = new AddressInfo(item);

                // Entries with delete flag 1 are left out of the list.
                if (info.getDeleteFlag() == 1)
                    continue;

                // Group kind 1 gets display type 3; every other kind gets 4.
                if (info.getGroupKind() == 1)
                    info.setDisplayType(3);
                else
                    info.setDisplayType(4);

                // Each kept group also carries, as its limit, the visit time read from the
                // database for its group id.
                info.setLimit(OpenDbAgent.getGroupVisitTime(info.getGroupId()));

                showList.add(info);
            }
        }

        ArrayList<AddressInfo> groups = new ArrayList<AddressInfo>();

        AddressInfo item = null;

        for (int i = 0; i < showList.size(); i++)
        {
            item = showList.get(i);

            // Kind 3 groups are pushed to the front, so they end up first and in reverse order:
            // kinds A=1, B=3, C=2, D=3 give D, B, A, C.
            if (showList.get(i).getGroupKind() == 3)
                groups.add(0, item);
            else
                groups.add(item);
        }

        AddressInfo footer = new AddressInfo(5);
        groups.add(footer);

        // 짝수 개로 맞추기 위한 빈 항목
        if (groups.size() % 2 > 0)
        {
            // Two groups plus the footer make three entries, so one padding entry brings the count
            // to four; three groups plus the footer already make four.
            AddressInfo dummy = new AddressInfo(0);
            groups.add(dummy);
        }

        if (groups.size() == 0)
            adapter.extraItems = null;
        else
            adapter.extraItems = new Vector<AddressInfo>(groups.subList(0, showList.size()));

        Log.e(adapter.logTag, "addHeaderView -----------------------------------------------");

        return null;
    }

    protected void applyGroupData(Void result)
    {
        try
        {
            if (isCancelled() == true)
                return;

            if (adapter.extraItems != null)
            {
                Log.e(adapter.logTag, "addHeaderView - groupList.size() : " + adapter.extraItems.size());
                adapter.headerAdapter.setGroups(adapter.extraItems);
            }

            // Invite members are used when the search results are non-empty. The recommend list is
            // used only when that vector exists but is empty, and a null vector sets neither.
            Vector inviteList = MemberApp.getInstance().userState.getSearchResults();

            if (inviteList != null)
            {
                if (inviteList.size() > 0)
                {
                    Log.e(adapter.logTag, "addHeaderView - inviteList.size() : " + inviteList.size());
                    adapter.headerAdapter.setInviteMembers(inviteList);
                }
                else
                {
                    Vector recommendList = MemberApp.getInstance().userState.getRecommendGroups();
                    if (recommendList != null)
                    {
                        Log.e(adapter.logTag, "addHeaderView - recommendList.size() : " + recommendList.size());
                        adapter.headerAdapter.setRecommendMembers(recommendList);
                    }
                }
            }

            adapter.headerAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            // Any exception is printed and swallowed, so a failure partway leaves the adapters
            // without a refresh.
            e.printStackTrace();
        }
    }
}
