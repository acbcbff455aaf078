/*
 * Resolves a phone number to province, city, area code and carrier by binary searching a
 * fixed-layout database file, which ensureDatabaseFile copies from the app assets into the files
 * directory. The file holds three back-to-back sections (phone index entries, base records, city
 * index entries), whose record counts come from a trailer of three IndexSection entries at the
 * file end. lookup sends mobile numbers through searchIndexEntry then searchPhoneRecord, and
 * landlines through searchCityIndex then searchPhoneRecord. It falls back to lookupInternational
 * when neither sets a prefix. Every lookup path starts from newUnknownResult, so results carry
 * "-1" and unknown markers rather than being null.
 */
package com.torteren.locator;

import com.valnerio.android.ApplicationBase;
import com.valnerio.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PhoneLookup {
	/**
	 * The same name is used for the asset to copy and for the file under the app files directory.
	 */
	public static String dbFileName = "tempstring";
	/**
	 * Marker for missing keys and failed reads; it is compared against short keys and int
	 * prefixes.
	 */
	static short notFoundValue = -1;
	/**
	 * Number of trailer entries; the trailer occupies sectionCount * 12 bytes at the file end.
	 */
	static int sectionCount = 3;
	/**
	 * Filler character in fixed-width strings, removed by stripPadMarker.
	 */
	private static String padMarker = "@";

	public PhoneLookup() {
	}

	/**
	 * 在指定区域内二分查找基础信息记录
	 */
	private static PhoneRecord searchPhoneRecord(RandomAccessFile reader,
			int offset, int endOffset, short key) {
		// Binary search over records sorted by their leading two-byte key. Indexes run from 1 to
		// the record count and address offset + index * 32; a hit reads the remaining 30 bytes
		// field by field.
		int recordSize = PhoneRecord.recordSize();
		// Example: offset 800 and endOffset 3040 give 2240 / 32 = 70 records.
		int recordCount = ((endOffset - offset) / recordSize);
		int startIdx = 1;
		int endIdx = recordCount;

		int compidx;
		short comp;

		PhoneRecord compItem;
		try {
			byte[] bs;
			int pos;
			while (startIdx <= endIdx) {
				compidx = (startIdx + endIdx) / 2;
				pos = offset + (compidx * recordSize);
				reader.seek(pos);
				bs = new byte[2];
				reader.read(bs, 0, bs.length);
				comp = ByteUtils.bytesToShort(bs);
				if (key == comp) {
					// 找到
					compItem = new PhoneRecord();
					compItem.key = comp;
					// 读取详细位置
					bs = new byte[12];
					// The reader sits just past the key, so these reads must stay in file order:
					// detail 12 bytes, province 6, city 10, area code 2.
					reader.read(bs, 0, bs.length);
					compItem.detail = stripPadMarker(ByteUtils.bytesToString(bs));

					// 读取省
					bs = new byte[6];
					reader.read(bs, 0, bs.length);
					compItem.province = stripPadMarker(ByteUtils.bytesToString(bs));
					// 读取市
					bs = new byte[10];
					reader.read(bs, 0, bs.length);
					compItem.city = stripPadMarker(ByteUtils.bytesToString(bs));
					// 读取code
					bs = new byte[2];
					reader.read(bs, 0, bs.length);
					compItem.areaCode = ByteUtils.bytesToShort(bs);
					return compItem;
				} else if (key > comp) {
					startIdx = compidx + 1;
				} else {
					endIdx = compidx - 1;
				}
			}
		} catch (Exception e) {
		}
		// A miss and a read error both end here with null.
		return null;
	}

	/**
	 * Returns the entry whose four-byte prefix equals the number or, failing that, a neighbour of
	 * the last probe; callers use its key whether or not the prefix matches. Null means the probe
	 * left the range or a read failed.
	 */
	private static PhoneIndexEntry searchIndexEntry(RandomAccessFile reader,
			int offset, int endOffset, int phonenumber) {
		int recordSize = PhoneIndexEntry.recordSize();
		int itemCnt = ((endOffset - offset) / recordSize);
		int start = 1;
		int end = itemCnt;

		int compidx;
		long pos;

		try {
			byte[] bs;
			while (start <= end) {
				compidx = (start + end) / 2;
				pos = offset + (compidx * recordSize);
				reader.seek(pos);
				bs = new byte[4];
				reader.read(bs, 0, bs.length);
				int comp = ByteUtils.bytesToInt(bs);

				if (phonenumber == comp) {
					return readIndexEntry(reader, pos);
				} else if (phonenumber > comp) {
					// Stops when the next record would start past endOffset.
					if (pos + recordSize > endOffset) {
						break;
					} else {
						bs = new byte[4];
						pos += recordSize;
						reader.seek(pos);
						reader.read(bs, 0, bs.length);
						int nextID = ByteUtils.bytesToInt(bs);
						// The number lies between this prefix and the next: take the next on an
						// exact match, else this one. For example, prefixes 1380000 and 1380100
						// with number 1380050 give 1380000.
						if (nextID >= phonenumber) {
							if (nextID == phonenumber) {
								return readIndexEntry(reader, pos);
							} else {
								return readIndexEntry(reader, pos - recordSize);
							}
						} else {
							// The next prefix is still smaller and the range is nearly used up, so
							// the next entry is returned as the closest below.
							if ((compidx + 2) > end) {
								return readIndexEntry(reader, pos);
							} else {
								start = compidx + 1;
							}
						}
					}
				} else {
					// Stops when the previous record would start before offset.
					if (pos - recordSize < offset) {
						break;
					} else {
						bs = new byte[4];
						pos -= recordSize;
						reader.seek(pos);
						reader.read(bs, 0, bs.length);
						int nextID = ByteUtils.bytesToInt(bs);
						// The previous prefix is not above the number, so it is returned as the
						// closest at or below.
						if (nextID <= phonenumber) {
							return readIndexEntry(reader, pos);
						} else {
							// Near the lower range bound the previous entry is returned even
							// though its prefix exceeds the number.
							if (start > (compidx - 2)) {
								return readIndexEntry(reader, pos);
							} else {
								end = compidx - 1;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	private static PhoneIndexEntry readIndexEntry(RandomAccessFile reader, long pos) {
		// Reads the eight-byte entry at pos. On a read failure the prefix becomes notFoundValue,
		// which callers treat as not found, and the entry is still returned.
		PhoneIndexEntry entry = null;
		try {
			entry = new PhoneIndexEntry();
			byte[] bs = new byte[4];
			reader.seek(pos);
			reader.read(bs, 0, bs.length);
			entry.prefix = ByteUtils.bytesToInt(bs);

			bs = new byte[2];
			reader.read(bs, 0, bs.length);
			entry.key = ByteUtils.bytesToShort(bs);

			bs = new byte[2];
			reader.read(bs, 0, bs.length);
			// Only the first of the two carrier bytes is used.
			entry.carrierType = ByteUtils.firstByteToShort(bs);
		} catch (Exception e) {
			entry.prefix = PhoneLookup.notFoundValue;
		}
		return entry;
	}

	public static PhoneInfo lookup(String phone) {
		PhoneInfo result = null;

		// 提取手机号
		String mobile = PhoneRegex.extractMobile(phone);
		// Without a mobile number, inputs of four characters or fewer go straight to lookupLocal
		// as area codes, e.g. "010"; longer ones have a landline extracted first.
		if (mobile == null || mobile.equals("")) {
			// 提取座机号
			if (phone.length() <= 4) {
				result = lookupLocal(phone);
			} else {
				String fixed = PhoneRegex.extractLandline(phone);
				result = lookupLocal(fixed);
			}
		} else {
			// 手机号
			result = lookupMobile(mobile, false);
		}
		// Both local paths leave prefix at "-1" on failure, which triggers the international
		// lookup of the raw input.
		if (result.prefix.equals("-1")) {
			// 查询国际
			result = lookupInternational(phone);
		}
		return result;

	}

	private static PhoneInfo lookupMobile(String phone, Boolean isphone) {
		// With isphone true the input is re-checked, and landline or short matches are sent to
		// lookupLocal; lookup passes false because it has already extracted the mobile number.
		String s = phone.trim();
		if (isphone) {
			s = PhoneRegex.extractMobile(s);
			if (s == null || s.equals("")) {
				String fixed = PhoneRegex.extractLandline(phone.trim());
				return lookupLocal(fixed);

			} else if (s.length() <= 6) {
				String fixed = PhoneRegex.extractLandline(phone.trim());
				return lookupLocal(fixed);
			}
		}

		// Only the first seven digits select the index entry, e.g. 13912345678 gives 1391234.
		if (s.length() > 7) {
			s = s.substring(0, 7);
		}
		PhoneInfo result = newUnknownResult();
		int phonenumber;
		try {
			// Non-numeric input returns the unknown result.
			phonenumber = Integer.valueOf(s);
		} catch (Exception e) {
			return result;
		}

		File file = getDatabaseFile();
		if (file != null) {
			RandomAccessFile reader = null;
			try {
				reader = new RandomAccessFile(file, "r");
				IndexSection[] sectionList = readIndexSections(reader);
				if (sectionList == null)
					return result;
				IndexSection compSection = sectionList[0];
				// 读取索引区段
				int offset = PhoneIndexEntry.recordSize() * compSection.recordCount;
				int endOffset = offset;
				PhoneIndexEntry indexEntry = searchIndexEntry(reader, 0, endOffset, phonenumber);
				if (indexEntry != null && indexEntry.prefix != notFoundValue) {
					// 查询基础信息区
					compSection = sectionList[1];
					endOffset = offset + PhoneRecord.recordSize() * compSection.recordCount;
					PhoneRecord phoneRecord =
							searchPhoneRecord(reader, offset, endOffset, indexEntry.key);
					if (phoneRecord != null && phoneRecord.key != notFoundValue) {
						result.city = phoneRecord.city;
						result.areaCode = formatCode(phoneRecord.areaCode);
						result.detail = phoneRecord.detail;
						result.province = phoneRecord.province;
						// A city equal to its province is blanked so it is not shown twice.
						if (stringEquals(result.province, result.city)) {
							result.city = "";
						}

						result.carrier = getCarrierName(indexEntry.carrierType);
						// Setting prefix marks success, which keeps lookup from trying the
						// international path.
						result.prefix = String.valueOf(phonenumber);

					}
				}
				// Returns from inside try; the finally block still closes the reader.
				return result;
			} catch (IOException e2) {
				e2.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Restores the leading zero dropped when area codes are stored as numbers, e.g. 10 becomes
	 * "010", while 0 stays "0".
	 */
	public static String formatCode(int code) {
		if (code == 0) {
			return "0";
		} else {
			return "0" + String.valueOf(code);
		}
	}

	/**
	 * Maps the carrier byte from an index entry to a display label. Type 0 is the landline label
	 * that lookupLocal uses, and other types get the unknown label.
	 */
	public static String getCarrierName(short type) {
		switch (type) {
			case 0:
				return "固话";
			case 1:
				return "移动";
			case 2:
				return "联通";
			case 3:
				return "电信";
			default:
				return "未知";
		}
	}

	/**
	 * Copies the asset into the files directory on first use and keeps an existing file as is.
	 * Lookups find no file until this has succeeded.
	 */
	public static boolean ensureDatabaseFile() {
		File file = new File(ApplicationBase.instance.getFilesDir().toString()
				+ "/" + dbFileName);
		// 文件已存在
		if (file.exists() && file.isFile()) {
			return true;
		}
		boolean result = false;
		try {
			InputStream stream = ApplicationBase.instance.getAssets().open(dbFileName);
			result = writeStreamToFile(ApplicationBase.instance.getFilesDir().toString() + "/"
					+ dbFileName, stream);
		} catch (IOException e) {
		}
		return result;
	}

	/**
	 * Copies in 1 KB chunks until read returns 0 or less. Returns true only when every write and
	 * the flush complete.
	 */
	private static boolean writeStreamToFile(String filePath, InputStream stream) {
		boolean result = false;
		if (stream != null) {
			FileOutputStream outt = null;
			try {
				outt = new FileOutputStream(filePath);
				byte[] bt = new byte[1024];
				int n = stream.read(bt, 0, bt.length);
				while (n > 0) {
					outt.write(bt, 0, n);
					n = stream.read(bt, 0, bt.length);
				}
				outt.flush();
				result = true;
			} catch (Exception e) {
			} finally {
				if (outt != null) {
					try {
						outt.close();

					} catch (IOException e) {
					}
				}
				if (stream != null) {
					try {
						stream.reset();
					} catch (IOException e) {
					}
				}
			}
		}

		return result;
	}

	public static boolean stringEquals(String s1, String s2) {
		// s1 must not be null.
		return s1.equals(s2);
	}

	private static IndexSection[] readIndexSections(RandomAccessFile reader) {
		try {
			if (reader != null) {
				// 如果文件尺寸过小..
				if (reader.length() <= IndexSection.recordSize() * sectionCount + 4) {
					return null;
				}
				// The trailer is the last 36 bytes: three entries of an 8-byte name and a 4-byte
				// count, used in the order index, base, city.
				reader.seek(reader.length() - IndexSection.recordSize() * sectionCount);
				IndexSection[] sectionList = new IndexSection[sectionCount];
				for (int i = 0; i < sectionCount; i++) {
					IndexSection section = new IndexSection();
					byte[] bs = new byte[8];
					reader.read(bs, 0, bs.length);
					section.sectionName = ByteUtils.bytesToString(bs);

					bs = new byte[4];
					reader.read(bs, 0, bs.length);
					section.recordCount = ByteUtils.bytesToInt(bs);

					sectionList[i] = section;
				}
				return sectionList;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static int parseAreaCode(String phone) {
		try {
			// Reads the first three characters as a number. Codes 010 and 020 to 028 become 10 and
			// 20 to 28 and return at once, e.g. "02012345678" gives 20.
			if (phone != null && !phone.equals("") && phone.length() >= 3) {
				String trimmed = phone.trim();
				int areaCode = Integer.valueOf(trimmed.substring(0, 3));
				switch (areaCode) {
					case 10:
						return 10;
					case 20:
						return 20;
					case 21:
						return 21;
					case 22:
						return 22;
					case 23:
						return 23;
					case 24:
						return 24;
					case 25:
						return 25;
					case 26:
						return 26;
					case 27:
						return 27;
					case 28:
						return 28;
					default:
						break;
				}
				// Other codes use four characters, e.g. "07551234" gives 755, or the whole string
				// when it is shorter than four.
				if (trimmed.length() < 4) {
					return Integer.valueOf(trimmed);
				} else {
					return Integer.valueOf(trimmed.substring(0, 4));
				}
			} else {
				return 0;
			}
		} catch (Exception e) {
			// Non-digit characters make valueOf throw, giving 0.
			return 0;
		}
	}

	private static CityIndexRecord searchCityIndex(RandomAccessFile reader, int offset,
			int endOffset, int key) {
		// The same 1-based binary search as searchPhoneRecord, over four-byte records. It compares
		// the area code with each two-byte key and, on a hit, returns the two-byte record key that
		// follows.
		int recordSize = CityIndexRecord.recordSize();
		int recordCount = ((endOffset - offset) / recordSize);
		int startIdx = 1;
		int endIdx = recordCount;

		int compidx;
		short comp;
		CityIndexRecord compItem;
		try {
			byte[] bs;
			int pos;
			while (startIdx <= endIdx) {
				compidx = (startIdx + endIdx) / 2;
				pos = offset + (compidx * recordSize);
				reader.seek(pos);
				bs = new byte[2];

				reader.read(bs, 0, bs.length);
				comp = ByteUtils.bytesToShort(bs);

				if (key == comp) {
					// 找到
					compItem = new CityIndexRecord();
					compItem.key = comp;

					bs = new byte[2];
					reader.read(bs, 0, bs.length);
					compItem.recordKey = ByteUtils.bytesToShort(bs);
					return compItem;
				} else if (key > comp) {
					startIdx = compidx + 1;
				} else {
					endIdx = compidx - 1;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Cache of country-code keys to descriptions, filled from a resource array by
	 * loadCountryCodes.
	 */
	static HashMap countryCodes = new HashMap();

	public static HashMap loadCountryCodes() {
		synchronized (countryCodes) {
			// Returns the cache once it is filled; an empty resource array leaves it empty, so the
			// next call reloads.
			if (countryCodes != null && countryCodes.size() > 0) {
				return countryCodes;
			}
			String[] items = ApplicationBase.instance.getResources().getStringArray(R.array.counry_list);
			HashMap map = new HashMap(items == null ? 0 : items.length);
			if (items != null) {
				for (String item : items) {
					// Each item is split at its first space into key and description; items
					// without a space are skipped.
					int index = item.indexOf(" ");
					if (index > -1) {
						String key = item.substring(0, index);
						String val = item.substring(index);
						map.put(key.trim(), val.trim());
					}
				}
				countryCodes = map;
			}
		}
		return countryCodes;
	}

	public static PhoneInfo lookupInternational(String phone) {
		loadCountryCodes();
		PhoneInfo result = newUnknownResult();
		if ("".equals(phone) || phone == null) {
			return result;
		}
		// A leading plus becomes 00, e.g. "+44..." becomes "0044...".
		if (phone.startsWith("+")) {
			if (phone.startsWith("00")) {
				phone = phone.substring(1);
			} else {
				phone = "00" + phone.substring(1);
			}
		}

		// Only inputs in 00 form are matched. Keys are tried in HashMap iteration order, and the
		// first key that prefixes the number wins.
		if (phone.startsWith("00")) {
			Iterator iter = countryCodes.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (phone.startsWith((String) entry.getKey())) {
					result.prefix = (String) entry.getKey();
					result.province = "";
					result.city = "";
					// The carrier field gets the description text before its first '('.
					result.carrier =
							((String) entry.getValue()).substring(0, ((String) entry.getValue())
									.indexOf("("));
					result.international = true;
					break;
				}
			}
		}
		return result;

	}

	private static PhoneInfo lookupLocal(String phone) {
		PhoneInfo result = newUnknownResult();

		// 00 86 10 0000 0000
		int areaCode = parseAreaCode(phone);

		// Non-positive area codes skip the file entirely.
		if (areaCode <= 0)
			return result;
		File file = getDatabaseFile();
		if (file != null) {
			RandomAccessFile reader = null;
			try {
				reader = new RandomAccessFile(file, "r");
				IndexSection[] sectionList = readIndexSections(reader);
				if (sectionList == null)
					return result;

				// 读取索引区段
				int offset = PhoneIndexEntry.recordSize() * sectionList[0].recordCount;
				int endOffset = offset;

				// 读取基本信息区段
				offset = endOffset;
				endOffset = offset + PhoneRecord.recordSize() * sectionList[1].recordCount;

				// 查询城市
				offset = endOffset;
				endOffset = offset + CityIndexRecord.recordSize() * sectionList[2].recordCount;

				// The city index maps the area code to a base-record key, which is then looked up
				// as in lookupMobile.
				CityIndexRecord cityRecord = searchCityIndex(reader, offset, endOffset, areaCode);
				if (cityRecord != null && cityRecord.recordKey != notFoundValue) {
					// 查询基础信息区
					offset = PhoneIndexEntry.recordSize() * sectionList[0].recordCount;
					endOffset = offset + PhoneRecord.recordSize() * sectionList[1].recordCount;
					PhoneRecord phoneRecord = searchPhoneRecord(reader, offset, endOffset, cityRecord.recordKey);
					if (phoneRecord != null && phoneRecord.key != notFoundValue) {
						result.city = phoneRecord.city;
						result.areaCode = formatCode(phoneRecord.areaCode);
						result.detail = phoneRecord.detail;
						result.province = phoneRecord.province;

						if (stringEquals(result.province, result.city)) {
							result.city = "";
						}
						// Carrier type 0 gives the landline label.
						result.carrier = getCarrierName((short) 0);
						// prefix is set to the input string, not to the area code.
						result.prefix = phone;
					}
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/**
	 * @return 返回null表示文件不存在
	 */
	private static File getDatabaseFile() {
		// Lookups do not copy the asset themselves; null here makes them return the unknown
		// result.
		File file = new File(ApplicationBase.instance.getFilesDir().toString() + "/"
				+ dbFileName);
		if (file.exists() && file.isFile()) {
			return file;
		} else {
			return null;
		}
	}

	private static PhoneInfo newUnknownResult() {
		PhoneInfo result = new PhoneInfo();
		// "-1" in prefix is the failure marker that lookup tests; text fields get the unknown
		// label.
		result.prefix = "-1";
		result.detail = "-1";
		result.areaCode = "-1";
		result.province = "未知";
		result.city = "未知";
		result.carrier = "未知";
		return result;
	}

	private static String stripPadMarker(String value) {
		// Removes every pad marker, not just trailing ones.
		return value.replace(padMarker, "");
	}
}
