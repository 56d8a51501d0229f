/*
 * Holds one image record tied to a project: its own id, the owning project's proId, and the image
 * path and name. Each field has a plain getter and setter, with no checks or derived values.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.io.Serializable;

/**
 * 项目图片信息
 * 
 */
public class ProjectImg implements Serializable {

	/**
	 * 主键
	 */
	private String id;
	/**
	 * 项目id
	 */
	private String proId;
	/**
	 * 图片地址
	 */
	private String attrPath;
	/**
	 * 图片名称
	 */
	private String attrName;
	public String getAttrName() {
		return attrName;
	}
	public String getAttrPath() {
		return attrPath;
	}
	public String getId() {
		return id;
	}
	public String getProId() {
		return proId;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public void setAttrPath(String attrPath) {
		this.attrPath = attrPath;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}

	
}
