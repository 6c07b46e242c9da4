/*
 * Stand-in for the Easemob chat SDK's EMMessage: one text message of the in-memory chat service.
 */
package com.easemob.chat;

public class EMMessage {
	private final String from;
	private final String to;
	private final String text;
	private final long msgTime;

	EMMessage(String from, String to, String text, long msgTime) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.msgTime = msgTime;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** The message body. */
	public String getText() {
		return text;
	}

	/** When it was sent, in milliseconds since the epoch. */
	public long getMsgTime() {
		return msgTime;
	}
}
