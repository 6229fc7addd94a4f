/*
 * Plain holder for the views of one sent-propose row: each field starts null and only keeps a
 * reference, with no behaviour of its own.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SentProposeViewHolder
{
	LinearLayout root = null;
	ViewGroup container = null;
	ImageView icon = null;
	TextView nameText = null;
	LinearLayout actionLayout = null;
	RelativeLayout statusLayout = null;
	TextView dateText = null;
	TextView messageText = null;
	LinearLayout extraLayout = null;
	LinearLayout buttonLayout = null;
}
