/*
 * Row view for one group-settings info entry with a title and a comment. bind stores the
 * GroupListColumn key, which getInfo returns, and fills the texts. setComment updates only the
 * comment.
 */
package kr.co.sylatra.member.openaddress.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.settings.GroupListColumn;

public class GroupSettingsInfoListItemView extends LinearLayout {

    private Context context;
    private GroupListColumn info;

    private TextView titleText;

    private TextView commentText;

    public GroupSettingsInfoListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GroupSettingsInfoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupSettingsInfoListItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view, so the lookups below find the children inside it.
        View view = layoutInflater.inflate(R.layout.oa_group_settings_info_list_item, this, true);

        titleText = (TextView) view.findViewById(R.id.info_title_textview);
        commentText = (TextView) view.findViewById(R.id.info_comment_textview);
    }


    /**
     * A null title or comment keeps the current text. isAttention only switches to the attention
     * colour, and false leaves the existing colour as it is.
     */
    public void bind(final GroupListColumn key, final String title, final String comment, final boolean isAttention) {
        this.info = key;

        if (title != null) {
            titleText.setText(title);
        }
        if (comment != null) {
            commentText.setText(comment);
        }

        if (isAttention) {
            commentText.setTextColor(getResources().getColor(R.color.board_attention_text_selected));
        }
    }
    
    /**
     * A null comment is ignored, as in bind.
     */
    public void setComment(final String comment){
        if(comment != null){
            commentText.setText(comment);
        }
    }

    public GroupListColumn getInfo() {
        return info;
    }

}
