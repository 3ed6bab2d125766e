package com.norvoto.wizard;

import com.norvoto.command.CommandUtil;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.ui.WaitDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * This class is used to run the migration wizard for the export, promote, deploy, import, migration,
 * patch, solution package and accelerator operations.
 */
public class Wizard implements PropertyChangeListener {

    /**
     * This stores the Export operation
     */
    public static final int EXPORT 										= 1;
    /**
     * These values are operation type codes for setOperationType; IMPORT is 14 while the rest run
     * 1 to 13, so code by value rather than by order.
     */
    public static final int PROMOTE									 	= 2;
    public static final int DEPLOY 										= 3;
    public static final int IMPORT 										= 14;
    public static final int ONLINEMIGRATION 							= 4;
    public static final int OFFLINEMIGRATIONBACKUP 						= 5;
    public static final int OFFLINEMIGRATIONRESTOREALL					= 6;
    public static final int OFFLINEMIGRATIONRESTOREDATABASE 			= 7;
    public static final int OFFLINEMIGRATIONRESTOREFILES 				= 8;
    public static final int APPLYPATCH 									= 9;
    public static final int REMOVEPATCH 								= 10;
    public static final int CREATESOLUTIONPACKAGE 						= 11;
    public static final int INSTALLACCELERATOR 							= 12;
    public static final int APPLYQUICKUPGRADEPATCHPACKAGE 				= 13;
	
	
	/**
     * A return code. Signifies that the user has finished the wizard via the "Finish" button.
     */
    public static final int FINISH_RETURN_CODE  = 0;

    /**
     * A return code. Signifies that the user has cancelled the wizard via the "Cancel" button.
     */
    public static final int CANCEL_RETURN_CODE  = 1;

    /**
     * A return code. Signifies that the wizard ended with an error.
     */
    
    public static final int ERROR_RETURN_CODE   = 2;
    
     /**
      * Name of the NEXT/FINISH Button Action name.
      */
     public static final String NEXT_BUTTON_ACTION_COMMAND = "NextButtonActionCommand";
 
     /**
      * Name of the BACK Button Action name.
      */
     public static final String BACK_BUTTON_ACTION_COMMAND = "BackButtonActionCommand";
 
     /**
      * Name of the CANCEL Button Action name.
      */
     public static final String CANCEL_BUTTON_ACTION_COMMAND = "CancelButtonActionCommand";
     /**
      * Filled in by setVendorRelatedProperties; null until it is called, and the frame title reads
      * it in the constructor, so it must run before getInstance.
      */
     public static String COMPANY_NAME = null;
     public static final String COMPANY_NAME_IN_UPPERCASE = "NORVOTO";
     public static String COMPANY_SERVER_NAME = null;
     public static String PRODUCT_NAME = null;

     /**
     * Text to display for the BACK Button.
     */
    static String BACK_TEXT;

    /**
     * Text to display for the NEXT Button.
     */
    static String NEXT_TEXT;

    /**
     * Text to display for the FINISH Button.
     */
    static String FINISH_TEXT;

    /**
     * Text to display for the CANCEL Button.
     */
    static String CANCEL_TEXT;
    
    /**
     * Button captions come from the com.norvoto.wizard.wizard bundle; without it the process exits
     * with status 1 while the class loads.
     */
    static
    {
	    try
		{
	    	// The cast assumes the bundle is a properties file; a class-based bundle would throw
	    	// ClassCastException here.
	    	PropertyResourceBundle propertyResourceBundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.norvoto.wizard.wizard");
	        BACK_TEXT = (String)propertyResourceBundle.getObject("backButtonText");
	        NEXT_TEXT = (String)propertyResourceBundle.getObject("nextButtonText");
	        CANCEL_TEXT = (String)propertyResourceBundle.getObject("cancelButtonText");
	        FINISH_TEXT = (String)propertyResourceBundle.getObject("finishButtonText");
		}
		catch(MissingResourceException missingResourceException)
		{
			System.out.println(missingResourceException);
			System.exit(1);
		}
    }
    /**
     * Wizard model. This class listens for property change events from it
     * in order to determine when the current panel changes.
     */
    private WizardModel wizardModel;

    /**
     * A controller to take care of listening for button actions
     */
    private WizardController wizardController;

    /**
     * The card panel (panel that holds all the wizard panels)
     */
    private JPanel cardPanel;

    /**
     * The card layout object that switches the views
     */
    private CardLayout cardLayout;

    /**
     * The "Back" button
     */
    private JButton backButton;
    
    /**
     * The "Next" button
     */
    private JButton nextButton;
    
