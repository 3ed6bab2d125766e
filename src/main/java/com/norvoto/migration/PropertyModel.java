/*
 * A mutable bean with no logic: each setter stores the reference it is given and each getter
 * returns it, so any field never set stays null. The four NamedNodeMap fields hold the DOM's own
 * attribute maps, which DOM keeps live, so reading an attribute later shows any change made to
 * that element after the model was filled, and the maps stay tied to the parsed document.
 */
package com.norvoto.migration;

import org.w3c.dom.NamedNodeMap;

/**
 * One Property of a server-configure.properties document: its value and attributes, and the
 * names and attributes of the Category, Group and SubGroup elements it sits in.
 */
public class PropertyModel {

	/**
	 * Text of the Property element; it is set apart from propertiesAttributes, so a caller must
	 * fill both to describe one property.
	 */
	private String propertyValue;
	private NamedNodeMap propertiesAttributes;
	/**
	 * Name of the enclosing Category element; catagoryAttributes holds that element's attributes,
	 * and groupNode and subGroupNode pair with their maps the same way.
	 */
	private String catagoryNode;
	private NamedNodeMap catagoryAttributes;
	private String groupNode;
	private NamedNodeMap groupAttributes;
	private String subGroupNode;
	private NamedNodeMap subGroupAttributes;

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public NamedNodeMap getPropertiesAttributes() {
		return propertiesAttributes;
	}

	public void setPropertiesAttributes(NamedNodeMap propertiesAttributes) {
		this.propertiesAttributes = propertiesAttributes;
	}

	public String getCatagoryNode() {
		return catagoryNode;
	}

	public void setCatagoryNode(String catagoryNode) {
		this.catagoryNode = catagoryNode;
	}

	public NamedNodeMap getCatagoryAttributes() {
		return catagoryAttributes;
	}

	public void setCatagoryAttributes(NamedNodeMap catagoryAttributes) {
		this.catagoryAttributes = catagoryAttributes;
	}

	public String getGroupNode() {
		return groupNode;
	}

	public void setGroupNode(String groupNode) {
		this.groupNode = groupNode;
	}

	public NamedNodeMap getGroupAttributes() {
		return groupAttributes;
	}

	public void setGroupAttributes(NamedNodeMap groupAttributes) {
		this.groupAttributes = groupAttributes;
	}

	public String getSubGroupNode() {
		return subGroupNode;
	}

	public void setSubGroupNode(String subGroupNode) {
		this.subGroupNode = subGroupNode;
	}

	public NamedNodeMap getSubGroupAttributes() {
		return subGroupAttributes;
	}

	public void setSubGroupAttributes(NamedNodeMap subGroupAttributes) {
		this.subGroupAttributes = subGroupAttributes;
	}
}
