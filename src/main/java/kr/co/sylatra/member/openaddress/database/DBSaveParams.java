/*
 * Public, mutable holder that bundles the activity, fragment, session and request keys, a kind
 * code and an address record for a database save.
 */
package kr.co.sylatra.member.openaddress.database;

import android.app.Activity;

import kr.co.sylatra.member.address.AddressDBData;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;

/**
 * 매개변수를 담는 클래스
 */
public class DBSaveParams {
	public Activity activity = null;
	public OpenAddressFriendFragment view = null;
	public long sessionId = 0;
	public long requestKey = 0;
	public int kind = 0;
	public AddressDBData address = null;
	
	/**
	 * address stays null unless a non-null record is passed.
	 */
	public DBSaveParams(Activity act, OpenAddressFriendFragment view, long session, long reqKey, int k, AddressDBData ad) {
		this.activity = act;
		this.view = view;
		sessionId = session;
		requestKey = reqKey;
		kind = k;
		if (ad != null) {
			address = ad;
		}
	}
}
