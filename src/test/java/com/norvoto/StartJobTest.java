/*
 * Drives the Swing wizard inside this JVM and the console in a child JVM. The wizard test calls
 * Main.main and then steers the shown frame from the test thread: every look at or change to a
 * component goes through invokeAndWait on the event thread, while press clicks a button with
 * invokeLater so it can answer any modal dialog the click opens. Helpers find visible components
 * of the current panel by type and pick options, list rows and text fields by content; awaitJob
 * keeps answering dialogs until Back is enabled again. chosenFile is static state that press gives
 * to any file chooser.
 */
package com.norvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.norvoto.wizard.Wizard;

/**
 * The raw JList and its model are used without type arguments, hence the suppressed warnings.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StartJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The wizard opens at the start panel; Next and Back walk a Suite export, a patch and a Connect export to their log panels; Cancel closes. */
	@Test
	public void wizardWalksToTheLogPanels() throws Exception {
		// Sends the wizard's log file into the temp folder.
		System.setProperty("exe.dir", tmp.getRoot().getPath());
		SampleInstallation sample = new SampleInstallation(tmp.getRoot(), 19101, 19102).start();
		try {
			Main.main(new String[0]);
			SwingUtilities.invokeAndWait(() -> { }); // after the start's own setup on the event thread
			assertTrue(Wizard.getInstance().getFrame().isShowing());
			assertEquals("StartPanelDescriptor", panel());
			next("MigrationSystemOptionPanelDescriptor");
			next("MainOptionsPanelDescriptor");
			choose("Environment");
			next("EnvironmentOptionsPanelDescriptor");
			choose("Export");
			next("SourceLocationPanelDescriptor");
			// Next with an empty path opens one message dialog; press answers it and returns its
			// text, and the wizard stays on the same panel.
			assertEquals("[Please specify install directory for the source system, select up to NorvotoServer only.]", press(Wizard.NEXT_BUTTON_ACTION_COMMAND).toString());
			assertEquals("SourceLocationPanelDescriptor", panel());
			type(sample.root.getPath());
			next("ObjectSelectionPanelDescriptor");
			check("Sales");
			next("ExportOptionsPanelDescriptor");
			choose("Process Flow");
			next("ObjectSelectionPanelDescriptor");
			check("OrderFlow");
			next("TargetLocationPanelDescriptor");
			type(new File(tmp.getRoot(), "export.zip").getPath());
			next("LogPanelDescriptor");
			awaitJob();
			// Back from the log panel retraces each step in reverse, both object selection panels
			// included, ending at the system option panel.
			for (String back : new String[] {"TargetLocationPanelDescriptor", "ObjectSelectionPanelDescriptor", "ExportOptionsPanelDescriptor",
					"ObjectSelectionPanelDescriptor", "SourceLocationPanelDescriptor", "EnvironmentOptionsPanelDescriptor", "MainOptionsPanelDescriptor",
					"MigrationSystemOptionPanelDescriptor"}) {
				press(Wizard.BACK_BUTTON_ACTION_COMMAND);
				assertEquals(back, panel());
			}
			// Patch Update (op 9): the log step's active-events check reads the target's Quartz database;
			// the patch starts and stops the target's databases itself
			SampleInstallation target = new SampleInstallation(tmp.newFolder("patched"), 19103, 19104);
			next("MainOptionsPanelDescriptor");
			choose("Patch Update");
			next("PatchOptionsPanelDescriptor");
			next("SourceLocationPanelDescriptor");
			// The sample patch folder zipped into a fresh temp file, whose path is typed into the
			// source field.
			type(SampleInstallation.zip(new File("stubs/samples/patch"), tmp.newFile("patch1.zip")).getPath());
			next("TargetLocationPanelDescriptor");
			type(target.root.getPath());
			// Set before Next so the save dialog that the patch run opens gets this file, which
			// the check below expects to exist.
			chosenFile = new File(tmp.getRoot(), "recovery1.zip");
			next("LogPanelDescriptor");
			awaitJob();
			assertTrue(new File(target.root, "ServerKernel/etc/patch-note.properties").isFile());
			assertTrue(chosenFile.isFile());
			for (String back : new String[] {"TargetLocationPanelDescriptor", "SourceLocationPanelDescriptor", "PatchOptionsPanelDescriptor",
					"MainOptionsPanelDescriptor", "MigrationSystemOptionPanelDescriptor"}) {
				press(Wizard.BACK_BUTTON_ACTION_COMMAND);
				assertEquals(back, panel());
			}
			// Back at the system option panel, Connect is chosen instead.
			choose("Connect");
			next("ConnectExportImportOptionsPanelDescriptor");
			choose("Export");
			next("ConnectSourceLocationPanelDescriptor");
			type(sample.root.getPath());
			next("ConnectServiceSelectionPanelDescriptor");
			choose("Template");
			next("ConnectActivitySelectionPanelDescriptor");
			check("OrderTemplate");
			next("ConnectTargetLocationPanelDescriptor");
			type(new File(tmp.getRoot(), "connect.zip").getPath());
			next("ConnectLogPanelDescriptor");
			awaitJob();

			JFrame frame = Wizard.getInstance().getFrame();
			// the frame ends the program on close; here it only goes away, so the test JVM lives on
			SwingUtilities.invokeAndWait(() -> frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE));
			// the log panel hides Cancel; the step before it has it
			press(Wizard.BACK_BUTTON_ACTION_COMMAND);
			assertEquals("ConnectTargetLocationPanelDescriptor", panel());
			press(Wizard.CANCEL_BUTTON_ACTION_COMMAND);
			// Cancel disposed the frame, so it is no longer displayable.
			assertFalse(frame.isDisplayable());
		} finally {
			sample.stop();
		}
	}

	/** In -console mode an invalid menu choice is told and the menu asked again. */
	@Test
	public void consoleReasksAnInvalidChoice() throws Exception {
		// Input 9, 1, 9: an invalid top choice, a valid one, then an invalid choice in the next
		// menu, after which input ends.
		SampleInstallation.Run run = SampleInstallation.run(tmp.getRoot(), "9\n1\n9\n", "com.norvoto.Main", "-console");
		String out = run.output;
		assertTrue(out, out.contains("WELCOME TO"));
		int invalid = out.indexOf("You have typed an invalid option.");
		// "Connect 2.0" printed after the message shows the top menu was shown again.
		assertTrue(out, invalid > 0 && out.indexOf("Connect 2.0", invalid) > 0);
		assertTrue(out, out.indexOf("ENVIRONMENT PROMOTION") > invalid);
	}

	private static String panel() throws Exception {
		String[] name = new String[1];
		// Read on the event thread; the one-element array carries the name out of the lambda.
		SwingUtilities.invokeAndWait(() -> name[0] = Wizard.getInstance().getModel().getCurrentPanelDescriptor().getClass().getSimpleName());
		return name[0];
	}

	private static Component current() {
		// Called only from code already running on the event thread.
		return Wizard.getInstance().getModel().getCurrentPanelDescriptor().getPanelComponent();
	}

	// Depth-first over the component tree; an invisible component is not returned, but its
	// children are still searched.
	private static <T extends Component> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c) && c.isVisible()) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	private static void choose(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton b : find(current(), AbstractButton.class)) {
				// Clicks the first visible button whose text contains the given text; the
				// assertion error below reaches the test wrapped by invokeAndWait in an
				// InvocationTargetException.
				if (b.getText() != null && b.getText().contains(text)) {
					b.doClick();
					return;
				}
			}
			throw new AssertionError("no option " + text);
		});
	}

	/** Ticks the row of the panel's check list, as a click on it does. */
	private static void check(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Takes the first visible list of the current panel.
			JList list = find(current(), JList.class).get(0);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				Object row = list.getModel().getElementAt(i);
				if (String.valueOf(row).contains(text)) {
					// Asks the renderer for the row's component, selects the row, then sends a
					// click one pixel inside the row's top-left corner to every mouse listener.
					list.getCellRenderer().getListCellRendererComponent(list, row, i, false, false);
					list.setSelectedIndex(i);
					Point at = list.indexToLocation(i);
					for (MouseListener m : list.getMouseListeners()) {
						// The event goes straight to the listeners rather than onto the event
						// queue, so it has taken effect when invokeAndWait returns.
						m.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, at.x + 1, at.y + 1, 1, false));
					}
					return;
				}
			}
			throw new AssertionError("no row " + text);
		});
	}

	private static void type(String text) throws Exception {
		// Fills the first visible text field of the current panel.
		SwingUtilities.invokeAndWait(() -> find(current(), JTextField.class).get(0).setText(text));
	}

	/** Waits till the job the log panel runs gives the buttons back, answering its dialogs. */
	private static void awaitJob() throws Exception {
		// press(null) clicks nothing and only answers dialogs; each call takes at least two 100 ms
		// quiet polls, so 100 calls bound the wait at about 20 seconds plus dialog handling.
		for (int i = 0; i < 100 && !Wizard.getInstance().getBackButtonEnabled(); i++) {
			press(null);
		}
	}

	private static void next(String expectedPanel) throws Exception {
		press(Wizard.NEXT_BUTTON_ACTION_COMMAND);
		assertEquals(expectedPanel, panel());
	}

	/** The file a save dialog is given. */
	private static File chosenFile;

	/** Presses a wizard button (none for null) and answers the dialogs it opens (Yes or OK, a save dialog chosenFile); returns their messages. */
	private static List<String> press(String command) throws Exception {
		// invokeLater rather than invokeAndWait: a click that opens a modal dialog does not return
		// until the dialog closes, and the test thread must stay free to answer it.
		for (JButton b : find(Wizard.getInstance().getFrame(), JButton.class)) {
			if (command != null && command.equals(b.getActionCommand())) {
				SwingUtilities.invokeLater(b::doClick);
			}
		}
		List<String> messages = new ArrayList<String>();
		// quiet counts polls that found no dialog and is never reset, so the loop ends after two
		// such polls in all.
		for (int quiet = 0; quiet < 2; ) {
			// The empty invokeAndWait lets pending event-thread work, such as the queued click,
			// run first.
			SwingUtilities.invokeAndWait(() -> { });
			JDialog dialog = null;
			for (Window w : Window.getWindows()) {
				// Only showing dialogs holding an option pane or a file chooser count; when
				// several show, the last one found is handled.
				if (w instanceof JDialog && w.isShowing() && !(find(w, JOptionPane.class).isEmpty() && find(w, JFileChooser.class).isEmpty())) {
					dialog = (JDialog) w;
				}
			}
			if (dialog == null) {
				quiet++;
				Thread.sleep(100);
				continue;
			}
			JDialog shown = dialog;
			SwingUtilities.invokeAndWait(() -> {
				// A file chooser is given chosenFile and approved; nothing is recorded for it.
				for (JFileChooser chooser : find(shown, JFileChooser.class)) {
					chooser.setSelectedFile(chosenFile);
					chooser.approveSelection();
					return;
				}
				// Records the option pane's message, then clicks Yes or OK; a dialog with neither
				// button is disposed instead.
				messages.add(String.valueOf(find(shown, JOptionPane.class).get(0).getMessage()));
				for (JButton b : find(shown, JButton.class)) {
					if ("Yes".equals(b.getText()) || "OK".equals(b.getText())) {
						b.doClick();
						return;
					}
				}
				shown.dispose();
			});
		}
		return messages;
	}
}
