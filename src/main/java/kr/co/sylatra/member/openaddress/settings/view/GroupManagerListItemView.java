/*
 * Row view for the group manager list. It inflates its own layout into itself and shows an icon
 * and text chosen by GroupManagerItemType. setItem stores the AddressInfo, which getItem returns,
 * and picks the row's look. A new view starts as the INVITED row.
 */
package kr.co.sylatra.member.openaddress.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.AddressInfo;

public class GroupManagerListItemView extends LinearLayout {

    private static final String TAG = GroupManagerListItemView.class.getSimpleName();

    private Context context;
    private AddressInfo item;

    private ImageView iconImage;
    private TextView nameText;
    private ImageView nextIcon;

    public GroupManagerListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GroupManagerListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupManagerListItemView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the children are added to this view and the lookups
        // below work on it.
        View view = layoutInflater.inflate(R.layout.oa_group_manager_list_item, this, true);

        iconImage = (ImageView) view.findViewById(R.id.member_icon);
        nameText = (TextView) view.findViewById(R.id.name_textview); 
        nextIcon = (ImageView) view.findViewById(R.id.next_icon);

        // Gives the row a defined look before a caller's first setItem.
        setItem(GroupManagerItemType.INVITED, null);
    }

    public AddressInfo getItem() {
        return item;
    }

    /**
     * INVITED and NEW_GROUP use fixed resources and ignore item. COMPANY and GROUP need a non-null
     * item, and with null they leave the previous icon and text in place.
     */
    public void setItem(GroupManagerItemType type, AddressInfo item) {
        this.item = item;

        switch (type) {
            case INVITED:
                iconImage.setImageResource(R.drawable.ico_invite);
                nameText.setText(R.string.oc_gorup_manager_invited_item);

                break;

            case COMPANY:
                if (item != null) {
                    iconImage.setImageResource(R.drawable.ico_school_blue);
                    // A company item named "Alpha" shows as "[" + the oc_company string + "]
                    // Alpha".
                    nameText.setText("[" + context.getString(R.string.oc_company) + "] " + item.getGroupName());
                }

                break;

            case GROUP:
                if (item != null) {
                    iconImage.setImageResource(R.drawable.ico_school_blue);
                    nameText.setText(item.getGroupName());
                }
                break;

            case NEW_GROUP:
                iconImage.setImageResource(R.drawable.ico_school_grey);
                // Only this case sets nextIcon and the text colour. The other cases do not set
                // them.
                nextIcon.setImageResource(R.drawable.ico_plus);

                nameText.setText(R.string.oc_gorup_manager_new_item);

                nameText.setTextColor(context.getResources().getColor(R.color.open_address_group_manager_item_new));

                break;
        }
    }
}
