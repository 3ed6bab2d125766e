package com.norvoto.wizard;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Base of every wizard step: it holds the step's identifier and panel and tells the controller
 * which step comes next or before. Subclasses override the navigation and validation methods.
 */
public class WizardPanelDescriptor {

	/**
	 * Returned by getNextPanelDescriptor when the step is the last one; Next then finishes the
	 * wizard.
	 */
	public static final String FINISH = "FINISH";

	/**
	 * The panel shown for this step.
	 */
	protected JPanel targetPanel;

	private Object panelIdentifier;

	private Wizard wizard;

	public WizardPanelDescriptor(String identifier, JPanel panel) {
		panelIdentifier = identifier;
		targetPanel = panel;
	}

	public final Component getPanelComponent() {
		return targetPanel;
	}

	final void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Identifier of the step Next leads to; with null, Next stays on this step.
	 */
	public Object getNextPanelDescriptor() {
		return null;
	}

	/**
	 * Identifier of the step Back leads to; with null, Back stays on this step.
	 */
	public Object getBackPanelDescriptor() {
		return null;
	}

	public String getHeaderInfo() {
		return "";
	}

	/**
	 * Checks the step's input before Next leaves it; false keeps the wizard on this step.
	 */
	public boolean validate() {
		return true;
	}

	public void aboutToDisplayPanel() {
	}

	public void displayingPanel() {
	}

	public void aboutToHidePanel() {
	}
}
