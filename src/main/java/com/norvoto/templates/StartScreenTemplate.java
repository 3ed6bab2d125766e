/*
 * Builds the welcome panel: an HTML heading pane at the top and a plain-text description pane
 * filling the rest. Both panes are read-only and use the UIUtils background colour.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextPane;

public class StartScreenTemplate extends JPanel {
public StartScreenTemplate() {
  setLayout(new BorderLayout());
  final JTextPane welcomeTextPane_1 = new JTextPane();
  // Setting the content type before setText makes the string below get parsed as HTML.
  welcomeTextPane_1.setContentType("text/html");
  welcomeTextPane_1.setEditable(false);
  welcomeTextPane_1.setAutoscrolls(false);
  welcomeTextPane_1.setFont(new Font("Times New Roman", Font.PLAIN,
      26));
  welcomeTextPane_1
      .setText("<html><div align=center><h1>Welcome to<br>Norvoto Migration Utility Wizard<h1></div></html>");
  welcomeTextPane_1.setBackground(UIUtils.getCurrentUISpecificColor());
  // NORTH sizes the heading to its preferred height; the description added to CENTER takes the
  // remaining space.
  add(welcomeTextPane_1,BorderLayout.NORTH);
  final JTextPane wizardToolInfoTextPane = new JTextPane();
  wizardToolInfoTextPane.setEditable(false);
  wizardToolInfoTextPane
      .setText("Norvoto Migration Wizard allows promoting objects across the envirinments e.g Development to QA, migrate objects to upgrade to new software version,change the backend database and to backup the application environment.");
  wizardToolInfoTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
  add(wizardToolInfoTextPane, BorderLayout.CENTER);
}
}
