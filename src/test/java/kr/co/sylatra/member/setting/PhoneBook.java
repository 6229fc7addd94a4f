package kr.co.sylatra.member.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The phone's address book (contacts with a phone number), for the invite and add-friend screens. */
public class PhoneBook extends ContentProvider {

	private static final List<String[]> contacts = new ArrayList<>();

	/** Fills the address book with name, number pairs. */
	public static void fill(String... nameNumber) {
		contacts.clear();
		for (int i = 0; i < nameNumber.length; i += 2) contacts.add(new String[] {nameNumber[i], nameNumber[i + 1]});
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String[] columns = {Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
		MatrixCursor cursor = new MatrixCursor(columns);
		if (!uri.toString().startsWith(Phone.CONTENT_URI.toString())) return cursor;
		for (int i = 0; i < contacts.size(); i++)
			cursor.addRow(new Object[] {i + 1L, i + 1L, contacts.get(i)[0], contacts.get(i)[1]});
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
