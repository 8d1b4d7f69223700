/*
 * Holds one shared set of user profile strings (ids, names, photo and image links, and two text
 * flags) that any code reads or overwrites through getters and setters on the getInstance object.
 */
package com.obnoto.makemelookbald.util;

public class UserObject {
	/**
	 * These stay null until set; setters store their argument as given, null included.
	 */
	String mUserId, mUserName, mPhotoLink, mDropboxLink, mInstaGramLink, mFlickrUserName,
	mFlickrUserId, mFlickrImageURL;
	/**
	 * These start as a single space, so their getters return non-null before any setter runs.
	 */
	String mShowDialog = " ", mFlickr = " ";

	/**
	 * The JVM initializes this holder when getInstance first touches it, creating the instance
	 * lazily, once.
	 */
	private static class LazyInitializer {
		private static final UserObject instance = new UserObject();

	}

	public static UserObject getInstance() {
		return LazyInitializer.instance;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String Name) {
		mUserName = Name;
	}

	public String getPhotoLink() {
		return mPhotoLink;
	}

	public void setPhotoLink(String mLink) {
		this.mPhotoLink = mLink;
	}

	public String getDropboxPhotoLink() {
		return mDropboxLink;
	}

	public void setDropboxPhotoLink(String mLink) {
		this.mDropboxLink = mLink;
	}

	public String getInstagramPhotoLink() {
		return mInstaGramLink;
	}

	public void setInstagramPhotoLink(String mLink) {
		this.mInstaGramLink = mLink;
	}

	public String getFlickrUserName() {
		return mFlickrUserName;
	}

	public void setFlickrUserName(String name) {
		this.mFlickrUserName = name;
	}

	public String getFlickrUserId() {
		return mFlickrUserId;
	}

	public void setFlickrUserId(String Id) {
		this.mFlickrUserId = Id;
	}

	public String getFlickrImage() {
		return mFlickrImageURL;
	}

	public void setFlickrImage(String mUrl) {
		this.mFlickrImageURL = mUrl;
	}

	public String getRatingDialog() {
		return mShowDialog;
	}

	/**
	 * Later getRatingDialog callers see this value.
	 */
	public void setRatingDialog(String no) {
		mShowDialog = no;

	}

	public String getFlickr() {
		return mFlickr;
	}

	public void setFlickr(String text) {
		mFlickr = text;

	}
}
