/*
 * Background loader for the invite screen. It reads the shared contact table in Contect, splits
 * each entry's numbers on " | " and normalizes them. It keeps only 11-digit numbers that begin 13,
 * 14, 15 or 18 and are not already in ui.contactList. Each kept number becomes a row holding name,
 * number, pinyin, index letter, state "1" and a location label, and contactCount rises by one.
 * Finally the rows are sorted by index letter, and message 1 is sent to ui.uiHandler so the UI
 * thread can show them.
 */
package com.valnerio.android;

import android.os.Message;

import com.torteren.locator.PhoneInfo;
import com.torteren.locator.PhoneLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class ContactLoadThread extends Thread
{
	final ContactInviteUI ui;
	
	ContactLoadThread(ContactInviteUI ui)
	{
		this.ui = ui;
	}

	@Override
	public void run()
	{
		if (ui.contactList == null)
		{
			ui.contactList = new ArrayList();
		}
		
		//联系人中的数据
		int length = Contect.contactList != null ? Contect.contactList.size() : 0;
		
		if (length > 0)
		{
			if (ui.pinyinUtil == null)
			{
				ui.pinyinUtil = new PinyinUtil();
			}
			
			// 拼音，转换失败时沿用上一次的值
			String data = "#";
			// data starts as "#" and is not reset for each contact, so if a conversion fails the
			// previous contact's pinyin is used.
			for (int i = 0; i < length; i++)
			{
				Object objName = ((HashMap<String, String>) Contect.contactList.get(i)).get(Contect.contactKeys[0]); //name
				Object objNumber = ((HashMap<String, String>) Contect.contactList.get(i)).get(Contect.contactKeys[1]); //numbers
				String name = "";
				String number = "";
				
				if (objName != null)
				{
					name = objName.toString();
				}
				
				if (objNumber != null)
				{
					number = objNumber.toString();
				}
				
				if (number != null)
				{
					String[] numbers = Data.splitTrim(number, " | ");
                    // Each split number is checked on its own, so a contact with two qualifying
                    // numbers yields two rows.
                    for (int j = 0; numbers != null && j < numbers.length; j++)
					{
						number = Tool.normalizeNumber(numbers[j]);
					
						boolean hasNumber = false;
						// Linear scan over the rows built so far. A number already present is
						// dropped, so the first contact that holds it keeps it.
						for (int k = 0; k < ui.contactList.size(); k++)
						{
							String existing;
							if (((HashMap<String, String>) ui.contactList.get(k)).get(ui.columnNames[1]) != null)
							{
								existing = ((HashMap<String, String>) ui.contactList.get(k)).get(ui.columnNames[1]).toString();
							}
							else
							{
								existing = "";
							}
							
							hasNumber = existing != null && existing.equals(number);
							if (hasNumber)
							{
								break;
							}
						}
						
                    	// Example: "13812345678" passes; "0101234567" fails the prefix test, and a
                    	// 12-digit "138…" number fails the length test.
                    	if (!hasNumber && number != null && (number.startsWith("13") || number.startsWith("15") || number.startsWith("18") || number.startsWith("14")) && number.length() == 11)
						{
                    		ui.contactCount++;
							
							try
							{
								data = ui.pinyinUtil.toPinyin(name, "\\n");
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							
							// 首字母转大写，非字母归为#
							int letter = 35;
							try
							{
								letter = data.charAt(0);
								// 97 to 122 are 'a' to 'z'. Subtracting 97 and adding 65 maps them
								// onto 'A' to 'Z'; for example 'z' (122) becomes 'Z' (90).
								// Anything still outside 65 to 90 falls back to '#'. An empty data
								// string throws at charAt, and the catch leaves letter at 35.
								if (letter >= 97 && letter <= 122)
								{
									letter -= 97;
									letter = (char) (letter + 65);
								}
								
								if (letter < 65 || letter > 90)
								{
									letter = 35;
								}
							}
							catch (Exception e) {}
							
							String key = "#";
							try
							{
								key = "" + (char) letter;
							}
							catch (Exception e) {}

							ui.contactIndexMap = new HashMap<String, String>();
							ui.contactIndexMap.put(ui.columnNames[0], name);
							ui.contactIndexMap.put(ui.columnNames[1], number);
							ui.contactIndexMap.put(ui.columnNames[2], data);
							ui.contactIndexMap.put(ui.columnNames[3], "");
							ui.contactIndexMap.put(ui.columnNames[4], key);
							ui.contactIndexMap.put(ui.columnNames[5], "1");
							
							// Column 6 holds a label: a carrier from the international lookup for
							// numbers starting "00", a fixed label for "80000", and the local
							// location lookup otherwise.
							if (number.startsWith("00")) //国外
							{
								PhoneInfo info = PhoneLookup.lookupInternational(number);
								if (info != null)
								{
									ui.contactIndexMap.put(ui.columnNames[6], info.carrier);
								}
							}
							else if (number.equals("80000"))
							{
								ui.contactIndexMap.put(ui.columnNames[6], "星语客服");
							}
							else
							{
								ui.contactIndexMap.put(ui.columnNames[6], Tool.getPhoneLocation(number));
							}
							
							if (ui.contactList != null)
							{
								ui.contactList.add(ui.contactIndexMap);
							}
						}
					}
				}
			}
		}
		
		if (ui.contactList != null)
		{
			// Sorting groups the rows by index letter, so the side index can jump to the first row
			// of each letter.
			Collections.sort(ui.contactList, new ContactNameComparator(this));
		}
		
		Message message = new Message();
		// Handled by ContactInviteHandler as "list ready".
		message.what = 1;
		ui.uiHandler.sendMessage(message);
	}
}
