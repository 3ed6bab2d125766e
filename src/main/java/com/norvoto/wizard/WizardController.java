package com.norvoto.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * Handles the Back, Next/Finish and Cancel buttons: Next validates the current step and shows the
 * step it names, or ends the wizard on FINISH; Back shows the step the current one names; Cancel
 * closes the wizard.
 */
public class WizardController implements ActionListener {

	private Wizard wizard;

	public WizardController(Wizard wizard) {
		this.wizard = wizard;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equals(Wizard.CANCEL_BUTTON_ACTION_COMMAND)) {
			closeWizard();
		} else if (actionEvent.getActionCommand().equals(Wizard.BACK_BUTTON_ACTION_COMMAND)) {
			// Back is asked only when pressed: several steps rebuild the earlier panel's contents
			// while answering it.
			Object backPanelDescriptor = wizard.getModel().getCurrentPanelDescriptor().getBackPanelDescriptor();
			if (backPanelDescriptor != null) {
				wizard.setCurrentPanel(backPanelDescriptor);
			}
		} else if (actionEvent.getActionCommand().equals(Wizard.NEXT_BUTTON_ACTION_COMMAND)) {
			WizardPanelDescriptor descriptor = wizard.getModel().getCurrentPanelDescriptor();
			// The step stays shown while its input is invalid; validate has told the user why.
			if (!descriptor.validate()) {
				return;
			}
			Object nextPanelDescriptor = descriptor.getNextPanelDescriptor();
			if (WizardPanelDescriptor.FINISH.equals(nextPanelDescriptor)) {
				closeWizard();
			} else if (nextPanelDescriptor != null) {
				wizard.setCurrentPanel(nextPanelDescriptor);
			}
		}
	}

	/**
	 * Closes the log file and the frame; the frame's close operation ends the program.
	 */
	private void closeWizard() {
		wizard.closeLogFile();
		wizard.getFrame().dispatchEvent(new WindowEvent(wizard.getFrame(), WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Called when the current step changes: the buttons get their texts back and are enabled; a
	 * step that runs a job disables them itself while it works.
	 */
	public void resetButtonsToPanelRules() {
		WizardModel model = wizard.getModel();
		model.setCancelButtonText(Wizard.CANCEL_TEXT);
		model.setBackButtonText(Wizard.BACK_TEXT);
		model.setNextFinishButtonText(Wizard.NEXT_TEXT);
		model.setBackButtonEnabled(Boolean.TRUE);
		model.setNextFinishButtonEnabled(Boolean.TRUE);
		model.setCancelButtonEnabled(Boolean.TRUE);
	}
}