    /**
     * The "Cancel" button
     */
    private JButton cancelButton;
    
    /**
     * The return code
     */
    private int returnCode;

    /**
     * The single wizard instance
     */
    private static Wizard _instance ;

    private JLabel headerLabel;
    /**
     * The value from getOperationType tells which operation this run performs, one of the
     * constants above.
     */
    private RunMigration objMigration;
    private int operationType;
    private Log logs;
    private WaitDialog waitDialog;
    private FileOutputStream logStream;
    private JFrame frame;
    private JButton searchButton;
    private JTextField searchBox;
    private JPanel headerPanel;
    private JPanel searchBoxPanel;
    private JButton clearButton;
    private JPanel textBoxPanel;
	private boolean displaySolutionCreation = false;
	/**
	 * Stored only; nothing in this class reads it.
	 */
	private boolean isRequestFromGUI=false;
	public boolean isRequestFromGUI() {
		return isRequestFromGUI;
	}

	public void setRequestFromGUI(boolean isRequestFromGUI) {
		this.isRequestFromGUI = isRequestFromGUI;
	}

	/**
     * Constructor. Constructs a new class.
     */
    private Wizard()
    {	
    	objMigration = new RunMigration();
     	// Outside the command environment a GUI frame is built and both stdout and stderr go to
     	// migration.log.
     	if(!CommandUtil.getInstance().isCmdEnv())
	   	 {
    InputStream inputStream=null;
	StringBuffer version= new StringBuffer("");
    	try
		{	        
			// The optional "Version" resource on the classpath is read whole and appended to the
			// frame title; if it is absent the title just omits it.
			inputStream=Wizard.class.getClassLoader().getResourceAsStream("Version");
		    byte[] bData=new byte[1024];
		    int readBytesCount=0;
		    if(inputStream!=null)
		    {
		    	while((readBytesCount=inputStream.read(bData))!=-1)
			    {
			    	version.append(new String(bData,0,readBytesCount));
			    }	
		    }
		}
		catch(IOException exception)
		{
			exception.printStackTrace();
			// The message goes to this instance's own log.
			getLogs().append("Error in reading version information from the file");
		}
		finally
	    {
			try
			{
				if(inputStream!=null)
					inputStream.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
	    }
		String versionValue = "";
		if(!version.toString().equals("")) {
			versionValue = version.toString();	
		}			
		// COMPANY_NAME is joined as-is, so the title shows "null" if vendor properties were not
		// set first.
		frame=new JFrame(COMPANY_NAME+" Migration Utility"+ " "+versionValue+" "+"Wizard");
	frame.setIconImage(new ImageIcon(Wizard.class.getClassLoader().getResource( "com/norvoto/images/migrationlogo.gif" )).getImage());
	// The model must exist before initComponents, which registers this as its listener.
	wizardModel = new WizardModel();
     // initialize the user interface
    
	initComponents();
	
	// The wait dialog needs the frame as its owner, so it is created after the frame.
	waitDialog = WaitDialog.getInstance(frame);
	
	//creating the object of log file writer to write the information into the file
	try
	{
		String logDir=System.getProperty("exe.dir");
		if(logDir!=null)
		{
			// The log is opened in append mode, so runs add to one file; "exe.dir" picks its
			// folder, else the working directory.
			logStream = new FileOutputStream(new File(logDir+File.separatorChar+"migration.log"),true);
		}
		else
		{
			logStream = new FileOutputStream(new File("migration.log"),true);
		}
	}
	catch(FileNotFoundException fileNotFoundException)
	{
		System.out.println("Error in reading the migration log file");
	}
	
	//Redirecting the system output to the fileoutputstream object
	if(logStream!=null)
	{
		System.setOut(new PrintStream(logStream));
		System.setErr(new PrintStream(logStream));
	}
	
    	
	 }//if end
     else
     	{
     		//creating the object of log file writer to write the information into the file	
     		try
     		{
     			// In the command environment each write is echoed to stderr as well as the file,
     			// and only stdout is redirected, so output reaches both console and log.
     			logStream = new FileOutputStream("migration.log",true)
     			{
     				public void write(byte[] bytes,int start,int length) throws IOException
     				{
     					System.err.print(new String(bytes,start,length));
     					super.write(bytes,start,length);
     				}
     				
     				
     			};
     		}
     		catch(FileNotFoundException fileNotFoundException)
     		{
     			System.out.println("Error in reading the migration log file");
     		}
     		
     		//Redirecting the system output to the fileoutputstream object
     		if(logStream!=null)
     		{
     			System.setOut(new PrintStream(logStream));
     		}
     		
     	}//else ends
    
    }

	/**
	 * Lazy singleton with no synchronization; the first call builds the whole UI and redirects the
	 * system streams.
	 */
	public static Wizard getInstance()
	{
		if (_instance == null) 
		{
			_instance = new Wizard();
		}

		return _instance;
	}

	/**
     * Method to get the Wizard Model object.
     *
     * @return the <code>WizardModel</code> object.
     */
	public WizardModel getModel()
	{
		return wizardModel;
	}

	/**
	 * Method for registering a panel with the wizard.
	 */
	public void registerWizardPanel(Object panelName, WizardPanelDescriptor panelDescriptor)
	{
		// The panel name is the CardLayout key; setCurrentPanel shows it by its toString value, so
		// names must have distinct strings.
		cardPanel.add(panelDescriptor.getPanelComponent(), panelName);
		panelDescriptor.setWizard(this);
		wizardModel.registerPanel(panelName, panelDescriptor);
	}

	public void setCurrentPanel(Object panelName)
	{
		// The old panel is told it will hide before the model switches, then the new one is
		// prepared, shown and told it is showing.
		WizardPanelDescriptor lastWizardPanelDescriptor = wizardModel.getCurrentPanelDescriptor();
		if(lastWizardPanelDescriptor != null)
		{
			lastWizardPanelDescriptor.aboutToHidePanel();
		}
		wizardModel.setCurrentPanel(panelName);
		WizardPanelDescriptor currentWizardPanelDescriptor = wizardModel.getCurrentPanelDescriptor();
		currentWizardPanelDescriptor.aboutToDisplayPanel();
		cardLayout.show(cardPanel, panelName.toString());
		WizardPanelDescriptor wizardPanelDescriptor = wizardModel.getCurrentPanelDescriptor();
		/** Displayed the name of the panel on the head panel **/
		headerLabel.setText("   "+wizardPanelDescriptor.getHeaderInfo());
		wizardModel.getCurrentPanelDescriptor().displayingPanel();
	}

	/**
	 * Implementation of PropertyChangeListener.propertyChange().
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Button text and enabled flags follow the model's property events; a change of panel
		// makes the controller reapply that panel's button rules.
		if (evt.getPropertyName().equals("currentPanelDescriptorProperty"))
		{
			wizardController.resetButtonsToPanelRules();

		}
		else if (evt.getPropertyName().equals("nextButtonTextProperty"))
		{
			this.nextButton.setText(evt.getNewValue().toString());
		}
		else if (evt.getPropertyName().equals("backButtonTextProperty"))
		{
			this.backButton.setText(evt.getNewValue().toString());
		}
		else if (evt.getPropertyName().equals("cancelButtonTextProperty"))
		{
			this.cancelButton.setText(evt.getNewValue().toString());
		}
		else if (evt.getPropertyName().equals("nextButtonEnabledProperty"))
		{
			// These enabled properties must carry Boolean values, or the cast fails.
			this.nextButton.setEnabled(((Boolean)evt.getNewValue()).booleanValue());
		}
		else if (evt.getPropertyName().equals("backButtonEnabledProperty"))
		{
			this.backButton.setEnabled(((Boolean)evt.getNewValue()).booleanValue());
		}
		else if (evt.getPropertyName().equals("cancelButtonEnabledProperty"))
		{
			this.cancelButton.setEnabled(((Boolean)evt.getNewValue()).booleanValue());
		}
	}

	/**
	 * Returns the return code, which signals how the wizard finished
	 */
	public int getReturnCode()
	{
		return returnCode;
	}
	
	/**
     * Method to return whether the BACK button is enabled
     *
     * @return <code>true</code> if the BACK button is enabled, <code>false</code> otherwise
     */
	public boolean getBackButtonEnabled()
	{   
		return wizardModel.getBackButtonEnabled();
	}
	
	/**
     * Method to set whether the BACK button should be enabled. This method exists to provide a means for external
     * classes to change the state of the button.
     *
     * @param state <code>true</code> to enable the BACK button, <code>false</code> to disable it
     */
	
	public void setBackButtonEnabled(boolean state)
	{
		// The model takes Boolean objects, which fire the property events that update the buttons.
		wizardModel.setBackButtonEnabled(new Boolean(state));
	}

	/**
     * Method to return whether the FINISH/NEXT button is enabled
     *
     * @return <code>true</code> if the FINISH/NEXT button is enabled, <code>false</code> otherwise
     */
	
	public boolean getNextFinishButtonEnabled()
	{
		return wizardModel.getNextFinishButtonEnabled();
	}

	/**
     * Method to set whether the FINISH/NEXT button should be enabled. This method exists to provide
     * a means for external classes to change the state of the button.
     *
     * @param state <code>true</code> to enable the FINISH/NEXT button, <code>false</code> to disable it
     */
	
	public void setNextFinishButtonEnabled(boolean state)
	{
		wizardModel.setNextFinishButtonEnabled(new Boolean(state));
	}

	/**
     * Method to return whether the CANCEL button is enabled
     *
     * @return <code>true</code> if the CANCEL button is enabled, <code>false</code> otherwise
     */
	
	public boolean getCancelButtonEnabled()
	{
		return wizardModel.getCancelButtonEnabled();
	}
	
	/**
     * Method to set whether the CANCEL button should be enabled. This method exists to provide
     * a means for external classes to change the state of the button.
     *
     * @param state <code>true</code> to enable the CANCEL button, <code>false</code> to disable it
     */
	
	public void setCancelButtonEnabled(boolean state)
	{
		wizardModel.setCancelButtonEnabled(new Boolean(state));
	}

	/**
	 * Initialize the components.
	 */
	private void initComponents()
	{
		// The controller and the listener are wired before the buttons exist, but events only
		// reach them after the buttons are built below.
		wizardModel.addPropertyChangeListener(this);
		wizardController = new WizardController(this);
		frame.getContentPane().setLayout(new BorderLayout());
		JPanel buttonBar = new JPanel();
		JSeparator separator = new JSeparator();
		Box buttonBox = new Box(BoxLayout.X_AXIS);
		cardPanel = new JPanel();
		cardPanel.setBorder(BorderFactory.createEtchedBorder());
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);
		backButton = new JButton();
		nextButton = new JButton();
		cancelButton = new JButton();
		backButton.setActionCommand(Wizard.BACK_BUTTON_ACTION_COMMAND);
		nextButton.setActionCommand(Wizard.NEXT_BUTTON_ACTION_COMMAND);
		cancelButton.setActionCommand(Wizard.CANCEL_BUTTON_ACTION_COMMAND);
		backButton.addActionListener(wizardController);
		nextButton.addActionListener(wizardController);
		cancelButton.addActionListener(wizardController);
		buttonBar.setLayout(new BorderLayout());
        buttonBar.add(separator, BorderLayout.NORTH);
        buttonBox.setBorder(new EmptyBorder(new Insets(5, 10, 5, 10)));
        buttonBox.add(backButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        buttonBox.add(nextButton);
        buttonBox.add(Box.createHorizontalStrut(30));
        buttonBox.add(cancelButton);
        buttonBar.add(buttonBox, BorderLayout.EAST);
        headerLabel = new JLabel();
        headerLabel.setPreferredSize(new Dimension(80,50));
        headerLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        headerLabel.setHorizontalTextPosition(JLabel.CENTER);
        headerLabel.setVerticalAlignment(JLabel.CENTER);
        headerLabel.setFont(new Font("Times New Roman",Font.BOLD,16));
		headerLabel.setOpaque(false);
		headerLabel.setBackground(Color.lightGray);
		// Each icon is loaded from the classpath; a missing image makes getResource return null
		// and building the icon fails.
		searchButton = new JButton(new ImageIcon(new ImageIcon(Wizard.class.getClassLoader().getResource("com/norvoto/images/SearchIcon.png" )).getImage()));
		searchButton.setBorder(BorderFactory.createEmptyBorder());
		searchBox = new JTextField(18);
		searchBox.setBackground(Color.white);
		Border border = BorderFactory.createEmptyBorder();
		searchBox.setBorder(border);
		clearButton = new JButton(new ImageIcon(new ImageIcon(Wizard.class.getClassLoader().getResource("com/norvoto/images/crossIcon.png" )).getImage()));
		clearButton.setBorder(border);
		// The clear button and search panel start hidden; callers show them through the getters.
		clearButton.setVisible(false);
		textBoxPanel = new JPanel();
		textBoxPanel.setLayout(new BorderLayout());
		textBoxPanel.add(clearButton, BorderLayout.EAST);
		textBoxPanel.add(searchBox, BorderLayout.CENTER);
		textBoxPanel.setMaximumSize(new Dimension(270,19));
		textBoxPanel.setBackground(Color.white);
		headerPanel = new JPanel();
		headerPanel.setLayout(new BorderLayout());
		headerPanel.setBackground(Color.lightGray);
        searchBoxPanel = new JPanel();
        searchBoxPanel.setLayout(new BoxLayout(searchBoxPanel,BoxLayout.X_AXIS));
        searchBoxPanel.setBackground(Color.lightGray);
        searchBoxPanel.setVisible(false);
        searchBoxPanel.add(textBoxPanel);
        searchBoxPanel.add(searchButton);
		headerPanel.add(searchBoxPanel,BorderLayout.EAST);
		headerPanel.add(headerLabel, BorderLayout.CENTER);
		frame.getContentPane().add(headerPanel, BorderLayout.NORTH);
		frame.getContentPane().add(buttonBar, BorderLayout.SOUTH);
		frame.getContentPane().add(cardPanel, BorderLayout.CENTER);
		// Enter in the frame presses the search button.
		frame.getRootPane().setDefaultButton(searchButton);
  	}
	
	/**
	 * Returns the URL of the given resource, or null if it cannot be found.
	 */
	private static Object getImage(String path)
	{
		// Looks the path up relative to this class; returns null if it is missing.
		URL imageURL = null;
		try {
				imageURL = Class.forName("com.norvoto.wizard.Wizard").getResource(path);
		} catch (ClassNotFoundException e) {
				System.err.println("Unable to find Wizard class");
		}
		return imageURL;
	}
	/**
	 * This method resets the buttons
	 * according to the panel rules
	 */
		
	public void refresh()
	{
		wizardController.resetButtonsToPanelRules();
	}
	public RunMigration getMigrationObject()
	{
		return objMigration;
	}
	
	/**
	 * This represents type of operation exportImport/promote/deploy/migration
	 * @return the operation type
	 */
	public int getOperationType()
	{
		return operationType;
	}
	/**
	 * This represents type of operation exportImport/promote/deploy/migration
	 * @param operationType the operation type
	 */
	public void setOperationType(int operationType)
	{
		this.operationType = operationType;
	}

	/**
	 * Created on first use: a console log in the command environment, else a text area log;
	 * setLogs overrides it.
	 */
	public Log getLogs()
	{
	    if(logs!= null)
	    {
	        return logs;
	    }
	    if(CommandUtil.getInstance().isCmdEnv())
	    {
	        logs = new CommandLog();
	    }
	    else
	    {
	        logs = new TextAreaLog();    
	    }
		
		return logs;
	}
	
	public void setLogs(Log logs) {
		this.logs = logs;
	}
	public WaitDialog getWaitDialog() {
		return waitDialog;
	}
	/**
	 * Throws nothing: errors, including a null stream, just print a message.
	 */
	public void closeLogFile()
	{
		try
		{
			logStream.flush();
			logStream.close();
		}
		catch(Exception exception)
		{
			System.out.println("Error in closing the log file");
		}
	}
	public JButton getCancelButton() {
		return cancelButton;
	}

	public JFrame getFrame() {
		return frame;
	}
	public String getSearchItem()
	{
		return searchBox.getText();
	}
	public JPanel getSearchBoxPanel()
	{
		return searchBoxPanel;
	}
	public JTextField getTextBox()
	{
		return searchBox;
	}
	public JButton getSearchButton()
	{
		return searchButton;
	}
	public JTextField getSearchBox()
	{
		return searchBox;
	}
	public JButton getClearButton()
	{
		return clearButton;
	}
	public JLabel getHeaderLabel()
	{
		return headerLabel;
	}
	public void clearSearchBox()
	{
		searchBox.setText("");
	}
	
	/**
	 * It writes the information(given to it as argument) into the migration.log file
	 */
	public void writeinLogFile(String str)
	{
		try
		{
			// Uses the platform default charset and adds no line break.
			logStream.write(str.getBytes());
		}
		catch(IOException ioException)
		{
			ioException.printStackTrace();
		}
	}
	
	/**
	 * True only when the system property createSolution is "true", in any case.
	 */
	public boolean isDisplaySolutionCreation()
	{
		if(System.getProperty("createSolution","false").equalsIgnoreCase("true"))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	public static void setVendorRelatedProperties() throws Exception
	{
		// Each missing config value falls back to a built-in default; each key is read twice.
		COMPANY_NAME=(ExportImportUtil.getValueFromConfigPropertyFile("vendorName")==null)?"Norvoto":ExportImportUtil.getValueFromConfigPropertyFile("vendorName");
		COMPANY_SERVER_NAME=(ExportImportUtil.getValueFromConfigPropertyFile("vendorServerName")==null)?"NorvotoServer":ExportImportUtil.getValueFromConfigPropertyFile("vendorServerName");
		PRODUCT_NAME = (ExportImportUtil.getValueFromConfigPropertyFile("productName")==null)?"Norvoto Suite":ExportImportUtil.getValueFromConfigPropertyFile("productName");
	}
}
