/*
 * Returns the current look-and-feel's label background as a new Color built from its RGB value.
 */
package com.norvoto.ui;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class UIUtils {

	public static Color getCurrentUISpecificColor() {
		
		ColorUIResource colorUIResource = (ColorUIResource)UIManager.getDefaults().get("Label.background");
		return new Color(colorUIResource.getRGB() );
	}
}
