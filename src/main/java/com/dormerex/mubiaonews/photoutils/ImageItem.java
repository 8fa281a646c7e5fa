package com.dormerex.mubiaonews.photoutils;

// 一张图片
public class ImageItem {
	public String imagePath;
}
