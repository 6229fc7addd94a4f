/*
 * Updates the navigation bar image to the title of the school card on the newly selected pager
 * page.
 */
package kr.co.sylatra.member.join.school.ui;

import android.support.v4.view.ViewPager;

class SchoolPageChangeListener implements ViewPager.OnPageChangeListener {
   final SelectSchoolPageAct activity;

   SchoolPageChangeListener(SelectSchoolPageAct activity) {
      this.activity = activity;
   }

   public void onPageScrollStateChanged(int state) {}

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

   public void onPageSelected(int position) {
      this.activity.pagerAdapter.getCount();
      // Every pager item must be a SchoolCard, or the cast fails.
      SchoolCard item = (SchoolCard)this.activity.pagerAdapter.getItem(position);
      // titleRes is passed to setImageResource, so it must be a drawable resource id.
      this.activity.navigationBar.setImageResource(item.titleRes);
   }
}
