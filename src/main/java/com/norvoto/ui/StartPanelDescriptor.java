package com.norvoto.ui;

import com.norvoto.templates.StartScreenTemplate;
import com.norvoto.wizard.WizardPanelDescriptor;

/**
 * The welcome step; it asks for nothing and leads to the choice of application type.
 */
public class StartPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "START_PANEL";

	public StartPanelDescriptor() {
		super(IDENTIFIER, new StartScreenTemplate());
	}

	@Override
	public Object getNextPanelDescriptor() {
		return MigrationSystemOptionPanelDescriptor.IDENTIFIER;
	}

	@Override
	public String getHeaderInfo() {
		return "Welcome";
	}
}
