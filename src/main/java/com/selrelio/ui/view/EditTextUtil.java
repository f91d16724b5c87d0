/*
 * A text field that checks each newly typed or pasted character against a pattern chosen by
 * filterType and deletes the ones that fail. It watches its own edits: beforeTextChanged saves
 * where the edit begins, and afterTextChanged treats the text from that point up to the cursor as
 * the new input. The filtering flag stops the field's own deletions from being treated as user
 * edits.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selrelio.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 特殊软键盘控制EditText
 *
 */
public class EditTextUtil extends EditText implements TextWatcher {

	/**
	 * Values 1 to 5 select a pattern. Any other value, including the unset 0, filters nothing.
	 */
	private int filterType;//过滤类型
	//定义匹配整数、字母、数字、小数、中文、大小写字母的正则表达式，在这里使用了JDK自带的正则表达式类Pattern类
	private final String integerPattern = "^-?[1-9]\\d*$";   
	private final String alphanumericPattern = "^[A-Za-z0-9]+$";  
	private final String decimalPattern = "^\\d+(\\.\\d+)?$";   
	private final String chineseCharPattern = " [\\u4e00-\\u9fa5]";  
	private final String letterPattern = "^[A-Za-z]+$"; 
	private int changeStart; // 记录字符串被修改之前的起始位置
	private CharSequence beforeText; // 记录修改之前的内容 
	private boolean filtering; // 正在删除不符合条件的字符
	
	/**
	 * Registering itself as its own watcher is what sends every edit through beforeTextChanged and
	 * then afterTextChanged.
	 */
	public EditTextUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	/**
	 * 在处理之前，方法一般先把字符串处理好，如果当前没有字符串(return)。
	 * 并根据过滤条件得到选择起始光标的位置、过滤的长度（即使用键盘自带输入得到的字符
	 * 通过过滤条件进行对照，如果不符合条件，进行删除，即达到过滤器的效果。
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (filtering) return;
		// After an insert, the cursor sits at the end of the new text, so changeStart to editStart
		// covers only the new characters. For a pure deletion the two are equal and the loop does
		// nothing.
		int editStart = getSelectionEnd();
		String str;
		if (!s.toString().equals("") && s.toString().length() > 0) {
			str = s.toString().substring(changeStart, editStart);
			Logger.i("当前内容="+s.toString()+" input="+str);
			int removed = 0;
			for (int i = 0; i < editStart - changeStart; i++) {
				boolean no_come = false;
				String item = str.substring(i, i+1);
				switch (filterType) {
				case 1: //整数
					no_come = !Pattern.compile(integerPattern).matcher(item).matches();
					break;
				case 2: //数字、字母
					no_come = !Pattern.compile(alphanumericPattern).matcher(item).matches();
					break;
				case 3: //整数
					no_come = !Pattern.compile(integerPattern).matcher(item).matches();
					break;
				case 4: //小数
					no_come = !Pattern.compile(decimalPattern).matcher(item).matches();
					break;
				case 5: //字母和中文
					Matcher chineseMatcher = Pattern.compile(chineseCharPattern).matcher(item);
					Matcher letterMatcher = Pattern.compile(letterPattern).matcher(item);
					no_come = !(chineseMatcher.matches() || letterMatcher.matches());
					break;
				default:
					no_come = false;
					break;
				}
				if (no_come) { //通过no_come变量来判断所输入的字符是否符合条件如果不符合条件则刪除这个字符 达到过滤目的
					// Deleting from s re-enters this watcher; the filtering flag keeps the nested
					// calls from changing changeStart.
					filtering = true;
					// Each earlier deletion shifts later characters left, so removed is
					// subtracted. Example with filterType 1: changeStart 3 and input "a1". The "a"
					// at 3 is deleted, then "1" is checked at 3+1-1=3.
					s.delete(changeStart + i - removed, changeStart + i - removed + 1);
					filtering = false;
					removed++;
					Logger.i("item="+item+"=====no");
				} else {
					Logger.i("item="+item+"=====yes");
				}
			}
			Logger.i("过滤后的 内容="+s.toString()+" input="+str);
		}
	}

	/**记录被修改前的文本，起始位置。*/
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Skipping nested calls keeps changeStart pointing at the user's edit while the loop
		// deletes.
		if (filtering) return;
		beforeText = s;
		changeStart = start;
		Logger.i("beforeTextChanged="+s.toString());
	}

	/**
	 * Nothing is done here; the range comes from beforeTextChanged and the cursor.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
