/*
 * Adapter behind the invited-school list in InvitedSchoolPageAct. getView inflates or reuses a row
 * view and fills it from an InvitedItem: a display name built from school, department and year,
 * the address, an inviter and member-count line, and the photo. A missing photo is requested from
 * MemberApp's imageLoader, except while the activity's scrollPending flag is set. Each row's
 * delete button carries its position as a tag. onClick reads that tag and asks the activity to
 * delete the line, and removes the row only when that request succeeds.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.school.data.InvitedItem;

class InvitedItemAdapter extends BaseAdapter implements View.OnClickListener {
    final InvitedSchoolPageAct activity;
    /**
     * Every getView call binds these fields again, so they only hold the views of the most
     * recently bound row, not state for each row.
     */
    private TextView nameTextView;
    private TextView addressTextView;
    private TextView memberCountTextView;
    private ImageView photoImageView;
    private TextView deleteButton;
    /**
     * setItems stores the caller's Vector as it is, so removeItem changes that same vector.
     */
    private Vector items = new Vector();

    InvitedItemAdapter(InvitedSchoolPageAct activity) {
        this.activity = activity;
    }

    public void setItems(Vector items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null. getView then returns the row unfilled, and
        // onClick ignores the click.
        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do that after removing, as onClick does.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup v;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing false inflates with the parent's layout params without attaching the view;
            // the ListView adds it itself.
            v = (ViewGroup) vi.inflate(R.layout.join_invited_school_list_item1, parent, false);
        } else {
            v = (ViewGroup) convertView;
        }

        InvitedItem info = (InvitedItem) getItem(position);

        if (info != null) {
            nameTextView = (TextView) v.findViewById(R.id.nameTv);
            addressTextView = (TextView) v.findViewById(R.id.addressTv);
            memberCountTextView = (TextView) v.findViewById(R.id.memberCntTv);
            photoImageView = (ImageView) v.findViewById(R.id.photoIv);
            deleteButton = (TextView) v.findViewById(R.id.deleteBtn);

            // The tag is set on every bind because a recycled view still carries the previous
            // row's position, and onClick uses it to find the item.
            deleteButton.setTag(position);
            deleteButton.setVisibility(View.GONE);
            deleteButton.setOnClickListener(this);
            if (info.deletable) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }

            String name;
            // Either branch appends the last two digits of a year of four or more digits. For
            // 2015, 2015/1000 is 2, so "(15)" is added; for 999 the quotient is 0 and nothing is
            // added.
            if (TextUtils.isEmpty(info.departmentName) && TextUtils.isEmpty(info.departmentSub)) {
                name = info.schoolName;
                if (info.schoolYear > 0) {
                    long tmp = info.schoolYear/1000;
                    if (tmp > 0) {
                        name += "(" + String.valueOf(info.schoolYear).substring(2, 4) + ")";
                    }
                }
            } else {
                // departmentSub only decides which branch runs; only departmentName is ever added
                // to the name, after a space.
                name = info.schoolName;
                if (!TextUtils.isEmpty(info.departmentName)) {
                    name += " " + info.departmentName;
                }
                if (info.schoolYear > 0) {
                    long tmp = info.schoolYear/1000;
                    if (tmp > 0) {
                        name += "(" + String.valueOf(info.schoolYear).substring(2, 4) + ")";
                    }
                }
            }

            nameTextView.setText(name);

            addressTextView.setText(info.address);

            String extra = "";
            // With an inviter the line reads "<inviterName>님 초대 / " followed by the same_school
            // format filled with memberCount; without one it is only the count text.
            if (!TextUtils.isEmpty(info.inviterName)) {
                extra += info.inviterName + "님 초대";
                extra += " / ";
            }
            extra += String.format(activity.getString(R.string.same_school), info.memberCount);

            memberCountTextView.setText(extra);

            if (info.photo != null) {
                photoImageView.setImageBitmap(info.photo);
            } else {
                // The placeholder is set first so a recycled row does not show the previous row's
                // photo while a new one loads.
                photoImageView.setImageResource(R.drawable.profile_pic_basic_small);

                // While scrollPending is set, no request is made for this row; it is tried again
                // the next time the row is bound.
                if (!activity.scrollPending.get()) {
                    if (info.photoUrl != null && info.photoUrl.length() > 0) {
                        long userId = MemberApp.getInstance().getMidKey();

                        // photoRequested is set only when requestImage accepts the request.
                        if (MemberApp.getInstance().imageLoader.requestImage(userId, 1, photoImageView.getId(), info.photoUrl, position, 0, activity)) {
                            info.photoRequested = true;
                        }
                    }
                }
            }
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        if (R.id.deleteBtn == v.getId()) {
            Object tag = v.getTag();
            if (tag != null && (tag instanceof Integer)) {
                int index = (Integer) tag;
                InvitedItem item = (InvitedItem) getItem(index);
                // The row is removed and needsRefresh is set only after requestLineDelete returns
                // true, so a refused request leaves the list unchanged.
                if (item != null && item.deletable && activity.requestLineDelete(item.lineId)) {
                    if (activity.adapter != null) {
                        activity.adapter.removeItem(index);
                        activity.adapter.notifyDataSetChanged();

                        activity.needsRefresh = true;
                    }
                }
            }
        }
    }
}
