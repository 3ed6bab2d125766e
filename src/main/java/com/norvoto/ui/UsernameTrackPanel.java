/*
 * A Swing panel that collects a user name and an optional lock-data choice. The name field sits
 * beside its label in a centred grid-bag row, and the checkbox sits along the bottom. Callers read
 * the name and the checkbox state through accessors and show or hide the checkbox as each
 * operation needs.
 */
package com.norvoto.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UsernameTrackPanel extends JPanel {
	private JTextField userNameTextField;
	private JCheckBox lockDataCheckBox;
	
	public UsernameTrackPanel(){
		setLayout(new BorderLayout());
		JPanel textPanel = new JPanel();
		textPanel.setLayout(new GridBagLayout());
		add(textPanel);
		JLabel userName = new JLabel();
		textPanel.add(userName,new GridBagConstraints());
		userName.setText("User Name");
		userNameTextField = new JTextField(15);
		GridBagConstraints gbc = new GridBagConstraints();
		// The 35-pixel left inset separates the field from its label.
		gbc.insets = new Insets(0,35,0,0);
		textPanel.add(userNameTextField,gbc);
		
		JPanel checkBoxPanel = new JPanel();
		add(checkBoxPanel,BorderLayout.SOUTH);
		lockDataCheckBox = new JCheckBox();
		String info = "<html>Lock target data(Selecting this option will override the permission" +
		"<br> of migarted object with read and execute permissions only.)</html>";
		lockDataCheckBox.setText(info);
		// The checkbox starts hidden until a caller shows it. isLockData still reports its
		// selection while it is hidden.
		lockDataCheckBox.setVisible(false);
		checkBoxPanel.add(lockDataCheckBox);
	}


	public String getUserName()
	{
		return userNameTextField.getText();
	}
	
	public void setUserName(String userName)
	{
		userNameTextField.setText(userName);
	}
	
	public boolean isLockDataOptionVisible()
	{
		return lockDataCheckBox.isVisible();
	}
	public void setLockDataOptionVisible(boolean visible)
	{
		lockDataCheckBox.setVisible(visible);
	}
	
	public boolean isLockData()
	{
		return lockDataCheckBox.isSelected();
	}
}
