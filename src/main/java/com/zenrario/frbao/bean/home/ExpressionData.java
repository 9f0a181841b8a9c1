/*
 * Plain holder for signedIcon, signedText and giveCount, all kept as strings. Any caller that
 * needs giveCount as a number must parse it, and every field is null until set.
 */
package com.zenrario.frbao.bean.home;

public class ExpressionData {
	private String signedIcon;
	private String signedText;
	private String giveCount;

	public String getSignedIcon() {
		return signedIcon;
	}

	public void setSignedIcon(String signedIcon) {
		this.signedIcon = signedIcon;
	}

	public String getSignedText() {
		return signedText;
	}

	public void setSignedText(String signedText) {
		this.signedText = signedText;
	}

	public String getGiveCount() {
		return giveCount;
	}

	public void setGiveCount(String giveCount) {
		this.giveCount = giveCount;
	}

}
