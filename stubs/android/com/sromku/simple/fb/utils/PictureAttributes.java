// Stand-in for com.sromku.simple.fb.utils.PictureAttributes (Simple Facebook 2.x): the size and shape
// the app asks for with the profile picture. The stand-in's Graph answers one picture size, so they
// are not kept.
package com.sromku.simple.fb.utils;

public class PictureAttributes {

	/**
	 * Simple Facebook also has SMALL, NORMAL and LARGE.
	 */
	public enum PictureType {
		SQUARE
	}

	public static PictureAttributes createPictureAttributes() {
		return new PictureAttributes();
	}

	public void setHeight(int height) {
	}

	public void setWidth(int width) {
	}

	public void setType(PictureType type) {
	}
}
