/*
 * A serializable message record: an int id, text fields, a type, a read marker and the owning
 * user's id. It has plain getters and setters that check nothing.
 */
package cn.cyroza.logistics.domain;

import java.io.Serializable;

public class DBMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String content;
	private String title;
	private int messageType;
	/**
	 * Kept as an int, not a boolean; the class puts no range on it.
	 */
	private int isRead;
	private String userID;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	public int getIsRead() {
		return isRead;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
}
