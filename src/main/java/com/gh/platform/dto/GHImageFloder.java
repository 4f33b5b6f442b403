/*
 * Holds a folder's name, the path of its first image and its image count, set and read through
 * plain accessors.
 */
package com.gh.platform.dto;

/**
 * 图片文件夹：名称、图片数量和第一张图片的路径（选择图片时的文件夹列表）
 */
public class GHImageFloder {
	private String folderName;
	private String firstImagePath;
	/**
	 * Reads 0 until set; nothing checks it against firstImagePath.
	 */
	private int imageCounts;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}
}
