/*
 * Builds a dialog for entering an activity name and ID, with an Insert button under the fields, a
 * read-only query area in a scroll pane, a note pane, and Done and Cancel buttons. The content
 * pane's BorderLayout holds the titled form panel in CENTER and the button row in SOUTH. Inside
 * the form panel, the entry grid sits at the top and the query area fills the rest. main shows the
 * dialog on its own and exits the JVM when it is closed.
 */
package com.norvoto.templates;

import com.norvoto.ui.UIUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;

public class RetainQueryBuilderScreenTemplate extends JDialog {
	/**
	 * Read-only area inside a scroll pane, so text longer than the visible space scrolls instead
	 * of enlarging the dialog.
	 */
	private JTextArea queryInfoTextArea;
	private JTextField activityIDTextField;
	private JTextField activityNameTextField;

	public RetainQueryBuilderScreenTemplate() {
		this.setTitle("Retain Activity Query Builder");
		// Sets the dialog to 482 x 291 at position 100,100. No pack call follows, so these bounds
		// are the size shown.
		this.setBounds(100, 100, 482, 291);

		final JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		southPanel.setBorder(new TitledBorder(null, "Please specify details of activity to be retained",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		// With no constraint given, the BorderLayout content pane places this panel in CENTER,
		// where it takes all space left by the button row in SOUTH.
		getContentPane().add(southPanel);

		final JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new GridBagLayout());
		// NORTH keeps the entry grid at its preferred height. The inner panel added later without
		// a constraint goes to CENTER and takes the remaining height.
		southPanel.add(centerPanel, BorderLayout.NORTH);

		final JLabel activityNameLabel = new JLabel();
		// gridx and gridy stay RELATIVE, so the name label goes to column 0, row 0. The name
		// field, also RELATIVE, lands in the next column of that same row.
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 5, 10);
		centerPanel.add(activityNameLabel, gridBagConstraints);
		activityNameLabel.setText("Activity Name");

		// Fifteen columns set the field's preferred width; both fields use the same count, so they
		// line up in column 1.
		activityNameTextField = new JTextField(15);
		final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.insets = new Insets(0, 0, 5, 0);
		centerPanel.add(activityNameTextField, gridBagConstraints_2);

		final JLabel activityIDLabel = new JLabel();
		final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		// The insets leave 5 px below each row and 10 px between a label and its field.
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 10);
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.gridx = 0;
		centerPanel.add(activityIDLabel, gridBagConstraints_1);
		activityIDLabel.setText("Activity ID");

		activityIDTextField = new JTextField(15);
		final GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints_3.gridy = 1;
		gridBagConstraints_3.gridx = 1;
		centerPanel.add(activityIDTextField, gridBagConstraints_3);

		final JButton insertButton = new JButton();
		insertButton.setText("Insert");
		final GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
		// WEST aligns the button with the left edge of column 1, under the text fields. Without
		// fill, the button keeps its preferred width.
		gridBagConstraints_4.anchor = GridBagConstraints.WEST;
		gridBagConstraints_4.gridy = 2;
		gridBagConstraints_4.gridx = 1;
		centerPanel.add(insertButton, gridBagConstraints_4);

		final JPanel southCenterPanel = new JPanel();
		southCenterPanel.setLayout(new BorderLayout());
		southPanel.add(southCenterPanel);

		final JTextPane noteTextPane = new JTextPane();
		noteTextPane.setBackground(UIUtils.getCurrentUISpecificColor());
		// In SOUTH of the inner panel, the note stays under the query area; the scroll pane added
		// next with no constraint takes CENTER.
		southCenterPanel.add(noteTextPane, BorderLayout.SOUTH);
		noteTextPane
				.setText("Note:-This screen helps specifing criteria for retaining specific activities.The criteria is identified from the parameters inserted above.Empty parameter values will not be included as a part of criteria.");

		final JScrollPane queryInfoScrollPane = new JScrollPane();
		southCenterPanel.add(queryInfoScrollPane);

		queryInfoTextArea = new JTextArea();
		queryInfoScrollPane.setViewportView(queryInfoTextArea);
		queryInfoTextArea.setEditable(false);
		// The titled border is set on the text area itself, inside the scroll pane's viewport.
		queryInfoTextArea.setBorder(new TitledBorder(null, "Query Information", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));

		final JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		final JButton doneButton = new JButton();
		doneButton.setText("Done");
		buttonPanel.add(doneButton);

		final JButton cancelButton = new JButton();
		cancelButton.setText("Cancel");

		buttonPanel.add(cancelButton);
	}

	/**
	 * Main entry of the class; shows the dialog for a preview and exits when it is closed.
	 */
	public static void main(final String[] args) {
		try {
			final RetainQueryBuilderScreenTemplate window = new RetainQueryBuilderScreenTemplate();
			// A JDialog's default close operation only hides it, so this listener calls
			// System.exit to end the program when the preview is closed.
			window.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			window.setVisible(true);
		} catch (Exception e) {
			// A failure while building the dialog is printed, and main returns without a window.
			e.printStackTrace();
		}
	}
}
