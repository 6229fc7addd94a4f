/*
 * Caches a member row's child views so getView looks them up once per inflated row. Both
 * subclasses toggle the checkbox and delete-button fields.
 */
package kr.co.sylatra.member.openaddress.settings.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MemberViewHolder {
    protected MemberViewHolder() {

    }
    ImageView memberImage = null;
    ImageView adminImage = null;
    TextView nameText = null;
    TextView talkText = null;

    LinearLayout checkLayout = null;
    CheckBox checkBox = null;
    Button deleteButton = null;

}
