// Stand-in for com.sromku.simple.fb.utils.PictureAttributes (Simple Facebook 2.x): the size and shape
// asked for with the profile picture.
package com.sromku.simple.fb.utils;

public class PictureAttributes {

	public enum PictureType {
		SQUARE, SMALL, NORMAL, LARGE
	}

	private int height, width;
	private PictureType type;

	public static PictureAttributes createPictureAttributes() {
		return new PictureAttributes();
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setType(PictureType type) {
		this.type = type;
	}
}
