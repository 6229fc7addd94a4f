/*
 * Feeds the help screen's expandable list from the owning activity's state. Each group is a
 * HelpItem from activity.helpList. A group has exactly one child, the CachedHelpData stored under
 * its position in activity.helpDetailMap, or no child while no entry exists. Group rows show the
 * title, use a highlight background for pinned items, and copy the expanded state into the item's
 * hidden flag. Child rows are rebuilt from the detail's lines and bitmaps through
 * activity.addHelpContentRow.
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

public class SettingHelpActivity$MyExpandableListAdapter extends BaseExpandableListAdapter {
    final SettingHelpActivity activity;
    /**
     * Background for rows whose HelpItem is pinned. Every other row is set to normalColor, so a
     * recycled row view never keeps the wrong color.
     */
    private int highlightColor = Color.parseColor("#FFFAE1");
    private int normalColor = Color.parseColor("#ffffff");

    public SettingHelpActivity$MyExpandableListAdapter(final SettingHelpActivity activity) {
        super();

        this.activity=activity;
    }

    /**
     * Ignores childPosition because each group has at most one child. Returns null when no detail
     * entry is mapped to the group position yet.
     */
    public Object getChild(final int groupPosition, final int childPosition) {
        // help detail data
        if (false == this.activity.helpDetailMap.containsKey(groupPosition)) {
            return null;
        }

        return this.activity.helpDetailMap.get(groupPosition);
    }

    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    /**
     * Stays zero until onGroupClick or loadHelpDetailsFromFile puts an entry under this position,
     * so the group opens with no body until then.
     */
    public int getChildrenCount(final int groupPosition) {
        if (false == this.activity.helpDetailMap.containsKey(groupPosition)) {
            return 0;
        }

        return 1;
    }

    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView,
            final ViewGroup parent) {

        // Help Detail
        LinearLayout firstLevelUi = (LinearLayout) this.activity.inflater.inflate(R.layout.system_setting_help_childrow, parent, false);

        LinearLayout contentLayout = (LinearLayout) firstLevelUi.findViewById(R.id.help_child_content_layout);
        CachedHelpData detail = (CachedHelpData)this.getChild(groupPosition, childPosition);
        if (null != detail) {
            // Skips null or empty lines, so a detail whose body has not arrived shows an empty
            // child. lines[i] and bitmaps[i] share the index i.
            for (int i=0; i<detail.lines.length; i++) {
                if ((null != detail.lines[i]) && (detail.lines[i].length() != 0)) {
                    LinearLayout secondLevelUi = (LinearLayout) this.activity.inflater.inflate(R.layout.system_setting_help_child_part, firstLevelUi, false);
                    this.activity.addHelpContentRow(contentLayout, secondLevelUi, detail.lines[i], detail.bitmaps[i]);
                }
            }
        }
        return firstLevelUi;
    }

    public Object getGroup(final int groupPosition) {
        // Returns null for positions past the list, for example right after requestHelpList clears
        // helpList.
        if (groupPosition < activity.helpList.size()) {
            return activity.helpList.get(groupPosition);
        }
        return null;
    }

    public int getGroupCount() {
        return activity.helpList.size();
    }

    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
            final ViewGroup parent) {
        LinearLayout firstLevelUi;
        if (convertView == null) {
            firstLevelUi = (LinearLayout) ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.system_setting_help_grprow, parent, false);
        } else {
            firstLevelUi = (LinearLayout) convertView;
        }

        ViewGroup rootLayout = (ViewGroup)firstLevelUi.findViewById(R.id.groupRootLayout);
        TextView textView = (TextView) firstLevelUi.findViewById(R.id.help_grpname);
        HelpItem helpItem = (HelpItem)getGroup(groupPosition);
        if (null != helpItem) {
            textView.setText(helpItem.title);
            if (helpItem.pinned) {
                rootLayout.setBackgroundColor(highlightColor);
            } else {
                rootLayout.setBackgroundColor(normalColor);
            }

            // Keeps hidden in step with the real expansion state, since onGroupClick reads hidden
            // to decide whether a click opens the group.
            if (isExpanded) {
                helpItem.hidden = false;
            } else {
                helpItem.hidden = true;
            }
        }
        return firstLevelUi;
    }

    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /**
     * Group and child ids are their positions, as getGroupId and getChildId return them.
     */
    public boolean hasStableIds() {
        return true;
    }
}
