/*
 * Holds one entry of a chat function menu: an integer id, for which the TYPE_ constants give the
 * values 0 to 9, plus integer resource ids for the entry's icon and name. All three are set and
 * read through plain accessors with no validation.
 */
package com.selrelio.entity;

public class ChatFunctionMenuItem {
	
	public static final int TYPE_EXPRESSION = 0;  //表情、心情
	
	public static final int TYPE_PHOTO = 1;  //相册
	
	public static final int TYPE_PHOTOGRAPH = 2;  //拍摄
	
	public static final int TYPE_LOCATION = 3;  // 位置
	
	public static final int TYPE_BUSINESSCARD = 4; //名片
	
	public static final int TYPE_AUDIO = 5; //音频
	
	public static final int TYPE_VIDEO = 6;  //视频
	
	public static final int TYPE_VOICE_INPUT = 7; //语音输入
	
	public static final int TYPE_GRAFFITI = 8; //涂鸦
	
	public static final int TYPE_HELP = 9; //求助 
	
	
	/**
	 * 对不同功能的标识
	 */
	private int id;

	//资源图标ID
	private int iconResId;
	//名字ID
	private int nameResId;
	
	/**
	 * Returns 0 until setIconResId is called, since the field has no initializer.
	 */
	public int getIconResId() {
		return iconResId;
	}
	
	public int getId() {
		return id;
	}
	
	public int getNameResId() {
		return nameResId;
	}
	
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setNameResId(int nameResId) {
		this.nameResId = nameResId;
	}
	
}
