/*
 * Holds one feedback entry: the author's id, nick and head, a description, its content type and
 * its creation time. These are public fields that also have getters and setters, with no parsing
 * or checks, and they default to 0 or null. The class is Serializable with a fixed version id, so
 * changing that id breaks reading of entries serialized earlier.
 */
package com.selrelio.entity;

import java.io.Serializable;

public class FeedBack implements Serializable

{
	private static final long serialVersionUID = 2323112456541L;

	public int content_type;

	public long create_time;

	public String desc;

	public long feedback_id;

	public String head;

	public String nick;

	public long user_id;

	public int getContent_type()
	{
		return content_type;
	}

	public long getCreate_time()
	{
		return create_time;
	}

	public String getDesc()
	{
		return desc;
	}

	public long getFeedback_id()
	{
		return feedback_id;
	}

	public String getHead()
	{
		return head;
	}

	public String getNick()
	{
		return nick;
	}

	public long getUser_id()
	{
		return user_id;
	}

	public void setContent_type(int content_type)
	{
		this.content_type = content_type;
	}

	public void setCreate_time(long create_time)
	{
		this.create_time = create_time;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public void setFeedback_id(long feedback_id)
	{
		this.feedback_id = feedback_id;
	}

	public void setHead(String head)
	{
		this.head = head;
	}

	public void setNick(String nick)
	{
		this.nick = nick;
	}

	public void setUser_id(long user_id)
	{
		this.user_id = user_id;
	}

}
