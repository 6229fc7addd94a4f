package kr.co.sylatra.member.openaddress.group.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a group row's views in the row's tag so getView skips repeated lookups. Header rows only
 * use nameView.
 */
class GroupListViewHolder {

    final GroupListAdapter adapter;

    TextView nameView = null;
    TextView commentView = null;
    TextView hostView = null;
    ImageView iconView = null;
    Button joinButton = null;
    Button deleteButton = null;

    GroupListViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
