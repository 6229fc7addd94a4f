/*
 * Mutable holder for one parameter's name, value and tag, plus a public items list.
 */
package kr.co.sylatra.wgamecenter.api;

import java.util.ArrayList;

/**
 * Holds the name, value and tag of a parameter.
 */
class ParamHolder {
	private String name;
	private String value;
	private String tag;
	public ArrayList items;
	
	public ParamHolder() {
		// The text fields start as empty strings rather than null; items stays null until
		// something assigns it.
		name = "";
		value = "";
		tag = "";
		items = null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
