/*
 * Reads phone rows from the contacts content provider and turns each usable row into a
 * ContactMemberBean holding the name, contact id, an 11-digit phone number and a sort letter.
 * getContacts walks the cursor once, in localized name order. It keeps a row only when the name is
 * non-null and the last 11 characters of the number, after spaces and hyphens are removed, pass
 * PhoneFormatUtil.isValidPhone. getSortLetter supplies the letter used to group the list. A
 * contact with several numbers can yield several beans, one per phone row.
 */
package com.zendemex.client.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zendemex.client.util.bean.ContactMemberBean;
import com.zendemex.client.widget.sortlist.CharacterParser;

import java.util.ArrayList;

/**
 * 加载联系人
 */
public class ContactLoader
{

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * Returns the kept contacts in cursor order. Any exception, including a null cursor or a null
     * number, ends the walk and returns what was collected so far, and the finally block closes
     * the cursor if one was opened.
     */
    public ArrayList<ContactMemberBean> getContacts(Activity act)
    {
        ArrayList<ContactMemberBean> contacts = new ArrayList<ContactMemberBean>();
        Cursor phones = null;
        try
        {
            // 得到手机通讯录联系人信息
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // COLLATE LOCALIZED makes the provider order names by the device locale's rules, so
            // the list is already sorted before any letter grouping.
            phones = act.getContentResolver().query(uri, new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, " " + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    + " COLLATE LOCALIZED ");
            // An empty result returns the empty list, and the cursor is still closed in finally.
            if (!phones.moveToFirst())
            {
                return contacts;
            }
            ContactMemberBean item;
            int PHONES_NUMBER_INDEX;
            int PHONES_DISPLAY_NAME_INDEX;
            int PHONES_CONTACT_ID_INDEX;
            String phoneNumber;
            String contactName;
            String sortKey;
            int contactId;
            do
            {
                item = new ContactMemberBean();
                // 获取手机号 如果手机号码的后11位是有效手机号，就走下面进行保存，否则跳过
                // 得到手机号码的下标
                PHONES_NUMBER_INDEX = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // 得到手机号码
                phoneNumber = phones.getString(PHONES_NUMBER_INDEX);
                // 得到联系人名称的下标
                PHONES_DISPLAY_NAME_INDEX = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                // 得到联系人名称
                contactName = phones.getString(PHONES_DISPLAY_NAME_INDEX);
                // 得到sortkey
                sortKey = contactName != null ? getSortLetter(contactName) : null;
                // 得到联系人id下标
                PHONES_CONTACT_ID_INDEX = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                // 得到联系人ID
                contactId = phones.getInt(PHONES_CONTACT_ID_INDEX);
                // 存入实体
                item.contact_name = contactName;
                item.sortKey = sortKey;
                item.contact_id = contactId;
                // Only whitespace and hyphens are stripped, so "+86 138-0013-8000" becomes
                // "+8613800138000" and its last 11 characters, "13800138000", are the ones tested;
                // the +86 prefix is dropped by the substring, not by this replace.
                phoneNumber = phoneNumber.replaceAll("[\\s-]", "");
                // 判断电话号码是否至少11位
                if (phoneNumber.length() >= 11)
                {
                    if (!PhoneFormatUtil.isValidPhone(phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length())))
                    {
                        // In a do-while loop, continue jumps to the moveToNext condition, so a
                        // skipped row still advances the cursor.
                        continue;
                    }
                    else
                    {
                        item.contact_phone = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
                        if (contactName != null)
                        {
                            contacts.add(item);
                        }
                        else
                        {
                            continue;
                        }
                    }
                }
                else
                {
                    continue;
                }
            }
            while (phones.moveToNext());
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        finally
        {
            if (phones != null)
            {
                phones.close();
            }
        }
        return contacts;
    }

    /**
     * Maps a name to one uppercase letter A–Z from the first character of its spelling, or "#"
     * when the spelling is empty or starts with anything else; for example, a spelling "li" gives
     * "L" and "3abc" gives "#".
     */
    private String getSortLetter(String name)
    {
        characterParser = CharacterParser.getInstance();
        String pinyin = characterParser.getSpelling(name);
        if (pinyin.isEmpty())
        {
            return "#";
        }
        String sortString = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]"))
        {
            return sortString;
        }
        else
        {
            return "#";
        }
    }
}
