/*
 * Serializable holder for a push message's tip title, content and tip text. All three are plain
 * strings with no defaults, so each stays null until its setter runs.
 */
package com.lanbezo.cinema.model;

import java.io.Serializable;

public class PushBean implements Serializable {

	private String tipTitle;
	/**
	 * 内容
	 */
	private String content;
	private String tipText;

	public String getTipTitle() {
		return tipTitle;
	}

	public void setTipTitle(String tipTitle) {
		this.tipTitle = tipTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTipText() {
		return tipText;
	}

	public void setTipText(String tipText) {
		this.tipText = tipText;
	}

}
