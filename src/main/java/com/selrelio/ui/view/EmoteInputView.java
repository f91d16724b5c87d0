/*
 * Emoticon picker that edits a linked EmoticonsEditText. Tapping a grid cell inserts that cell's
 * code from SmileUtils.faceCodes at the cursor. The delete image removes either a whole "[zem...]"
 * code or one character before the cursor. The radio group swaps which of two adapters backs the
 * grid and records the choice in defaultTabSelected. Until setEditText is called, grid taps and
 * delete change nothing. Every edit rewrites the whole text through setText and then puts the
 * cursor back, because replacing the text resets the selection.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.selrelio.adapter.EmoteAdapter;
import com.selrelio.solmevex.R;
import com.selrelio.utils.SmileUtils;

/**
 * 表情输入控件
 */
public class EmoteInputView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	private GridView emotionGrid;
	private RadioGroup radioGroup;
	private ImageView deleteButton;
	private EmoticonsEditText editText;
	private EmoteAdapter defaultAdapter;
	private EmoteAdapter emojiAdapter;
	/**
	 * True while the default tab's adapter backs the grid; set in init and on each tab switch.
	 */
	private boolean defaultTabSelected;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean emojiShown = false;

	public EmoteInputView(Context context) {
		super(context);
		init();
	}

	public EmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmoteInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.common_emotionbar, this);
		emotionGrid = (GridView) findViewById(R.id.emotionbar_gv_display);
		radioGroup = (RadioGroup) findViewById(R.id.emotionbar_rg_inner);
		deleteButton = (ImageView) findViewById(R.id.emotionbar_iv_delete);
		emotionGrid.setOnItemClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		deleteButton.setOnClickListener(this);
		// Both adapters are built over SmileUtils.emoticons, and a grid position indexes
		// SmileUtils.faceCodes on either tab.
		defaultAdapter = new EmoteAdapter(getContext(), SmileUtils.emoticons);
		emojiAdapter = new EmoteAdapter(getContext(), SmileUtils.emoticons);
		emotionGrid.setAdapter(defaultAdapter);
		defaultTabSelected = true;
	}

	public final void setEditText(EmoticonsEditText editText) {
		this.editText = editText;
	}

	public final void setEmojiShown(boolean emojiShown) {
		this.emojiShown = emojiShown;
	}

	public final boolean isEmojiShown() {
		return emojiShown;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		switch (id) {
		case R.id.emotionbar_rb_default:
			emotionGrid.setAdapter(defaultAdapter);
			defaultTabSelected = true;
			break;
		case R.id.emotionbar_rb_emoji:
			emotionGrid.setAdapter(emojiAdapter);
			defaultTabSelected = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.emotionbar_iv_delete:
			if (editText != null) {
				int selectionStart = editText.getSelectionStart();
				String text = editText.getText().toString();
				// Text that is empty or only whitespace, or a cursor at position 0, leaves the
				// text untouched.
				if (!TextUtils.isEmpty(text.trim()) && selectionStart > 0) {
					String beforeCursor = text.substring(0, selectionStart);
					String afterCursor = text.substring(selectionStart, text.length());
					String lastChar = text.substring(selectionStart - 1, selectionStart);
					// Worked case: text "ab[zem12]" with the cursor at 9 gives lastChar "]",
					// lastStartDian 2 and lastEndDian -1. Since 2 > -1 the whole code is cut,
					// leaving "ab" with the cursor at 2.
					int lastStartDian = beforeCursor.lastIndexOf("[zem");
					// Searches without the character just before the cursor, so the closing
					// bracket being examined is not itself found; the final "]" closes the last
					// "[zem" only if that "[zem" comes after every earlier "]".
					int lastEndDian = beforeCursor.substring(0, beforeCursor.length() - 1).lastIndexOf("]");

					// 光标前是一个完整的表情代码时整体删除，否则删除一个字符
					if ("]".equals(lastChar) && lastStartDian > lastEndDian && lastStartDian != -1) {
						editText.setText(beforeCursor.substring(0, lastStartDian) + afterCursor);
						Editable editable = editText.getText();
						if (editable instanceof Spannable) {
							Selection.setSelection((Spannable) editable, lastStartDian);
						}
					} else {
						// Otherwise one character goes, e.g. "abc" with the cursor at 2 becomes
						// "ac" with the cursor at 1.
						editText.setText(beforeCursor.substring(0, selectionStart - 1) + afterCursor);
						Editable editable = editText.getText();
						if (editable instanceof Spannable) {
							Selection.setSelection((Spannable) editable, selectionStart - 1);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		if (defaultTabSelected) {
			getResources().getIdentifier(
					SmileUtils.faceImgNames[pos], "drawable",
					getContext().getPackageName());
		} else {
			getResources().getIdentifier(
					SmileUtils.faceImgNames[pos], "drawable",
					getContext().getPackageName());
		}

		String face = SmileUtils.faceCodes[pos];
		if (editText != null && !TextUtils.isEmpty(face)) {
			int selectionStart = editText.getSelectionStart();
			// The code is inserted, then passed back through setText so EmoticonsEditText converts
			// it; the cursor moves past the code, e.g. a 7-character code inserted at 3 leaves the
			// cursor at 10.
			Editable editable = editText.getText().insert(selectionStart, face);
			editText.setText(editable);
			editable = editText.getText();
			if (editable instanceof Spannable) {
				Selection.setSelection((Spannable) editable, face.length() + selectionStart);
			}
		}
	}
}
