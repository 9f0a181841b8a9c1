/*
 * Holds the advertisement image list; the getter returns the stored list itself, which is null
 * until set.
 */
package com.zenrario.frbao.bean.home;

import java.util.List;

public class AdvertisementData {

	private List<AdvertisementImage> imgList;

	public List<AdvertisementImage> getImgList() {
		return imgList;
	}

	public void setImgList(List<AdvertisementImage> imgList) {
		this.imgList = imgList;
	}

}
