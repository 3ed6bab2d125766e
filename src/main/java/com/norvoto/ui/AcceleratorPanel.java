/*
 * Builds a form of labelled text and password fields from the solution elements of an XML document
 * on a background SwingWorker, then swaps it into this panel on the event thread. setDoc must be
 * called before initializeGUI, because the worker reads doc. Fields created during a build collect
 * in pendingControlList and move to inputControlList in done. setProperties later reads those
 * controls into propertiesMap, whose values prefill the fields on the next build. Progress
 * messages go to the wizard's wait dialog, which is hidden when the build ends.
 */
package com.norvoto.ui;

import com.norvoto.migration.XmlUtils;
import com.norvoto.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AcceleratorPanel extends JPanel{
	/**
	 * Controls whose current values setProperties reads; this list is filled only from
	 * pendingControlList when a build finishes.
	 */
	private List inputControlList = new ArrayList();
	/**
	 * Controls created by renderProperty during a build; they are moved into inputControlList on
	 * the event thread once the build ends.
	 */
	private List pendingControlList = new ArrayList();
	/**
	 * SolutionComponent entries that SolutionActionListener walks to show, hide and stack solution
	 * panels.
	 */
	private List solutionList = new ArrayList();
	/**
	 * x of the property labels and controls passed to renderProperty, and of the check boxes in
	 * the listener; startY is the y of the first row.
	 */
	private int startX_Heading = 10;
	private int startX_Property = 20;
	private int startY = 10;
	
	public static final String TEXTFIELD = "text";
	public static final String PASSWORD = "password";
	
	public static final int LABEL_HEIGHT = 30;
	public static final int LABEL_WIDTH = 150;
	public static final int CONTROL_HEIGHT = 23;
	public static final int CONTROL_WIDTH = 150;
	
	private String previousPanelIdentifier;
	private String headerInfo;
	private String nextPanelIdentifier;
	private Document doc = null;
	/**
	 * Values last collected by setProperties, keyed by control name; renderProperty prefills
	 * fields from it, so entered values survive a rebuild of the form.
	 */
	private Map propertiesMap = new HashMap();
	
	public AcceleratorPanel() {
		setLayout(new BorderLayout());
	}
	
	/**
	 * Starts the build and returns at once; the form appears only when done runs on the event
	 * thread, and a later call builds new content that replaces the current content.
	 */
	public void initializeGUI() throws Exception{
		SwingWorker swingWorker = new SwingWorker() {
			// Runs on the event thread with the messages batched by publish; each one overwrites
			// the wait dialog's task text, so the last one is what shows.
			protected void process(List list) {
				Iterator itr = list.iterator();
		        while (itr.hasNext()) {
		        	Wizard.getInstance().getWaitDialog().setCurrentTaskInfo((String)itr.next());
		        }
			}
			
			protected void done() {
				try{
					// The dialog is hidden before the result is read, so it is dismissed whether
					// or not the build succeeded.
					Wizard.getInstance().getWaitDialog().hideWait();
				}catch(Exception ex){
					
				}
				// Controls are moved here rather than in the background, so inputControlList is
				// changed only on the event thread; controls from earlier builds stay in the list.
				inputControlList.addAll(pendingControlList);
				pendingControlList.clear();
				try{
					// get rethrows any exception from doInBackground, which is printed and leaves
					// the current content in place; an empty wrapper, as when the document has no
					// solution element, also keeps it.
					JPanel wrapper = (JPanel) get();
					if (wrapper.getComponentCount() > 0) {
						AcceleratorPanel.this.removeAll();
						AcceleratorPanel.this.add(wrapper, BorderLayout.CENTER);
						AcceleratorPanel.this.revalidate();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			
			protected Object doInBackground() throws Exception {
				
				JPanel wrapper = new JPanel(new BorderLayout());
				// Each solution element becomes a scroll pane placed in the wrapper's centre, with
				// its name label at the top.
				NodeList list = doc.getElementsByTagName("solution");
				publish("Retrieving accelerator properties list");
				for (int i = 0; i < list.getLength(); i++) {
					Node solutionNode = list.item(i);
					NodeList solutionNodeChildren = solutionNode.getChildNodes();
					JLabel label = new JLabel();
					JPanel solutionPanel =  new JPanel();
					JScrollPane scorllPane = new JScrollPane(solutionPanel);
					scorllPane.setBorder(BorderFactory.createEmptyBorder());
					wrapper.add(scorllPane, BorderLayout.CENTER);
					// With a null layout, each label and control is placed at the absolute bounds
					// that renderProperty gives it.
					solutionPanel.setLayout(null);
					int row = 0;
					for (int j = 0; j < solutionNodeChildren.getLength(); j++) {
						Node node = solutionNodeChildren.item(j);
						if (node.getNodeType() == Node.TEXT_NODE) {
							continue;
						}
						
						if (node.getNodeName().equalsIgnoreCase("name")) {
							String solutionName = XmlUtils.getValueFromNode(node);
							label.setText("Enter following configuration for " + solutionName);
							wrapper.add(label, BorderLayout.NORTH);
							
							
						}else if (node.getNodeName().equalsIgnoreCase("properties")) {
							NodeList properties = node.getChildNodes();
							// Property rows start at startY with x set to startX_Heading;
							// renderProperty returns the y just below what it drew, which chains
							// the rows.
							int y=0, x=startX_Heading; y = startY;
							for (int p = 0; p< properties.getLength(); p++) {
								Node property = properties.item(p);
								if (property.getNodeType() == Node.TEXT_NODE) {
									continue;
								}
								if (property.getNodeName().equalsIgnoreCase("property")) {
									y = renderProperty(solutionPanel, property, x, y);
									row = row + 1;
								}
							}
							solutionPanel.setBounds(startX_Property,CONTROL_HEIGHT , CONTROL_WIDTH, (row + 1) * 50);
							
						}
					}
					// A null-layout panel reports no useful size of its own, so the scroll pane
					// relies on this value: 50 pixels per property plus one spare row. For
					// example, 3 properties give 200, while the rows actually drawn end at 10 + 3
					// × 53 = 169.
					solutionPanel.setPreferredSize(new Dimension(CONTROL_WIDTH, (row + 1) * 50));
					publish("displaying accelerator properties list");
				}
				
				return wrapper;
			}
			
		};
		swingWorker.execute();
	}
	
	/**
	 * Draws one property at (x, y) and returns the y for the next one. Every non-text child
	 * becomes a bold label at the same spot, then one control goes 30 pixels lower, so a property
	 * at y = 10 returns 10 + 30 + 23 = 63. Types other than text or password, compared ignoring
	 * case, get no control but still take up the 23 pixels.
	 */
	private int renderProperty(JPanel panel, Node property, int x, int y) throws Exception{
		String name = XmlUtils.getAttribute(property, "name");
		String type = XmlUtils.getAttribute(property, "type");
		NodeList propertyChilds = property.getChildNodes();
		
		for (int ptyChildIndex = 0; ptyChildIndex < propertyChilds.getLength(); ptyChildIndex++) {
			Node ptyChild = propertyChilds.item(ptyChildIndex);
			if (ptyChild.getNodeType() == Node.TEXT_NODE) {
				continue;
			}
			String propertyLabel = XmlUtils.getValueFromNode(ptyChild);
			JLabel label = new JLabel();
			label.setFont(new Font("", Font.BOLD, 12));
			label.setText(propertyLabel);
			
			label.setBounds(x, y, LABEL_WIDTH, LABEL_HEIGHT);
			panel.add(label);
		}
		y = y + LABEL_HEIGHT;
		if (type.equalsIgnoreCase(TEXTFIELD)) {
			JTextField txt = new JTextField();
			// The name attribute becomes the control's name, which setProperties uses as the key
			// of the collected value.
			txt.setName(name);
			txt.setBounds(x, y, CONTROL_WIDTH, CONTROL_HEIGHT);
			panel.add(txt);
			pendingControlList.add(txt);
			txt.setText(getPropertyValue(propertiesMap, name));
			
			
		}else if (type.equalsIgnoreCase(PASSWORD)) {
			JPasswordField txt = new JPasswordField();
			txt.setName(name);
			txt.setBounds(x, y, CONTROL_WIDTH, CONTROL_HEIGHT);
			panel.add(txt);
			pendingControlList.add(txt);
			
			txt.setText(getPropertyValue(propertiesMap, name));
			
		}
		y = y + CONTROL_HEIGHT;
		return y;
	}

	public String getPreviousPanelIdentifier() {
		return previousPanelIdentifier;
	}

	public void setPreviousPanelIdentifier(String previousPanelIdentifier) {
		this.previousPanelIdentifier = previousPanelIdentifier;
	}

	public String getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(String headerInfo) {
		this.headerInfo = headerInfo;
	}

	public String getNextPanelIdentifier() {
		return nextPanelIdentifier;
	}

	public void setNextPanelIdentifier(String nextPanelIdentifier) {
		this.nextPanelIdentifier = nextPanelIdentifier;
	}

	
	/**
	 * Ignores its argument: builds a new map from the controls in inputControlList, mapping each
	 * name to its current text, and replaces propertiesMap with it. Password fields are tested
	 * first because JPasswordField is a JTextField; a repeated name keeps the value of the later
	 * control.
	 */
	public void setProperties(Map propertiesMap) {
		Map map = new HashMap();
		Iterator itr = inputControlList.iterator();
		while (itr.hasNext()) {
			JComponent control = (JComponent) itr.next();
			if (control instanceof JPasswordField) {
				JPasswordField pwd = (JPasswordField) control;
				map.put(pwd.getName(), new String(pwd.getPassword()));
			}else if (control instanceof JTextField) {
				JTextField txt = (JTextField) control;
				map.put(txt.getName(), txt.getText());
			}
		}
		this.propertiesMap = map;
	}
	
	/**
	 * A missing key gives an empty string, so a new field starts blank.
	 */
	private String getPropertyValue(Map propertiesMap, String key) {
		String value = (String) propertiesMap.get(key);
		if (value != null) {
			return value;
		}else {
			return "";
		}
	}
	
	public Map getProperties() {
		return propertiesMap;
	}
	
	private class SolutionComponent {
		private String _solutionName;
		private JCheckBox _checkbox;
		private JPanel _propertiesPanel;
		
		private SolutionComponent(String solutionName, JCheckBox checkbox, JPanel properties) {
			_solutionName = solutionName;
			_checkbox = checkbox;
			_propertiesPanel = properties;
		}

		public JCheckBox getCheckbox() {
			return _checkbox;
		}


		public JPanel getPropertiesPanel() {
			return _propertiesPanel;
		}

		public String getSolutionName() {
			return _solutionName;
		}
		
	}
	
	/**
	 * Shows or hides the properties panel of the solution whose name matches the clicked check
	 * box's text, ignoring case. It then stacks all rows again from startY + 4: each check box
	 * takes 23 pixels, and a visible panel sits just below its check box and adds its own height.
	 */
	private class SolutionActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			AbstractButton abstractButton = (AbstractButton) e.getSource();
			boolean selected = abstractButton.isSelected();
			JCheckBox checkbox = (JCheckBox)e.getSource();
			
			
			for (int x=0; x<solutionList.size(); x++) {
				SolutionComponent solutionComponent = (SolutionComponent) solutionList.get(x);
				
				if (solutionComponent.getSolutionName().equalsIgnoreCase(checkbox.getText())) {
					solutionComponent.getPropertiesPanel().setVisible(selected);
				}
			}
			
			
			int y = startY;
			y = y + 4;
			for (int x=0; x< solutionList.size(); x++) {
				SolutionComponent solutionComponent = (SolutionComponent) solutionList.get(x);
				JCheckBox chkBox = solutionComponent.getCheckbox();
				JPanel chkBoxConfigurationPanel = solutionComponent.getPropertiesPanel();
				chkBox.setBounds(startX_Heading, y, CONTROL_WIDTH, CONTROL_HEIGHT);
					if (chkBoxConfigurationPanel.isVisible()) {
					chkBoxConfigurationPanel.setBounds(startX_Property, y + CONTROL_HEIGHT, chkBoxConfigurationPanel.getBounds().width, chkBoxConfigurationPanel.getBounds().height);
						y = y + CONTROL_HEIGHT + chkBoxConfigurationPanel.getBounds().height;
					}else {
						y = y + CONTROL_HEIGHT;
					}
			}
			
		}
	}
	
	/**
	 * Opens a 100 by 100 frame holding an empty panel; initializeGUI is not called, so no form is
	 * built.
	 */
	public static void main(String[] args) {
		
		try{
			JFrame mainFrame = new JFrame();
			mainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			AcceleratorPanel panel = new AcceleratorPanel();
			mainFrame.getContentPane().add(panel);
			mainFrame.setSize(100, 100);
			mainFrame.setVisible(true);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Must run before initializeGUI, whose worker reads this document.
	 */
	public void setDoc(Document doc) {
		this.doc = doc;
	}
}
