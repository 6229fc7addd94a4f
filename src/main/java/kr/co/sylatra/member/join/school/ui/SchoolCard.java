/*
 * Plain holder for one page of the school pager: an image resource id, a title resource id, and a
 * type code that SchoolPagerAdapter switches on.
 */
package kr.co.sylatra.member.join.school.ui;

class SchoolCard {
    public SchoolCard(SelectSchoolPageAct activity, int imgRes, int txtRes, int type) {
        super();
        this.activity = activity;
        this.imageRes = imgRes;
        this.titleRes = txtRes;
        this.type = type;
    }

    final SelectSchoolPageAct activity;
    int imageRes = 0;
    int titleRes = 0;
    int type = 0;
}
