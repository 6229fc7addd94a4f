/*
 * Row view for one group-settings action with a title and sub-info text. bind stores the
 * GroupSettingsAction, which getItem returns, and sets the texts. setSubInfo replaces only the
 * sub-info.
 */
package kr.co.sylatra.member.openaddress.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.settings.GroupSettingsAction;

public class GroupSettingsModifyListItemView extends LinearLayout {

    private static final String TAG = GroupSettingsModifyListItemView.class.getSimpleName();

    private Context context;
    private GroupSettingsAction item;

    private TextView titleText;
    private TextView subInfoText;

    public GroupSettingsModifyListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GroupSettingsModifyListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupSettingsModifyListItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view, so the lookups below find the children inside it.
        View view = layoutInflater.inflate(R.layout.oa_group_settings_modify_list_item, this, true);

        titleText = (TextView) view.findViewById(R.id.name_textview);
        subInfoText = (TextView) view.findViewById(R.id.sub_info_textview);
    }

    /**
     * The title colour is set on every bind, so a reused row always shows the normal colour. A
     * null subInfo keeps the previous sub-info text.
     */
    public void bind(GroupSettingsAction item, String title, String subInfo) {
        this.item = item;

        titleText.setTextColor(context.getResources().getColor(R.color.open_address_group_manager_item_normal));
        titleText.setText(title);

        if (subInfo != null) {
            subInfoText.setText(subInfo);

        }
    }

    public GroupSettingsAction getItem() {
        return item;
    }

    /**
     * Unlike bind, this passes the value to setText without a null check.
     */
    public void setSubInfo(String subInfo) {
        subInfoText.setText(subInfo);
    }

}
