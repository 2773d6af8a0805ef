/*
 * The common base of the typed responses, giving them err_code and err_str with getters and
 * setters.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;

/**
 * 接口返回的公共部分：err_code 为 0 表示成功，其他为失败，err_str 为失败说明
 */
public class BaseResult implements Serializable {

	/**
	 * Defaults to 0, the success value, until it is set.
	 */
	private int err_code;
	private String err_str;

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public String getErr_str() {
		return err_str;
	}

	public void setErr_str(String err_str) {
		this.err_str = err_str;
	}
}
