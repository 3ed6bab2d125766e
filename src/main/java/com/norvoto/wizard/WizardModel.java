/*
 * Keeps step descriptors in a map keyed by the identifier given to registerPanel, the current
 * descriptor, and the button texts and enabled flags in a second map keyed by the property-name
 * constants. Every setter goes through setCurrentPanel or setButtonState, which update the state
 * and then notify the listeners added with addPropertyChangeListener. The constructor sets the
 * three enabled flags to TRUE, so their getters can unbox them before any setter runs; the texts
 * have no default. A step must be registered before setCurrentPanel names it, or the current
 * descriptor becomes null.
 */
package com.norvoto.wizard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Holds the registered steps by identifier, the current step and the texts and states of the
 * Back, Next and Cancel buttons; every change is fired as a property change to the Wizard.
 */
public class WizardModel {

	/**
	 * Each constant is both the property name carried by the fired event and, for the button
	 * constants, the key into buttonStates, so listeners tell changes apart by comparing against
	 * these strings.
	 */
	public static final String CURRENT_PANEL_DESCRIPTOR_PROPERTY = "currentPanelDescriptorProperty";
	public static final String BACK_BUTTON_TEXT_PROPERTY = "backButtonTextProperty";
	public static final String NEXT_BUTTON_TEXT_PROPERTY = "nextButtonTextProperty";
	public static final String CANCEL_BUTTON_TEXT_PROPERTY = "cancelButtonTextProperty";
	public static final String BACK_BUTTON_ENABLED_PROPERTY = "backButtonEnabledProperty";
	public static final String NEXT_BUTTON_ENABLED_PROPERTY = "nextButtonEnabledProperty";
	public static final String CANCEL_BUTTON_ENABLED_PROPERTY = "cancelButtonEnabledProperty";

	/**
	 * HashMap put means registering a second descriptor under an equal key replaces the first.
	 */
	private Map<Object, WizardPanelDescriptor> panelDescriptors = new HashMap<Object, WizardPanelDescriptor>();
	private WizardPanelDescriptor currentPanelDescriptor;
	/**
	 * Mixes Boolean flags and String texts in one map; the enabled getters cast to Boolean, so the
	 * enabled keys must only ever receive Boolean values.
	 */
	private Map<String, Object> buttonStates = new HashMap<String, Object>();
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Without these defaults the enabled getters would throw NullPointerException when unboxing
	 * before the first setter call.
	 */
	public WizardModel() {
		buttonStates.put(BACK_BUTTON_ENABLED_PROPERTY, Boolean.TRUE);
		buttonStates.put(NEXT_BUTTON_ENABLED_PROPERTY, Boolean.TRUE);
		buttonStates.put(CANCEL_BUTTON_ENABLED_PROPERTY, Boolean.TRUE);
	}

	public void registerPanel(Object panelName, WizardPanelDescriptor panelDescriptor) {
		panelDescriptors.put(panelName, panelDescriptor);
	}

	/**
	 * The panel of the step registered under identifier, or null if none is.
	 */
	public JPanel getCorrespondingPanel(String identifier) {
		WizardPanelDescriptor descriptor = panelDescriptors.get(identifier);
		return descriptor == null ? null : descriptor.targetPanel;
	}

	public WizardPanelDescriptor getCurrentPanelDescriptor() {
		return currentPanelDescriptor;
	}

	public void setCurrentPanel(Object panelName) {
		// An identifier that was never registered makes the current descriptor null, and the event
		// still fires with null as its new value.
		currentPanelDescriptor = panelDescriptors.get(panelName);
		// Fired even when the same step is shown again, so its button rules are reapplied.
		propertyChangeSupport.firePropertyChange(CURRENT_PANEL_DESCRIPTOR_PROPERTY, null, currentPanelDescriptor);
	}

	void setBackButtonText(String text) {
		setButtonState(BACK_BUTTON_TEXT_PROPERTY, text);
	}

	void setNextFinishButtonText(String text) {
		setButtonState(NEXT_BUTTON_TEXT_PROPERTY, text);
	}

	void setCancelButtonText(String text) {
		setButtonState(CANCEL_BUTTON_TEXT_PROPERTY, text);
	}

	public boolean getBackButtonEnabled() {
		// Unboxing a null Boolean passed to the matching setter would throw NullPointerException
		// here.
		return ((Boolean) buttonStates.get(BACK_BUTTON_ENABLED_PROPERTY)).booleanValue();
	}

	public void setBackButtonEnabled(Boolean state) {
		setButtonState(BACK_BUTTON_ENABLED_PROPERTY, state);
	}

	public boolean getNextFinishButtonEnabled() {
		return ((Boolean) buttonStates.get(NEXT_BUTTON_ENABLED_PROPERTY)).booleanValue();
	}

	public void setNextFinishButtonEnabled(Boolean state) {
		setButtonState(NEXT_BUTTON_ENABLED_PROPERTY, state);
	}

	public boolean getCancelButtonEnabled() {
		return ((Boolean) buttonStates.get(CANCEL_BUTTON_ENABLED_PROPERTY)).booleanValue();
	}

	public void setCancelButtonEnabled(Boolean state) {
		setButtonState(CANCEL_BUTTON_ENABLED_PROPERTY, state);
	}

	private void setButtonState(String property, Object value) {
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
		// so setting the same text or flag twice notifies no listener, unlike setCurrentPanel,
		// which always passes null as the old value.
		Object oldValue = buttonStates.put(property, value);
		propertyChangeSupport.firePropertyChange(property, oldValue, value);
	}

	/**
	 * All properties of the model reach a listener through this one registration; the listener
	 * must dispatch on the property name.
	 */
	public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
		propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
	}
}
