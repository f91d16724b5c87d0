/*
 * Wraps a Contact with a display name and a sort letter so that lists can be sorted by letter,
 * with "@" first and "#" last.
 */
package com.selrelio.entity;

/**
 * 为了满足排序和搜索的初衷
 * 功能：这个实体类要和联系人实体类做通用类
 * 即，列表中展示的有可能是好友也有可能是群组
 * 1.拼音唯一识别区域，文本展示区域
 *
 */
public class UiContact implements Comparable<UiContact> {
	private Contact contact;// 所属的联系人对象
	private String nickName;
	private String sortLetters; // 拼音首字母

	/**
	 * 让首字母为@的排在前，为#的排在后
	 */
	@Override
	public int compareTo(UiContact another) {
		// Both sortLetters must be non-null or this throws; equal letters tie, so two "@" entries
		// or two "#" entries compare as 0.
		if (this.getSortLetters().equals(another.getSortLetters())) {
			return 0;
		}
		// For example "@" against "A" gives -1 and "#" against "Z" gives 1; any other pair, such
		// as "B" against "A", uses String.compareTo and comes out positive.
		if (this.getSortLetters().equals("@")
				|| another.getSortLetters().equals("#")) {
			return -1;
		} else if (this.getSortLetters().equals("#")
				|| another.getSortLetters().equals("@")) {
			return 1;
		} else {
			return this.getSortLetters().compareTo(another.getSortLetters());
		}

	}

	public Contact getContact() {
		return contact;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
