/*
 * Read-only info dialog that fills up to six label and value rows for one of three modes. Mode 0
 * takes its values from an OpenAddressDetail plus the app's school database, while modes 1 and 2
 * read only fields of a Query. The sixth row is shown only in mode 2. The constructor looks up
 * every view first and then calls bindContent, which relies on those references. Any other mode
 * leaves every row with its layout text.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.school.data.SchoolItem;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.Query;

public class OpenAddressInfoDialog extends Dialog
{
    public static final String TAG = OpenAddressInfoDialog.class.getSimpleName();

    private TextView titleView = null;
    private TextView text1View = null;
    private TextView subText1View = null;
    private TextView text2View = null;
    private TextView subText2View = null;
    private TextView text3View = null;
    private TextView subText3View = null;
    private TextView text4View = null;
    private TextView subText4View = null;
    private TextView text5View = null;
    private TextView subText5View = null;
    private LinearLayout sixthLayout = null;
    private TextView text6View = null;
    private TextView subText6View = null;
    private TextView explainView = null;

    private int mode = 0;
    /**
     * Held so bindContent can resolve localized strings.
     */
    private Context context;

    /**
     * Only the argument the mode reads is used: openDetail for mode 0, and query for modes 1 and
     * 2.
     */
    public OpenAddressInfoDialog(Context context, int mode, Query query, OpenAddressDetail openDetail)
    {
        super(context);

        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.open_address_dialog_open_address_info);

        titleView = (TextView) this.findViewById(R.id.tvTitle);
        text1View = (TextView) this.findViewById(R.id.tvText1);
        subText1View = (TextView) this.findViewById(R.id.tvSubText1);
        text2View = (TextView) this.findViewById(R.id.tvText2);
        subText2View = (TextView) this.findViewById(R.id.tvSubText2);
        text3View = (TextView) this.findViewById(R.id.tvText3);
        subText3View = (TextView) this.findViewById(R.id.tvSubText3);
        text4View = (TextView) this.findViewById(R.id.tvText4);
        subText4View = (TextView) this.findViewById(R.id.tvSubText4);
        text5View = (TextView) this.findViewById(R.id.tvText5);
        subText5View = (TextView) this.findViewById(R.id.tvSubText5);
        sixthLayout = (LinearLayout) this.findViewById(R.id.layoutSix);
        text6View = (TextView) this.findViewById(R.id.tvText6);
        subText6View = (TextView) this.findViewById(R.id.tvSubText6);
        explainView = (TextView) this.findViewById(R.id.tvExplain);

        bindContent(mode, query, openDetail);
    }


    private void bindContent(int mode, Query query, OpenAddressDetail info)
    {

        switch (mode)
        {
            case 0:// 학교주소록 정보
                // The sixth row is hidden here and in mode 1; only mode 2 fills and shows it.
                sixthLayout.setVisibility(View.GONE);
                titleView.setText(context.getString(R.string.open_address_dialog_title_school_info));
                text1View.setText(context.getString(R.string.open_address_dialog_text_school_name));
                subText1View.setText(info.getSchoolName());
                text2View.setText(context.getString(R.string.open_address_dialog_text_school_admission_year));
                // The access level is followed directly by the localized year suffix.
                subText2View.setText(info.getAccessLevel()+ context.getString(R.string.year));
                text3View.setText(context.getString(R.string.open_address_dialog_text_school_schoolmate_count));
                // Each count is inserted into the person-unit format string, here and in the next
                // row.
                subText3View.setText(String.format(context.getString(R.string.talk_format_person_unit), info.getSchoolmateCount()));
                text4View.setText(context.getString(R.string.open_address_dialog_text_school_alumni_count));
                subText4View.setText(String.format(context.getString(R.string.talk_format_person_unit), info.getAlumniCount()));
                text5View.setText(context.getString(R.string.open_address_dialog_text_school_address));

                // The address comes from the school database by school id. When no school matches,
                // the fifth value keeps whatever text the layout had.
                SchoolItem schoolItem = MemberApp.getInstance().schoolDb.findSchool(info.getSchoolId());

                if (schoolItem != null) {
                    subText5View.setText(schoolItem.address);
                }

                explainView.setText(context.getString(R.string.open_address_dialog_text_school_explain));

                break;

            case 1:// 회사주소록 정보

                sixthLayout.setVisibility(View.GONE);

                titleView.setText(context.getString(R.string.open_address_dialog_title_company_info));
                text1View.setText(context.getString(R.string.open_address_dialog_text_company_name));
                subText1View.setText(query.getExtra());
                text2View.setText(context.getString(R.string.open_address_dialog_text_company_email));
                subText2View.setText(query.getDetailAddress());
                text3View.setText(context.getString(R.string.open_address_dialog_text_company_member_count));
                // Appending "" turns the number into text, because TextView.setText with a bare
                // int would treat it as a string resource id.
                subText3View.setText(query.getRadius() + "");
                text4View.setText(context.getString(R.string.open_address_dialog_text_company_admin));
                subText4View.setText(query.getRoadName());
                text5View.setText(context.getString(R.string.open_address_dialog_text_company_dept));

                // The fifth value has three outcomes: a null sub-group name leaves it blank, an
                // empty name shows the no-department text, and any other name is shown as is.
                if (query.getSubGroupName() == null)
                {
                    subText5View.setText("");
                } else
                {
                    if (query.getSubGroupName().length() == 0)
                    {
                        subText5View.setText(context.getString(R.string.open_address_dialog_text_company_no_dept));
                    } else
                    {
                        subText5View.setText(query.getSubGroupName());
                    }


                }


                explainView.setText(context.getString(R.string.open_address_dialog_text_company_explain));

                break;


            case 2:// 동아리 정보

                // Built per call with the device's default locale and time zone, so the same seed
                // can show a different day in another zone.
                SimpleDateFormat sdfToDestFormat = new SimpleDateFormat(
                        "yyyy.MM.dd");

                sixthLayout.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.open_address_dialog_title_meeting_info));
                text1View.setText(context.getString(R.string.open_address_dialog_text_meeting_name));
                subText1View.setText(query.getExtra());
                text2View.setText(context.getString(R.string.open_address_dialog_text_meeting_detail));

                // A token made only of whitespace counts as empty and shows the default group
                // comment instead.
                if(query.getToken().toString().trim().length() == 0){

                    subText2View.setText(context.getString(R.string.oc_group_default_group_comment));

                }else{

                    subText2View.setText(query.getToken());

                }

                text3View.setText(context.getString(R.string.open_address_dialog_text_meeting_make_date));

                // The seed is read as seconds since the epoch, and the long literal keeps the
                // multiplication in long arithmetic. For example, seed 86400 gives 86,400,000 ms,
                // shown as 1970.01.02 in UTC.
                Date makeDate = new Date(query.getSeed() * 1000L);
                subText3View.setText(sdfToDestFormat.format(makeDate));
                text4View.setText(context.getString(R.string.open_address_dialog_text_meeting_member_count));
                subText4View.setText(query.getRadius() + "");
                text5View.setText(context.getString(R.string.open_address_dialog_text_meeting_admin));
                subText5View.setText(query.getRoadName());
                text6View.setText(context.getString(R.string.open_address_dialog_text_meeting_condition));

                // A page value of 1 shows the open status; every other value, including 0, shows
                // closed.
                if (query.getPage() == 1)
                    subText6View.setText(context.getString(R.string.open_address_dialog_text_meeting_status_open));
                else
                    subText6View.setText(context.getString(R.string.open_address_dialog_text_meeting_status_close));

                explainView.setText(context.getString(R.string.open_address_dialog_text_meeting_explain));

                break;
        }
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }
}
