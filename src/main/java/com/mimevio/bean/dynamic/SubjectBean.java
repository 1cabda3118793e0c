/*
 * Holds one id and name pair for a subject, both as text that stays null until the setters are
 * called.
 */
package com.mimevio.bean.dynamic;

import java.io.Serializable;

public class SubjectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String gambitId;
	private String gambitName;

	public String getGambitId() {
		return gambitId;
	}

	public void setGambitId(String gambitId) {
		this.gambitId = gambitId;
	}

	public String getGambitName() {
		return gambitName;
	}

	public void setGambitName(String gambitName) {
		this.gambitName = gambitName;
	}

}
