/*
 * Input filter for edit fields: each inserted span is replaced by a copy with whitespace and
 * characters above \xff removed.
 */
package com.garrolin.xunyoubao.ui.view.wheel;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * @ClassName: NonAsciiFilter
 * @Description: 只允许输入非中文字符的过滤器
 */
final class NonAsciiFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return StringUtils.stripNonAscii(source.subSequence(start, end).toString());
	}
}
