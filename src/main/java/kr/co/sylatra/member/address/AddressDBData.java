package kr.co.sylatra.member.address;

import android.os.Handler;

import java.util.List;

import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;

/**
 * Members of one school line or group, read from a server reply, on their way to the address
 * database. midKey is the school map id or the group id the members belong to.
 */
public class AddressDBData {

	public final List<OpenAddressMemberInfo> userEntries;

	public final long midKey;

	public final boolean group;

	public final Handler handler;

	public AddressDBData(List<OpenAddressMemberInfo> userEntries, long midKey, boolean group, Handler handler) {
		this.userEntries = userEntries;
		this.midKey = midKey;
		this.group = group;
		this.handler = handler;
	}
}
