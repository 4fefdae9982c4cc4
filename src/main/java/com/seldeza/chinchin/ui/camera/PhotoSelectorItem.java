/*
 * Value pairing a photo source with its menu title, used by the dialog for both row text and click
 * dispatch.
 */
package com.seldeza.chinchin.ui.camera;

class PhotoSelectorItem {
	final PhotoSourceDialog picker;
	private PhotoSource type;
	private String title;

	public PhotoSelectorItem(PhotoSourceDialog photoSourceDialog, PhotoSource mType, String
			mTitle) {
		picker = photoSourceDialog;
		type = mType;
		title = mTitle;
	}

	@SuppressWarnings("all")
	public PhotoSource getType() {
		return this.type;
	}

	@SuppressWarnings("all")
	public String getTitle() {
		return this.title;
	}

	/**
	 * Only type and title count; the owning dialog reference is ignored.
	 */
	@SuppressWarnings("all")
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof PhotoSelectorItem)) return false;
		final PhotoSelectorItem other = (PhotoSelectorItem) o;
		// canEqual lets a subclass refuse equality with this class, so equals stays symmetric.
		if (!other.canEqual((Object) this)) return false;
		final Object this$type = this.type;
		final Object other$type = other.type;
		// Null-safe: two items with null types count as equal here.
		if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
		final Object this$title = this.title;
		final Object other$title = other.title;
		if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
		return true;
	}

	@SuppressWarnings("all")
	@Override
	public int hashCode() {
		// With type and title both null: 1*59+0 = 59, then 59*59+0 = 3481.
		final int PRIME = 59;
		int result = 1;
		final Object $type = this.type;
		result = result * PRIME + ($type == null ? 0 : $type.hashCode());
		final Object $title = this.title;
		result = result * PRIME + ($title == null ? 0 : $title.hashCode());
		return result;
	}

	@SuppressWarnings("all")
	protected boolean canEqual(Object other) {
		return other instanceof PhotoSelectorItem;
	}

	@SuppressWarnings("all")
	@Override
	public String toString() {
		return "com.seldeza.chinchin.ui.camera.PhotoSelector.Item(mType=" + this.type + ", mTitle=" + this.title + ")";
	}
}
