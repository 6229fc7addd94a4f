/*
 * Caches a list row's name, detail and checkbox views, stored in the row's tag.
 */
package kr.co.sylatra.member.openaddress.company.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {

    TextView nameView = null;
    TextView telView = null;
    CheckBox checkBox = null;

    protected ViewHolder() {
    }

}
