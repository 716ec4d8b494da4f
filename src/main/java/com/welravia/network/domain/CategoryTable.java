/*
 * Serializable node of a category tree. Each entry carries an id, name, icon, logo, colour and
 * display hints, plus an optional list of child entries of the same type, so a whole hierarchy
 * nests in one object. Its location fields areaid, centerId and radius have the same names and
 * types as those in Circle.
 */
package com.welravia.network.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 分类表
 */
public class CategoryTable implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
	private Long categoryid;
	private String categoryname;
	/**
	 * 分类图标
	 */
	private String categoryicon;
	private String categorylogo;
	/**
	 * 颜色，如 #rrggbb
	 */
	private String color;
	/**
	 * 图标大小，"0" 为小图
	 */
	private String picSize;
	/**
	 * 0 为叶子分类
	 */
	private Long isleaf;
	private Long areaid;
	private Long centerId;
	private Long radius;
	/**
	 * 子分类
	 */
	private List<CategoryTable> categores;

	public Long getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(Long categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getCategoryicon() {
		return categoryicon;
	}

	public void setCategoryicon(String categoryicon) {
		this.categoryicon = categoryicon;
	}

	public String getCategorylogo() {
		return categorylogo;
	}

	public void setCategorylogo(String categorylogo) {
		this.categorylogo = categorylogo;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getPicSize() {
		return picSize;
	}

	/**
	 * Kept as a string, and only "0" is noted as the small size, so compare it with "0".equals
	 * rather than parsing it.
	 */
	public void setPicSize(String picSize) {
		this.picSize = picSize;
	}

	public Long getIsleaf() {
		return isleaf;
	}

	/**
	 * Boxed Long, so an unset value is null rather than 0. Since 0 marks a leaf, null and 0 must
	 * be told apart.
	 */
	public void setIsleaf(Long isleaf) {
		this.isleaf = isleaf;
	}

	public Long getAreaid() {
		return areaid;
	}

	public void setAreaid(Long areaid) {
		this.areaid = areaid;
	}

	public Long getCenterId() {
		return centerId;
	}

	public void setCenterId(Long centerId) {
		this.centerId = centerId;
	}

	public Long getRadius() {
		return radius;
	}

	public void setRadius(Long radius) {
		this.radius = radius;
	}

	/**
	 * Returns the field itself, so changes a caller makes to the list show up in this node.
	 */
	public List<CategoryTable> getCategores() {
		return categores;
	}

	/**
	 * Stores the caller's list as given, so later changes to that list alter this tree. A null is
	 * stored as is.
	 */
	public void setCategores(List<CategoryTable> categores) {
		this.categores = categores;
	}
}
