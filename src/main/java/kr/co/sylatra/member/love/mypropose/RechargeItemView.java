/*
 * Builds a horizontal row that inflates a recharge button and five arrow images, then sets the
 * first arrows to the down icon, as many as the caller's count asks for. Each constructor calls
 * init, so the arrows list is filled in order before setArrowCount can index into it. The owner
 * registers a RechargeListener through setListener. Clicks on the recharge button go to a
 * RechargeItemClickListener built with this view.
 */
package kr.co.sylatra.member.love.mypropose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kr.co.sylatra.member.R;

public class RechargeItemView extends LinearLayout {

	private static final String TAG = RechargeItemView.class.getSimpleName();

	private Context context;

	/**
	 * This is the upper bound on marked arrows. It must not exceed the five images added to
	 * arrows, or updateArrows would index past the list.
	 */
	public static int MAX_ARROWS = 5;
	
	private LinearLayout rechargeButton;
	private ImageView arrow1;
	private ImageView arrow2;
	private ImageView arrow3;
	private ImageView arrow4;
	private ImageView arrow5;

	private int arrowCount;
	
	RechargeListener listener = null;
	
	private List arrows = new ArrayList();

	public RechargeItemView(Context context) {
		super(context);
		init(context);
	}

	public RechargeItemView(Context context, AttributeSet attrset) {
		super(context, attrset);
		init(context);
	}

	public RechargeItemView(Context context, AttributeSet attrset, int defStyle) {
		super(context, attrset, defStyle);
		init(context);
	}

	public void setListener(RechargeListener listener) {
		this.listener = listener;
	}
	
	private void init(Context context) {
		this.context = context;
		
		arrowCount = 0;
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because attach is set, inflate returns this row itself, so lookups through itemView and
		// through this reach the same children.
		View itemView = inflater.inflate(R.layout.love_recharge_item, this, true);
		
		rechargeButton = (LinearLayout) this.findViewById(R.id.recharge_btn);
		rechargeButton.setOnClickListener(new RechargeItemClickListener(this));
		
		arrow1 = (ImageView) itemView.findViewById(R.id.arrow_1);
		arrow2 = (ImageView) itemView.findViewById(R.id.arrow_2);
		arrow3 = (ImageView) itemView.findViewById(R.id.arrow_3);
		arrow4 = (ImageView) itemView.findViewById(R.id.arrow_4);
		arrow5 = (ImageView) itemView.findViewById(R.id.arrow_5);
		
		// The insertion order maps index 0 to arrow_1 through index 4 to arrow_5, and updateArrows
		// relies on that order to mark arrows from arrow_1 onward.
		arrows.add(arrow1);
		arrows.add(arrow2);
		arrows.add(arrow3);
		arrows.add(arrow4);
		arrows.add(arrow5);
	}
	
	/**
	 * The count is clamped to MAX_ARROWS: 7 becomes 5 and 3 stays 3. A negative count is stored as
	 * it is, and the loop then marks nothing.
	 */
	public void setArrowCount(int count) {
		if(count < MAX_ARROWS) {
			arrowCount = count;
		} else {
			arrowCount = MAX_ARROWS;
		}
		updateArrows();
	}
	public void updateArrows() {
		// Only the first arrowCount images get the down icon. Images past that index keep whatever
		// they showed before.
		for(int x=0; x<arrowCount; x++) {
			ImageView view = (ImageView) arrows.get(x);
			view.setImageResource(R.drawable.icon_cupid_arrow_down);
		}
	}
	
}
