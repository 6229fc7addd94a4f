/*
 * An EditText for album replies. When its tag is a ReplyEntry, it protects the leading "to.<writer
 * name> " text. An input filter refuses single-character deletions inside that prefix, and a
 * selection hook moves the cursor out of it. setMaxLength rebuilds the filter list so that the
 * prefix filter survives alongside the new length limit.
 */
package kr.co.sylatra.member.album.custom;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import java.util.Arrays;

import kr.co.sylatra.member.album.data.ReplyEntry;

public class EditTextOnAlbum extends EditText {

	/**
	 * Static, so setMaxLength on any instance changes getMaxLength for all of them.
	 */
	private static int maxLength = 500;
	
	/**
	 * Returning the deleted span keeps it, and returning null accepts the edit. For writer "ab",
	 * the prefix "to.ab " has length 6. A backspace with dstart 3 and dend 4 on text that starts
	 * with that prefix, ignoring case, is undone. Deletions of several characters, or deletions
	 * made after the prefix has changed, are let through.
	 */
	private final InputFilter prefixFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if(!(getTag() instanceof ReplyEntry)) return null;
			String nameAndTo = "to." + ((ReplyEntry)getTag()).getWriterName() + " ";
			if(start == end && dend == dstart + 1 && dstart < nameAndTo.length() && dest.toString().regionMatches(true, 0, nameAndTo, 0, nameAndTo.length()))
				return dest.subSequence(dstart, dend);
			return null;
		}
	};
	
	public EditTextOnAlbum(Context context) {
		super(context);
		addPrefixFilter();
	}
	
	public EditTextOnAlbum(Context context, AttributeSet attrs) {
		super(context, attrs);
		addPrefixFilter();
	}
	
	public EditTextOnAlbum(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		addPrefixFilter();
	}
	
	/**
	 * Appends rather than replaces, so filters set from XML, such as a maxLength attribute, stay
	 * in force.
	 */
	private void addPrefixFilter() {
		InputFilter[] old = getFilters();
		InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
		filters[old.length] = prefixFilter;
		setFilters(filters);
	}
	
	@Override
	protected void onSelectionChanged(int selStart, int selEnd)
	{	//대댓글 입력의 경우, 유저명과 to를 삭제하지 못하게 한다
		try{
			// A tag that is not a ReplyEntry makes the cast below throw, and that is caught and
			// logged.
			if(getTag() == null ) return;
			
			String nameAndTo = "to." + ((ReplyEntry)getTag()).getWriterName() + " ";
			// A cursor or selection starting inside the prefix collapses to the prefix end. The
			// nested setSelection call arrives with start equal to the prefix length, so it does
			// not loop.
			if(selStart < nameAndTo.length()){
				selStart = selEnd = nameAndTo.length();
				setSelection(nameAndTo.length());
			}			
		}catch(Exception e){
			Log.e("EditTextOnAlbum","onSelectionChanged()");
		}

		super.onSelectionChanged(selStart, selEnd);
	}

	/**
	 * @param maxLength the maxLength to set
	 */
	public void setMaxLength(int maxLength) {
		try{

			// Any filters added elsewhere are dropped here; only the new length limit and the
			// prefix guard remain.
			InputFilter[] FilterArray = new InputFilter[2]; 
			FilterArray[0] = new InputFilter.LengthFilter(maxLength);
			FilterArray[1] = prefixFilter;
			// Replaces every existing filter with this length filter and the prefix filter.
			setFilters(FilterArray);
					
			// Stored in the shared static field, so every instance now reports this value.
			EditTextOnAlbum.maxLength = maxLength;
		}catch(Exception e){
			Log.e("EditTextOnAlbum", "setMaxLength()");
		}

	}

	/**
	 * @return the maxLength
	 */
	public int getMaxLength() {
		return maxLength;
	}
}
