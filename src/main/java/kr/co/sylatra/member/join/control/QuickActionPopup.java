/*
 * Shows a popup of two choices next to an anchor view and reports the pick through a
 * ResultCallback. The constructor inflates the layout, wires four click targets and hands the
 * content to BasePopup. showAtAnchor applies BasePopup's settings, measures the content and places
 * it below or above the anchor, and onClick dismisses the popup and reports 1 or 2.
 */
package kr.co.sylatra.member.join.control;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.common.callback.ResultCallback;

public class QuickActionPopup extends BasePopup implements View.OnClickListener  {
    private final Context context;
    private final LayoutInflater inflater;
    private final View contentView2;

    private ViewGroup friendLayout;
    private ViewGroup acquaintanceLayout;
    private ViewGroup checkFirstLayout;
    private ViewGroup checkSecondLayout;
    private ResultCallback listener;

	public QuickActionPopup(View anchor2, ResultCallback l) {
        super(anchor2);

        this.context = anchor2.getContext();
        this.listener = l;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so showAtAnchor must supply layout params before measuring.
        contentView2 = (ViewGroup) inflater.inflate(R.layout.join_friend_quick_action, null);

        friendLayout = (ViewGroup)contentView2.findViewById(R.id.addFriendLayout);
        acquaintanceLayout = (ViewGroup)contentView2.findViewById(R.id.addAcquaintanceLayout);

        checkFirstLayout = (ViewGroup)contentView2.findViewById(R.id.checkLayout1);
        checkSecondLayout = (ViewGroup)contentView2.findViewById(R.id.checkLayout2);

        friendLayout.setOnClickListener(this);
        checkFirstLayout.setOnClickListener(this);

        acquaintanceLayout.setOnClickListener(this);
        checkSecondLayout.setOnClickListener(this);

        setContentView(contentView2);
	}

    /**
     * show must run first: it throws without content and sets the window properties that
     * showAtLocation relies on.
     */
    public void showAtAnchor () {
        show();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        contentView2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView2.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int rootHeight = contentView2.getMeasuredHeight();
        int rootWidth = contentView2.getMeasuredWidth();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int xPos = 0;
        int yPos = 0;

        // When the popup would pass the right screen edge, xPos comes from the formula below.
        // Otherwise an anchor wider than the popup centers it, so an anchor at left 100 and width
        // 300 with a popup width of 200 gives 150. A narrower anchor aligns the left edges.
        if (rect.left + rootWidth > screenWidth) {
            xPos = (rect.left - (rootWidth - anchor.getWidth())) + anchor.getWidth();
        }
        else {
            if (anchor.getWidth() > rootWidth) {
                xPos = rect.centerX() - (rootWidth / 2);
            }
            else {
                xPos = rect.left;
            }
        }

        int dyTop = rect.top;
        int dyBottom = screenHeight - rect.bottom;

        // The popup goes on whichever side of the anchor has more room, and a tie places it below.
        boolean onTop = dyTop > dyBottom;

        if (onTop) {
            // Above the anchor, a popup taller than the space there is pinned at y 15; otherwise
            // its bottom meets the anchor top, so an anchor top of 900 and a height of 300 give
            // 600.
            if (rootHeight > dyTop) {
                yPos = 15;
            }
            else {
                yPos = rect.top - rootHeight;
            }
        }
        else {
            yPos = rect.bottom;
        }

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    @Override
    public void onClick(View v) {
        // Each choice has two targets, a row and its check layout, that map to the same result;
        // the popup is dismissed before the callback runs.
        if(friendLayout == v || checkFirstLayout == v) {
            dismiss();
            listener.onResult(1);
        }
        else if(acquaintanceLayout == v || checkSecondLayout == v) {
            dismiss();
            listener.onResult(2);
        }
    }
}
