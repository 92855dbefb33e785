/*
 * Reads every phone-number row from the device contacts, ordered by localized display name. Each
 * row with a usable mobile number becomes a ContactMemberBean with a one-letter sort key.
 * getContact walks the cursor and calls getSortKey for each row, which converts the name through
 * CharacterParser and keeps its first letter.
 */
package com.zendemex.client.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zendemex.client.util.bean.ContactMemberBean;
import com.zendemex.client.widget.sortlist.CharacterParser;

import java.util.ArrayList;

public class SystemInfoUtil {

	private CharacterParser characterParser;
	
	/**
	 * 获取手机联系人,转换为 ContactMemberBean 类型数据
	 * */
	public ArrayList<ContactMemberBean> getContact(Activity context){
		ArrayList<ContactMemberBean> listMembers = new ArrayList<ContactMemberBean>();
		Cursor cursor = null;
		try{
//			获取手机联系人   
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;   
			// Reading contacts needs the contacts permission. Any failure, including a null
			// cursor, is caught below and yields the list built so far, possibly empty.
			cursor = context.getContentResolver().query(uri,new String[]{"display_name","sort_key","contact_id","data1"},null,null," display_name COLLATE LOCALIZED ");   
			
			// An empty cursor skips the loop and returns an empty list.
			if (cursor.moveToFirst()) {
				do {
//					得到手机号码
					ContactMemberBean contact = new ContactMemberBean();
					
					String contact_phone = cursor.getString(cursor.getColumnIndex("data1"));
//					得到联系人名称
					String name = cursor.getString(cursor.getColumnIndex("display_name"));
					
					String sortKey = getSortKey(name);
					
					int contact_id = cursor.getInt(cursor.getColumnIndex("contact_id"));
					
					contact.contact_name = name;
					contact.sortKey = sortKey;
					contact.contact_id = contact_id;
					
					// Spaces and hyphens are stripped, then only the last 11 characters are
					// tested, so a leading country code is dropped. For example, "+86
					// 123-4567-8901" becomes "+8612345678901", and its last 11 characters are
					// checked by PhoneFormatUtil.isMobileNumber and stored if accepted.
					contact_phone = contact_phone.replaceAll("[\\s-]", "");
					if (contact_phone.length()>=11
							&&PhoneFormatUtil.isMobileNumber(contact_phone.substring(contact_phone.length()-11, contact_phone.length()))) {
							contact.contact_phone = contact_phone.substring(contact_phone.length()-11, contact_phone.length());
						// Rows shorter than 11 characters, rows rejected as mobile numbers, and
						// rows with a null name are not added.
						if (name != null) {
								listMembers.add(contact);
						}
					}
				} while (cursor.moveToNext());
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return listMembers;
	}
	
	/**
	 * 取名称拼音的首字母作为排序键,非英文字母时返回"#"
	 * 
	 * @param sortKeyString
	 * @return
	 */
	private String getSortKey(String sortKeyString) {
		// 汉字转换成拼音
		characterParser = CharacterParser.getInstance();
		// Takes the first character of the converted name and uppercases it. A missing name or an
		// empty conversion result maps to "#", as does anything outside A-Z.
		String selling = sortKeyString == null ? null : characterParser.getSelling(sortKeyString);
		// A null name or an empty conversion maps to "#".
		if (selling == null || selling.isEmpty()) {
			return "#";
		}
		String sortString = selling
				.substring(0, 1).toUpperCase();
	
		// 正则表达式，判断首字母是否是英文字母
		if (sortString.matches("[A-Z]")) {
			return sortString;
		} else {
			return "#";
		}
	}
}
