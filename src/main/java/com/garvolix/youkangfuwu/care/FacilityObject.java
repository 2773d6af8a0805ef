/*
 * A mutable holder for one care facility's name, institution, type, bed count, address and phone,
 * each a String with a getter and a setter.
 */
package com.garvolix.youkangfuwu.care;

/** 养老机构 */
public class FacilityObject {
	private String name;
	private String institution;
	private String type;
	/**
	 * The bed count is a String, so callers must parse it before doing arithmetic; nothing here
	 * checks its format.
	 */
	private String bed;
	private String address;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInstitution() {
		return institution;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBed() {
		return bed;
	}

	public void setBed(String bed) {
		this.bed = bed;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
