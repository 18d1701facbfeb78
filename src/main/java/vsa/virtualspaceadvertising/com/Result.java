/*
 * Holds one advertisement in nine fields, each kept as the string that was set, with no checking
 * or conversion. Every getter returns null until its setter has run.
 */
package vsa.virtualspaceadvertising.com;

/**
 * One advertisement as the ad server sends it.
 */
public class Result {
	private String title;
	private String message;
	private String image;
	private String webMessage;
	private String webTitle;
	private String hex;
	/**
	 * Kept as text like the other fields, so code that needs a number must parse it.
	 */
	private String latitude;
	/**
	 * Also kept as text; an unset value stays null rather than 0.
	 */
	private String longitude;
	/**
	 * Stays null unless set, so callers must handle an ad that has no video.
	 */
	private String video;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getWebMessage() {
		return webMessage;
	}

	public void setWebMessage(String webMessage) {
		this.webMessage = webMessage;
	}

	public String getWebTitle() {
		return webTitle;
	}

	public void setWebTitle(String webTitle) {
		this.webTitle = webTitle;
	}

	public String getHex() {
		return hex;
	}

	public void setHex(String hex) {
		this.hex = hex;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
