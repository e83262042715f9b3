/*
 * Share payload holding one image source, set and read through plain accessors.
 */
package com.youku.share;

public class ImageInfo extends Info {
	private ImagePath mImagePath;
	
	public void setImagePath(ImagePath imagePath) {
		mImagePath = imagePath;
	}
	
	public ImagePath getImagePath() {
		return mImagePath;
	}
}
