/*
 * Holder that bundles the inputs of a database load: the owning activity group and fragment, a
 * type, a start time, session and request keys, a midKey, a list, a map and an address record.
 * Every field is public and mutable, so callers read and change the fields directly.
 */
package kr.co.sylatra.member.openaddress.database;

import java.util.Vector;

import kr.co.valtalia.data.LongIntMap;
import kr.co.sylatra.member.address.AddressDBData;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;

/**
 * 매개변수를 담는 클래스
 */
public class DBLoadParams {
	public OpenAddressActivityGroup activityGroup = null;
	public OpenAddressFriendFragment view = null;
	public int type = 0;
	public long startTime = 0L;
	public long sessionId = 0;
	public long requestKey = 0;
	public long midKey = 0;
	public Vector list = null;
	public LongIntMap item = null;
	public AddressDBData address = null;
	
	/**
	 * Full constructor that sets every field from its arguments; address stays null when null is
	 * passed.
	 */
	public DBLoadParams(OpenAddressActivityGroup group, OpenAddressFriendFragment view, int type, long startTime, long sessionId, long requestKey, long midKey, Vector list, LongIntMap item, AddressDBData address) {
		this.activityGroup = group;
		this.view = view;
		this.type = type;
		this.startTime = startTime;
		this.sessionId = sessionId;
		this.requestKey = requestKey;
		this.midKey = midKey;
		this.list = list;
		this.item = item;		
		if (address != null) {
			this.address = address;
		}		
	}
	
	/**
	 * Shorter form in which startTime and midKey stay 0 and item stays null.
	 */
	public DBLoadParams(OpenAddressActivityGroup group, OpenAddressFriendFragment view, int type, long sessionId, long requestKey, Vector list, AddressDBData address) {
		this.activityGroup = group;
		this.view = view;
		this.type = type;
		this.sessionId = sessionId;
		this.requestKey = requestKey;
		this.list = list;
		if (address != null) {
			this.address = address;
		}
	}
}
