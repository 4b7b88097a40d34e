package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a media grid: a title (a day label, a folder name or a set index) and its images.
 * Callers name the title and the list in several ways; each pair reads and writes the same field.
 */
public class ImageGroupEntity {

	private String title;
	private final List<ImageEntity> images = new ArrayList<>();

	public final List<ImageEntity> getImageList() {
		return images;
	}

	public final List<ImageEntity> getImages() {
		return images;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setDateLabel(String label) {
		setTitle(label);
	}

	public final void setGroupName(String name) {
		setTitle(name);
	}

	public final String getTitle() {
		return title;
	}

	public final String getName() {
		return title;
	}
}
