/*
 * Reads the device's phone contacts through the Contacts provider and turns them into ItemGroup
 * lists of name and normalized mobile number. Both readers walk the Phone rows sorted by NUMBER,
 * keep only numbers that normalizePhone accepts and that stay longer than seven digits, drop
 * repeats through a HashSet and leave out the user's own number held in MemberApp. readAddressBook
 * also drops numbers equal to the strings buildEmailList derives from the users stored by
 * OpenDbAgent, and attaches the emails queryEmails finds for each contact's display name.
 */
package kr.co.sylatra.member.control;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashSet;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.join.school.data.ItemGroup;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.openaddress.text.OpenAddressUtils;

/**
 * 주소록 관련 컨트롤
 *
 */ 
public class AddressBookHelper  {
	private final String logTag = "AddressBookCtrl";	
	final int maxDigitCount = 15;
	final int minDigitCount = 30;
	final int tagCode = 0x30;
	final int altCode = 0x21;
	final byte markerA = 'I';
	final byte markerB = 'U';
	final byte markerC = 'D';
	
	
	/**
	 * Checked after the country code is removed, so forms with and without the leading zero are
	 * listed. Example: "+82 10-1234-5678" becomes "01012345678".
	 */
	public String[] mobilePrefixes = new String[] {"10", "11", "16", "17", "18", "19", "010", "011", "016", "017", "018", "019"};
	/**
	 * normalizePhone checks these in order and strips only the first code a number starts with.
	 */
	public String[] countryCodes = new String[] {"82"};
	
	
	public AddressBookHelper() { }
	
	
	/**
	 * 폰의 연락처를 읽어옴.
	 * 아토 사용자 여부 판단하지 않음.
	 */
	public ArrayList readPhoneContacts(Context context){
		// Holds the MemberApp instance as a lock for the whole read, so it never runs at the same
		// time as other code synchronized on that instance. A number is marked as seen before the
		// own-number check, so repeats of the user's number are skipped too. Because rows arrive
		// sorted by NUMBER, a repeated number keeps the name of its first row in that order.
		synchronized (MemberApp.getInstance()) {
			HashSet<String> contactsSet = new HashSet<String>();
			ArrayList<ItemGroup> contactsList = new ArrayList<ItemGroup>();
		
			Uri allPeople = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			Cursor cursor = context.getContentResolver().query(allPeople, null, null, null, ContactsContract.CommonDataKinds.Phone.NUMBER);  
			OpenDbAgent.getAllUsers();
			OpenAddressUtils.buildDeviceKey(context);
			
			if(cursor!=null) {
				try{
					int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					if(cursor.getCount() > 0) {
						cursor.moveToFirst();
						do {
							// A row that throws here, for example on a missing name or number,
							// lands in the catch below and ends the loop; rows read before it stay
							// in the returned list.
							String name = cursor.getString(nameIndex).trim();			
							String number = cursor.getString(numberIndex).trim();
							// The length is checked twice: on the raw text to skip short entries
							// early, and again on the digits left after normalization.
							if(number.length()>7){
								number = normalizePhone(number);
								if(number!=null&&number.length()>7&&!contactsSet.contains(number)){
									contactsSet.add(number);
									
									if(!MemberApp.getInstance().phoneNumber.equals(number) && !"".equals(number))
									{
										contactsList.add(new ItemGroup(name, number));
									}
								}
							}
						}
						while(cursor.moveToNext());
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					try{
						cursor.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			return contactsList;
		}
	}
	
	
	/**
	 * 연락처를 이메일과 함께 읽어옴.
	 * 등록된 회원의 번호는 제외함.
	 */
	public ArrayList readAddressBook(Context context){
		
		HashSet<String> contactsSet = new HashSet<String>();
		ArrayList<ItemGroup> contactsList = new ArrayList<ItemGroup>();
		Uri allPeople = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(allPeople, null, null, null, ContactsContract.CommonDataKinds.Phone.NUMBER);  
		
		ArrayList<OpenAddressMemberInfo> atoList = OpenDbAgent.getAllUsers();
		String deviceKey =  OpenAddressUtils.buildDeviceKey(context);
		// A contact whose normalized number equals any string in this list is left out below, just
		// like the user's own number.
		ArrayList<String> contactsList2 = buildEmailList(deviceKey, atoList);
		
		if(cursor != null){
			try{
				int nameIndex 	= cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				
				if(cursor.getCount()>0){
					cursor.moveToFirst();
					
					do{
						String name = cursor.getString(nameIndex).trim();
						String number = cursor.getString(numberIndex).trim();
						
						if(number.length() > 7){
							number = normalizePhone(number);
							if(number != null && number.length() > 7 && !contactsSet.contains(number)){
								contactsSet.add(number);
								if(!MemberApp.getInstance().phoneNumber.equals(number) && !contactsList2.contains(number)){
									// Emails are looked up only for contacts that pass every
									// filter, since each lookup is a separate provider query.
									ArrayList<String> queryEmails = queryEmails(context, name);
									
									if(!"".equals(number)){
										ItemGroup item = new ItemGroup(name, number, queryEmails);
										contactsList.add(item);
									}
								}
							}
						}
					}while(cursor.moveToNext());
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try{
					if(cursor!=null)
						cursor.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		return contactsList;
	}
	
	/**
	 * Returns the Email rows whose DISPLAY_NAME equals the given name, so contacts sharing a name
	 * get the same emails. Any exception, including a null cursor failing at moveToNext, is
	 * swallowed and the emails collected so far, possibly none, are returned.
	 */
	private ArrayList<String> queryEmails(Context context, String displayName){
		
		Cursor cursor = null;
		ArrayList<String> emails = new ArrayList<String>();
		try{
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						new String[] {ContactsContract.CommonDataKinds.Email.DATA},
						" DISPLAY_NAME = ?", new String[] {displayName}, null);
			
			while(cursor.moveToNext()){
				emails.add(cursor.getString(cursor.getColumnIndex("data1")));
			}
		}catch(Exception e){
			
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		
		return emails;
	}
	
	/**
	 * 기기 키로 회원 키를 복호화한 목록
	 * @param deviceKey
	 * @param memberList
	 * @return
	 */
	private ArrayList<String> buildEmailList(String deviceKey, ArrayList<OpenAddressMemberInfo> memberList) {
		// Passes each member's encrypted key through OpenAddressUtils.encryptOrDecrypt with the
		// device key and a false flag, keeping the results in member order.
		ArrayList<String> tempList = new ArrayList<String>();

		for(OpenAddressMemberInfo memberInfo : memberList){
			tempList.add(OpenAddressUtils.encryptOrDecrypt(deviceKey, memberInfo.getEncryptedKey(), false));
		}
		
		return tempList;
	}
	
	
	
	
	
	
	/**
	 * 번호 정규화 작업
	 * 국가코드 제거, 모바일 여부 판단 (모바일 번호가 아니면 null)
	 * 
	 * @param str
	 * @return
	 */
	private String normalizePhone(String str){
		// Keeps digits only, replaces the first matching country code with a leading zero when
		// the rest has none, and returns null if no
		// mobile prefix matches. Example: "010-1234-5678" becomes "01012345678".
		boolean mobile = false;
		// Example with the zero already present: "+82 010-1234-5678" gives "8201012345678", loses
		// "82" and stays "01012345678"; "02-123-4567" becomes "021234567", matches no prefix and
		// yields null. A number with neither country code nor leading zero, such as "1012345678",
		// is returned without a zero added.
		StringBuffer temp = new StringBuffer();
		
		for(int i = 0; i < str.length(); i++){
			char ch = str.charAt(i);
			if(ch >= '0' && ch <= '9'){
				temp.append(ch);
			}
		}
		
		String result = temp.toString();
		
		for(int i =0; i < countryCodes.length; i++){
			if(result.startsWith(countryCodes[i]))
			{
				result = result.substring(countryCodes[i].length());
				if(!result.startsWith("0"))
				{
					result = "0" + result;
				}
				break;
			}
		}
		
		for(int i =0; i < mobilePrefixes.length;i++){
			if(result.startsWith(mobilePrefixes[i])){
				mobile = true;
				break;
			}
		}
		
		if(mobile == false)
		{
			result = null;
		}
		
		return result;
	}
	
}
