/*
 * Holds one attachment on a doctor note. The adapter loads or opens imageFilePath, sets the
 * thumbnail size from TYPE (the "ON_BUBBLE" value means small), and picks the picture and tap
 * action from the extension in title.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.review_notes.model;

public class DocterNotesAttachImageModel  {
	
	String attachmentId;
	String commentsId;
	String imageFilePath;
	/**
	 * The adapter calls equalsIgnoreCase on this value, so it has to be set before the row is
	 * drawn.
	 */
	String TYPE;
	String title;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommentsId() {
		return commentsId;
	}

	public void setCommentsId(String commentsId) {
		this.commentsId = commentsId;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getImageFilePath() {
		return imageFilePath;
	}

	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

}
