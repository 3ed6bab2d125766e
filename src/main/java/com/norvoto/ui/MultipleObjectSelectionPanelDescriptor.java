package com.norvoto.ui;

import com.norvoto.wizard.WizardPanelDescriptor;

/**
 * Step holding a MultipleObjectSelectionPanel (children picked per parent); it is registered but
 * no step routes to it.
 */
public class MultipleObjectSelectionPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "MULTIPLEOBJECTSELECTION_PANEL";

	public MultipleObjectSelectionPanelDescriptor() {
		super(IDENTIFIER, new MultipleObjectSelectionPanel());
	}

	@Override
	public String getHeaderInfo() {
		return ((MultipleObjectSelectionPanel) targetPanel).getHeaderInfo();
	}
}
