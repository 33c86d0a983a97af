/*
 * Holds one snapshot of values read from SharedPreferences: two ad strings, five counters, two
 * mode strings, a publisher id and one extra string, each with a plain getter and setter. The
 * trailing comment on each field names the preference key it mirrors. MainActivity.onCreate
 * assigns the fields directly rather than through the setters. Nothing here writes back to
 * storage, so changing a field does not change what is stored.
 */
package com.telnevio.wallpaper.bryosoft;

public class AppState {
	
	public String adId; //vaijnath
	public String adUrl; //listed
	public long recruitCount; //sigma
	/**
	 * Read from key "innovative"; when it is zero, MainActivity's ad checks fall back to comparing
	 * its stored count against flawCount together with adMode.
	 */
	public long deliveryCount;//innovative
	public long millsCount; // mills
	public long typepadCount; //typepad
	public long flawCount; //bard
	/**
	 * MainActivity compares this with "AD" and "RATE", so it must be non-null whenever those
	 * comparisons are reached.
	 */
	public String adMode; //tangible
	public String publisherMode; //laos
	/**
	 * convention writes it to "expire"; MainActivity.onCreate leaves it null.
	 */
	public String extra; //expire
	public String publisherId; //heath
	
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public String getAdUrl() {
		return adUrl;
	}
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
	public long getRecruitCount() {
		return recruitCount;
	}
	public void setRecruitCount(long recruitCount) {
		this.recruitCount = recruitCount;
	}
	public long getDeliveryCount() {
		return deliveryCount;
	}
	public void setDeliveryCount(long deliveryCount) {
		this.deliveryCount = deliveryCount;
	}
	public long getMillsCount() {
		return millsCount;
	}
	public void setMillsCount(long millsCount) {
		this.millsCount = millsCount;
	}
	public long getTypepadCount() {
		return typepadCount;
	}
	public void setTypepadCount(long typepadCount) {
		this.typepadCount = typepadCount;
	}
	public long getFlawCount() {
		return flawCount;
	}
	public void setFlawCount(long flawCount) {
		this.flawCount = flawCount;
	}
	public String getAdMode() {
		return adMode;
	}
	public void setAdMode(String adMode) {
		this.adMode = adMode;
	}
	public String getPublisherMode() {
		return publisherMode;
	}
	public void setPublisherMode(String publisherMode) {
		this.publisherMode = publisherMode;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getPublisherId() {
		return publisherId;
	}
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	
}
