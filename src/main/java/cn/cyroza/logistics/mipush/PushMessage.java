/*
 * Row type for the xUtils table "pushmessage", which the push receiver fills and saves when a
 * notification arrives.
 */
package cn.cyroza.logistics.mipush;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "pushmessage")
public class PushMessage implements Serializable{
	@Id
	private int messageId;
	/**
	 * userId has a setter but no getter, so a row read back shows it only through toString.
	 */
	private String userId;
	private String title;
	private String description;
	private String time;
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * The receiver's findAll(...).toString() log prints each row in this format, under the
	 * MiMessage prefix.
	 */
	@Override
	public String toString() {
		return "MiMessage [ID=" + messageId + ", userId=" + userId + ", title=" + title + ", description=" + description + ", time=" + time + "]";
	}
	
	
}
