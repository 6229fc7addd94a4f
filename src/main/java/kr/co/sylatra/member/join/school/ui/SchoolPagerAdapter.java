/*
 * Pager adapter that builds one page per SchoolCard in activity.schoolCards. Each page shows the
 * card's image, and a type 11 card also shows the size of activity.invitedList. A tap on a page
 * image acts only once the activity's four loaded flags are all true. Types 1 to 4 store the type
 * as schoolType and open RegisterSchoolAct with request code 2; type 11 resets schoolType to 0 and
 * opens InvitedSchoolPageAct with request code 1. Before loading finishes, a tap shows a toast
 * instead.
 */
package kr.co.sylatra.member.join.school.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.sylatra.member.R;

/**
 * 페이지 어댑터
 */
class SchoolPagerAdapter extends PagerAdapter implements View.OnClickListener{
    public SchoolPagerAdapter(SelectSchoolPageAct activity, Context ctx) {
        super();
        this.activity = activity;
        this.context = ctx;
        // The inflater is looked up once from the given context and reused for every page.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    final SelectSchoolPageAct activity;
    private Context context;
    private LayoutInflater inflater;
    /**
     * These hold the views of the most recently built page only; each instantiateItem call
     * overwrites them.
     */
    private ImageView bgView;
    private ViewGroup invitedLayout;
    private TextView invitedCntTv;

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Each page's key object is its root view, because instantiateItem returns the view it
        // added.
        return (v == o);
    }

    /**
     * Indexes schoolCards directly, so an out-of-range position throws.
     */
    public Object getItem(int position) {
        return activity.schoolCards.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so a changed card list or invited count appears.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The page count follows schoolCards as it is now, so any change to that list needs a
        // notifyDataSetChanged on this adapter.
        return activity.schoolCards.size();
    }

    /**
     * Removes the page view that instantiateItem added, found through the object it returned.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With a null parent the layout's root params are not applied; the view is added to the
        // container further down.
        View pageItemView = inflater.inflate(R.layout.join_select_school2_item, null);
        bgView = (ImageView)pageItemView.findViewById(R.id.bgImgView);

        invitedLayout = (ViewGroup) pageItemView.findViewById(R.id.invitedMsgLayout);
        invitedCntTv = (TextView) pageItemView.findViewById(R.id.invitedCntTv);

        SchoolCard item = (SchoolCard)activity.schoolCards.get(position);
        bgView.setImageResource(item.imageRes);
        // The position tag lets onClick look up the SchoolCard of the tapped page.
        bgView.setTag(Integer.valueOf(position));
        bgView.setOnClickListener(this);
        if(item.type == 11) {
            invitedLayout.setVisibility(View.VISIBLE);
            // The count is the size of invitedList at the time the page is built; a later
            // notifyDataSetChanged rebuilds it because of POSITION_NONE.
            invitedCntTv.setText(activity.invitedList.size()+"개");
        } else {
            invitedLayout.setVisibility(View.GONE);
        }
        container.addView(pageItemView, 0);
        // The returned view is the key that isViewFromObject and destroyItem receive.
        return pageItemView;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.bgImgView:
                Object tag = v.getTag();
                if(tag != null && tag instanceof Integer) {
                    // All four flags must be true before any screen opens; otherwise the tap only
                    // shows the msg_receving_data_from_server toast.
                    if (activity.profileLoaded && activity.schoolListLoaded && activity.schoolListDetailLoaded
                            && activity.inviteCountLoaded) {
                        // A type other than 1 to 4 or 11 does nothing, even after loading.
                        switch (((SchoolCard) getItem((Integer) tag)).type) {
                            case 1:
                                // schoolType is set before the Intent is built, so the extra and
                                // the field on the activity hold the same value.
                                activity.schoolType = 1;
                                Intent highIntent = new Intent(activity, RegisterSchoolAct.class);
                                highIntent.putExtra("intent_school_type", activity.schoolType);
                                // All four school types use request code 2; only schoolType and
                                // the extra differ between them.
                                activity.startActivityForResult(highIntent, 2);
                                activity.overrideFadeTransition();
                                break;
                            case 2:
                                activity.schoolType = 2;
                                Intent collegeIntent = new Intent(activity, RegisterSchoolAct.class);
                                collegeIntent.putExtra("intent_school_type", activity.schoolType);
                                activity.startActivityForResult(collegeIntent, 2);
                                activity.overrideFadeTransition();
                                break;
                            case 3:
                                activity.schoolType = 3;
                                Intent univIntent = new Intent(activity, RegisterSchoolAct.class);
                                univIntent.putExtra("intent_school_type", activity.schoolType);
                                activity.startActivityForResult(univIntent, 2);
                                activity.overrideFadeTransition();
                                break;
                            case 4:
                                activity.schoolType = 4;
                                Intent totalIntent = new Intent(activity, RegisterSchoolAct.class);
                                totalIntent.putExtra("intent_school_type", activity.schoolType);
                                activity.startActivityForResult(totalIntent, 2);
                                activity.overrideFadeTransition();
                                break;
                            case 11:
                                // Type 11 sends no extra and uses request code 1, unlike the four
                                // school types.
                                activity.schoolType = 0;
                                Intent selectIntent = new Intent(activity, InvitedSchoolPageAct.class);
                                activity.startActivityForResult(selectIntent, 1);
                                activity.overrideFadeTransition();
                                break;
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.msg_receving_data_from_server), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
