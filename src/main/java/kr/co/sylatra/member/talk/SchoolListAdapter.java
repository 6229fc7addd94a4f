/*
 * List adapter over the school select screen's ChannelItem list. Each new row inflates
 * talk_school_select_item and shows the channel name, and rows are reused through convertView; the
 * adapter's own click handler does nothing.
 */
package kr.co.sylatra.member.talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.model.ChannelItem;

class SchoolListAdapter extends BaseAdapter implements View.OnClickListener {

    final SchoolSelectActivity activity;
    /**
     * Held by reference with no copy, so later changes to the caller's list show up here after
     * notifyDataSetChanged.
     */
    private ArrayList schools = null;

    public SchoolListAdapter(SchoolSelectActivity activity, ArrayList schools) {
        super();
        this.activity = activity;
        this.schools = schools;
    }

    @Override
    public int getCount() {
        // Needs a non-null list; an empty list yields zero rows.
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null here; an out-of-range position on a non-empty list still
        // throws from get.
        if (schools == null || schools.size() < 1) return null;
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public void onClick(View v) {
        //nothing
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup vg;
        // A view is inflated only when nothing can be recycled; otherwise the passed row is reused
        // as is.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vg = (ViewGroup) inflater.inflate(R.layout.talk_school_select_item, parent, false);
        } else vg = (ViewGroup) convertView;

        ChannelItem item = (ChannelItem) getItem(position);
        // A reused row whose item is null keeps the text it showed before.
        if (item != null) {
            TextView multipurposeText = ((TextView) vg.findViewById(R.id.textview_talk_school_select_item_name));
            multipurposeText.setText(item.getChannelName());
        }
        return vg;
    }
}
