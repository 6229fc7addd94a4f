/*
 * LinearLayout that inflates a sticker picker with two tab buttons and a grid. It fills the grid
 * with one StickerEntry per sticker resource through ImStickerAdapter and sizes the grid by screen
 * class. Grid heights come from dp values chosen in applySizeForScreen, so that call must run
 * before applyLargeGridHeight or applySmallGridHeight. The click listener is only stored here, for
 * retrieval through getListener.
 */
package kr.co.sylatra.member.talk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.adapter.ImStickerAdapter;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.model.StickerEntry;

public class StickerViewEx extends LinearLayout implements View.OnClickListener{

	public Context context = null;
	private GridView gridView = null;

	private StickerClickListener stickerListener = null;
	
	/**
	 * Dp sizes used for grid heights; the defaults match applySizeForScreen's fallback branch.
	 */
	private int widthDp = 240;
	private int heightDp = 150;
	
	private Button tab1Button = null;
	private Button tab2Button = null;
	
	public StickerViewEx(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public StickerViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false and then added with addView, so the layout becomes a
		// single child of this view.
		View stickerView = layoutInflater.inflate(R.layout.talk_sticker_select_main, this, false);
		
		//Button관련 처리
		tab1Button = (Button)stickerView.findViewById(R.id.button_talk_sticker_select_main_tab_1st);
		tab1Button.setOnClickListener(this);
		
		tab2Button = (Button)stickerView.findViewById(R.id.button_talk_sticker_select_main_tab_2nd);
		tab2Button.setOnClickListener(this);
		
		gridView = (GridView)stickerView.findViewById(R.id.gridview_talk_sticker_select_main);
		addView(stickerView);
		
		loadStickers();
		
		// Sizes are chosen before the height is applied, because applyLargeGridHeight reads
		// widthDp.
		applySizeForScreen(context);
		applyLargeGridHeight();
	}
	
	public void applySizeForScreen(Context context) {
		
		int screenClass = TalkImageAgent.getScreenClass(context);
		
		// Screen classes 111, 121 and 122 get 320 by 214 dp, 221 gets 240 by 131, and anything
		// else 240 by 150.
		switch(screenClass) {
			case 111:
			case 121:
			case 122:
				widthDp = 320;
				heightDp = 214;
				break;
				
			case 221:
				widthDp = 240;
				heightDp = 131;
				break;

			default:
				widthDp = 240;
				heightDp = 150;
				break;
		}
	}

	public StickerClickListener getListener() {
		return stickerListener;
	}

	public void setListener(StickerClickListener listener) {
		this.stickerListener = listener;
	}
	
	public void applyLargeGridHeight() {
		// The large height takes the widthDp value converted to pixels, e.g. 320 dp for the first
		// group of screen classes.
		int realHeight = TalkImageAgent.convertDip2Px(context, widthDp);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, realHeight);
		gridView.setLayoutParams(params);
	}
	
	public void applySmallGridHeight() {
		// The small height uses heightDp, e.g. 150 dp by default.
		int realHeight = TalkImageAgent.convertDip2Px(context, heightDp);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, realHeight);
		gridView.setLayoutParams(params);		
	}

	public void loadStickers() {
		// Names are looked up by the same index as resource ids, so getFileNames must return at
		// least as many entries as getResIds.
		Integer[] resIds = StickerEntry.getResIds();
		String[] stickerNames = StickerEntry.getFileNames();

		if ((resIds == null) || (resIds.length  < 1)) {
			return;
		}
		
		ArrayList<StickerEntry> list = new ArrayList<StickerEntry>();

		for(int i=0; i<resIds.length; i++) {
			int resId = resIds[i];
			String fileName = stickerNames[i];
			
			StickerEntry entry = new StickerEntry();
			// The entry's index holds the resource id itself, not the loop position.
			entry.setIndex(resId);
			entry.setFileName(fileName);
			
			list.add(entry);
		}

		// A new adapter replaces any previous one, so each call rebuilds the grid.
		ImStickerAdapter adapter = new ImStickerAdapter(this, list);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View arg0) {
		
		int id = arg0.getId();
		
		switch(id) {
		case R.id.button_talk_sticker_select_main_tab_1st:
			// The disabled button marks the selected tab, and the other is re-enabled so it can be
			// tapped.
			tab1Button.setEnabled(false);
			tab2Button.setEnabled(true);
			
			loadStickers();
			break;
			
		case R.id.button_talk_sticker_select_main_tab_2nd:
			tab1Button.setEnabled(true);
			tab2Button.setEnabled(false);
			
			loadStickers();
			break;			
		}
	}
}
