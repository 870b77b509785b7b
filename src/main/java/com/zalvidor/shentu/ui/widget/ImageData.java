/*
 * Plain holder for an image's width and height, in pixels or other units.
 */
package com.zalvidor.shentu.ui.widget;

public class ImageData {
	/** 宽度 */
	public int width;
	/** 高度 */
	public int height;
}
