package com.garrolin.xunyoubao.ui.view.wheel;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.garrolin.xunyoubao.utils.GarroLinApplication;

/**
 * @className: StringUtils
 * @description: 包含对字串操作的工具方法
 * 
 */

public class StringUtils {

	/**
	 * @Title: getStringRes
	 * @Description: 返回资源定义的字串
	 * @param id
	 *            字串资源id
	 * @return String 字串内容
	 */
	public static String getStringRes(int id) {
		// Requires GarroLinApplication.appContext to be set before any call.
		return GarroLinApplication.appContext.getResources().getString(id);
	}

	/**
	 * @Title: getFormatStringRes
	 * @Description: 返回格式化后的资源定义的字串
	 * @param id
	 * @param formatArgs
	 * @return String
	 */
	public static String getFormatStringRes(int id, Object... formatArgs) {
		return GarroLinApplication.appContext.getResources().getString(id,
				formatArgs);
	}

	/**
	 * @description: 用另一个字串资源格式化字串资源
	 * @title: formatStringRes
	 * @return CharSequence
	 */
	public static CharSequence formatStringRes(int id, int rId) {
		return getFormatStringRes(id, getStringRes(rId));
	}

	/**
	 * @return String
	 * @description: 返回视图id的字串形式
	 * @title: getViewIdString
	 */
	public static String getViewIdString(View view) {
		return String.valueOf(view.getId());
	}


	/**
	 * @Title: extractFileName
	 * @Description: 从URL中提取出图片文件名称
	 */
	public static String extractFileName(String uri, String localUriPrefix) {
		String afterSuffix = ".jpg";
		String iosF2FSubString = "%2F";
		String andF2FSubString = "%252F";

		// Empty input and input already starting with localUriPrefix are returned unchanged.
		if (TextUtils.isEmpty(uri)
				|| (!TextUtils.isEmpty(localUriPrefix) && uri
						.startsWith(localUriPrefix))) {
			return uri;
		}

		int indexEndSfb = uri.lastIndexOf(afterSuffix);
		int indexEnd = indexEndSfb < 0 ? uri.length() : indexEndSfb;
		int indexBegSL = uri.lastIndexOf("/") + 1;
		int indexBeg2F = uri.contains(iosF2FSubString) ? uri.lastIndexOf(iosF2FSubString)
				+ iosF2FSubString.length() : 0;
		int indexBeg25F = uri.contains(andF2FSubString) ? uri.lastIndexOf(andF2FSubString)
				+ andF2FSubString.length() : 0;
		// Starts after whichever of "/", "%2F" or "%252F" ends last, and stops before the last
		// ".jpg". Example: "a/b%2Fc.jpg" gives "c".
		uri = uri.substring(Math.max(Math.max(indexBegSL, indexBeg2F),
				indexBeg25F), indexEnd);

		return uri;
	}

	/**
	 * extractFileName的简单形式
	 * 
	 * @return
	 */
	public static String extractFileNameSimple(String uri) {
		return extractFileName(uri, null);
	}

	public static int safeLength(String input) {
        return ((input == null) ? 0 : input.length());
    }

	/**
	 * The literal text "null" after trimming also counts as blank. The comparison is
	 * case-sensitive.
	 */
	public static boolean isBlank(String input) {
		String str = null;
		if (input == null
				|| ((str = input.trim()).length() == 0)
				|| str.equals("null")) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * @Title: isSameText
	 * @Description: 判断两个字符串是否都有值并且相等
	 * @param input1
	 * @param input2
	 * @return boolean
	 */
	public static boolean isSameText(String input1, String input2) {
		if (isBlank(input1) || isBlank(input2)) {
			return false;
		}
		// Compares the untrimmed values, so " a" and "a" differ.
		return input1.equals(input2);
	}

	/**
	 * @Title: getStringArrayRes
	 * @Description: 返回资源定义的字串数组
	 * @param id
	 *            字串数组资源id
	 * @return String[] 字串数组内容
	 */
	public static String[] getStringArrayRes(int id) {
		return GarroLinApplication.appContext.getResources()
				.getStringArray(id);
	}

	/**
	 * @Title: trimToNull
	 * @Description: 删除字符串前后空格, 空值时返回null
	 * @param data
	 * @return String
	 */
	public static String trimToNull(String data) {
		// Also returns null for "null".
		if (isBlank(data)) {
			return null;
		} else {
			return data.trim();
		}
	}

	/**
	 * @Title: stripNonAscii
	 * @Description: 删除字符串中\x00-\xff范围以外的字符和空白字符
	 * @param data
	 * @return String
	 */
	public static String stripNonAscii(String data) {
		if (isBlank(data)) {
			return "";
		} else {
			// Removes characters above U+00FF and all whitespace. Blank input, including "null",
			// gives "".
			return data.replaceAll("[^\\x00-\\xff]*|\\s*", "");
		}
	}

	/**
	 * @Title: applyNonAsciiFilter
	 * @Description: 给指定编辑框设置一个非ASCII字符过滤器
	 * @param editText
	 *            指定的编辑框
	 * @return void
	 */
	public static void applyNonAsciiFilter(EditText editText) {
		InputFilter[] filters = new InputFilter[] { new NonAsciiFilter() };
		// Replaces any filters already on the field.
		editText.setFilters(filters);
	}

	/**
	 * Works in two passes through the tag. The first pass strips the text, stores the cursor and
	 * calls setText, which fires the watcher again. The second pass restores the cursor and clears
	 * the tag. A non-Integer tag stops both passes.
	 */
	public static void filterTextKeepCursor(EditText editText, TextWatcher w) {
		// 标签中保存的是重新设置文本后要恢复的游标位置
		Object tagObj = editText.getTag();
		if (tagObj != null) {
			int foundPositionTag;
			try {
				foundPositionTag = (Integer) tagObj;
			} catch (ClassCastException e) {
				return;
			}
			editText.setSelection(foundPositionTag);
			editText.setTag(null);
		} else {
			String source = editText.getText().toString();
			int cursor = editText.getSelectionStart();
			int originLen = source.length();

			// 进行处理
			source = stripNonAscii(source);

			// 重新调整游标
			cursor -= (originLen - source.length());
			if (cursor < 0)
				cursor = 0;
			editText.setTag(cursor);
			editText.setText(source);

		}
	}

	/**
	 * @Title: isBlankOrZero
	 * @Description: 判断输入字符串是否为初始值或空值（包括空字符串、"null"和"0"）
	 * @param input
	 *            输入字符串
	 * @return boolean 若初始值或空值，返回true；否则，返回false
	 */
	public static boolean isBlankOrZero(String input) {
		String str = null;
		if (input == null
				|| ((str = input.trim()).length() == 0)
				|| str.equals("null")
				|| str.equals("0")
			) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @Title: sanitizeFileName
	 * @Description: 过滤掉不能在文件名称中出现的字符
	 * @param data
	 * @return String
	 */
	public static String sanitizeFileName(String data) {
		// Drops the nine listed characters and keeps everything else. Null stays null.
		if (data == null) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			char ch = 0;
			for (int i = 0; i < data.length(); i++) {
				ch = data.charAt(i);
				switch(ch) {
				case '/':
				case '\\':
				case ':':
				case '*':
				case '?':
				case '"':
				case '<':
				case '>':
				case '|':
					break;
				default:
					sb.append(ch);
				}
			}
			return sb.toString();
		}
	}
}
