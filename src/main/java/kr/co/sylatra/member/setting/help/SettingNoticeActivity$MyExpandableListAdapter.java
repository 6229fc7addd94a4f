/*
 * Feeds the notice screen's expandable list from the owning activity's state. Each entry of
 * activity.notices is a group row, and a group has one child only when activity.noticeDetails
 * holds an entry under its position. Child rows are built from the cached detail's lines and
 * bitmaps through activity.addChildRow. Group rows show the title, the date text and a pinned
 * highlight, and they write the list's expansion state back into the item's hidden flag.
 */
package kr.co.sylatra.member.setting.help;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.setting.help.notice.CachedHelpData;
import kr.co.sylatra.member.setting.help.notice.HelpItem;

public class SettingNoticeActivity$MyExpandableListAdapter extends BaseExpandableListAdapter {
    final SettingNoticeActivity activity;

    /**
     * Background for pinned group rows. Unpinned rows are set to normalColor, so a recycled row
     * view never keeps a stale highlight.
     */
    private int highlightColor = Color.parseColor("#FFFAE1");
    private int normalColor = Color.parseColor("#ffffff");

    public SettingNoticeActivity$MyExpandableListAdapter(SettingNoticeActivity act) {
        this.activity = act;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has at most one child, which is the whole
        // CachedHelpData stored for that group position.
        return !activity.noticeDetails.containsKey(groupPosition) ? null : activity.noticeDetails.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return !activity.noticeDetails.containsKey(groupPosition) ? 0 : 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the parts that
        // addChildRow adds never pile up on a recycled view.
        LinearLayout elementRoot = (LinearLayout)activity.inflater.inflate(R.layout.system_setting_notice_childrow, parent, false);
        LinearLayout elementContent = (LinearLayout)elementRoot.findViewById(R.id.help_child_content_layout);

        final CachedHelpData data = (CachedHelpData)getChild(groupPosition, childPosition);
        if (data == null) {
            return elementRoot;
        }

        // Index i pairs lines[i] with bitmaps[i]. A line that is null or empty is skipped together
        // with its images.
        for (int i = 0; i < data.lines.length; i++) {
            if (data.lines[i] == null || data.lines[i].length() == 0) {
                continue;
            }

            LinearLayout elementPart = (LinearLayout)activity.inflater.inflate(R.layout.system_setting_help_child_part, elementRoot, false);

            activity.addChildRow(elementContent, elementPart, data.lines[i], data.bitmaps[i]);
        }

        return elementRoot;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A position past the end yields null, and getGroupView then leaves the row's text and
        // colour as they were.
        return groupPosition < activity.notices.size() ? activity.notices.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return activity.notices.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout view;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = (LinearLayout)vi.inflate(R.layout.system_setting_notice_grprow, parent, false);
        } else {
            view = (LinearLayout)convertView;
        }
        ViewGroup rootLayout = (ViewGroup)view.findViewById(R.id.groupRootLayout);
        TextView title = (TextView)view.findViewById(R.id.help_grpname);
        TextView write_date = (TextView)view.findViewById(R.id.help_writedate);

        HelpItem help = (HelpItem) getGroup(groupPosition);
        if (help != null) {
            title.setText(help.title);
            write_date.setText(help.text);

            if (help.pinned) {
                rootLayout.setBackgroundColor(highlightColor);
            } else {
                rootLayout.setBackgroundColor(normalColor);
            }

            // Keeps hidden in step with the list's real state, because onGroupClick reads this
            // flag to decide whether a click opens the row and needs a detail request.
            if (isExpanded) {
                help.hidden = false;
            } else {
                help.hidden = true;
            }
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
