/*
 * Descriptor for the target-location step, pairing the identifier "CONNECTTARGETLOCATION_PANEL"
 * with a new ConnectTargetLocationPanel. The back target is whatever previous identifier the panel
 * holds, and next and validate both branch on the operation type and that identifier. On export,
 * validate stores the typed zip path. On import or source-side promote, it finds the server
 * configuration under the typed directory, loads database settings, and opens the target
 * connection before allowing the wizard to move on.
 */
package com.norvoto.ui;

import com.norvoto.migration.MigrationConstants;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import java.io.File;

import javax.swing.JOptionPane;

public class ConnectTargetLocationPanelDescriptor extends WizardPanelDescriptor {

    /**
     * Other descriptors return this value to route here and store it as the previous identifier of
     * the panels that follow.
     */
    public static final String IDENTIFIER = "CONNECTTARGETLOCATION_PANEL";

    public ConnectTargetLocationPanelDescriptor()
    {
	super (IDENTIFIER, new ConnectTargetLocationPanel());
    }
    
    public Object getNextPanelDescriptor() {
    

	Wizard wizard = Wizard.getInstance();
	wizard.getMigrationObject();
	// Export-side branch: the log panel comes next and is told this panel is its predecessor, so
	// its Back returns here.
	if(wizard.getOperationType()== Wizard.EXPORT||(wizard.getOperationType() == Wizard.PROMOTE && getBackPanelDescriptor()=="OBJECTSELECTION_PANEL")) {
	ConnectLogPanel logPanel = (ConnectLogPanel) wizard.getModel().getCorrespondingPanel("CONNECTLOG_PANEL");
	logPanel.setPreviousPanelIdentifier(IDENTIFIER);
	return "CONNECTLOG_PANEL";
	}
	else if (wizard.getOperationType() == Wizard.PROMOTE && getBackPanelDescriptor()=="CONNECTSOURCELOCATION_PANEL"){
		ObjectSelectionPanel panel =  (ObjectSelectionPanel)wizard.getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
		// Only the header text differs: type 8 gives transactions, 7 gives templates, and any
		// other value gives web forms.
		if(MigrationUtil.getExportZipType() == 8){
			panel.setHeaderInfo("Select the transactions to promote objects");
		}else if(MigrationUtil.getExportZipType() == 7){
			panel.setHeaderInfo("Select the templates to promote objects");
		}else{
			panel.setHeaderInfo("Select the web forms to promote objects");
		}
		panel.setPreviousPanelIdentifier(IDENTIFIER);
		return "OBJECTSELECTION_PANEL";
	} else {
	    
	    // Import and every remaining combination continue to the retain panel.
	    RetainPanel panel =  (RetainPanel)wizard.getModel().getCorrespondingPanel("RETAIN_PANEL");
	    panel.setPreviousPanelIdentifier(IDENTIFIER);
	    return "RETAIN_PANEL";
	}

    }
    /**
     * May return null if no descriptor has set the panel's previous identifier yet.
     */
    public Object getBackPanelDescriptor() {
	ConnectTargetLocationPanel panel =  (ConnectTargetLocationPanel)targetPanel;
	return panel.getPreviousPanelIdentifier();
    }
    
    /**
     * Nothing is reset before display, so text set by the preceding descriptor stays as set.
     */
    public void aboutToDisplayPanel() {
    }
    
    public String getHeaderInfo(){
    	ConnectTargetLocationPanel panel =  (ConnectTargetLocationPanel)targetPanel;
    	return panel.getHeaderInfo();
    }
    
    public boolean validate()
    {
	ConnectTargetLocationPanel panel =  (ConnectTargetLocationPanel)targetPanel;
	Wizard wizard = Wizard.getInstance();
	RunMigration migrationObj = wizard.getMigrationObject();
	
	if(wizard.getOperationType() == Wizard.EXPORT ||(wizard.getOperationType() == Wizard.PROMOTE && panel.getPreviousPanelIdentifier() == "OBJECTSELECTION_PANEL"))
	{
		// A null or blank path shows a warning and returns false, which keeps the wizard on this
		// panel. A non-blank path is stored untrimmed.
		if (panel.getLocationPath()==null || panel.getLocationPath().trim().equals("")) {
			JOptionPane.showConfirmDialog(Wizard.getInstance()
					.getFrame(),
					"Please specify location for storing the selected objects.",
					"Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			return false;
		} else {
			migrationObj.setZipFilePath(panel.getLocationPath());
		}
		
	}
	if (wizard.getOperationType() == Wizard.IMPORT || (wizard.getOperationType() == Wizard.PROMOTE && panel.getPreviousPanelIdentifier() == "CONNECTSOURCELOCATION_PANEL")) {
		String configFilePath = null;
		try {
			// Any exception from the lookup is rethrown unchecked, so it leaves validate instead
			// of producing a dialog.
			configFilePath = MigrationUtil.getConfigurationFilePath(
					panel.getLocationPath(), MigrationConstants.SERVER_CONFIG_PATH);
		} catch (Exception e) {
			throw new RuntimeException(e); 
		}
		// The order matters: the properties path and database info are set first, then the
		// connection is opened. If the connection fails, a dialog is shown and the method returns
		// before the log database and build location are set.
		if (configFilePath != null && new File(configFilePath).exists()) {
			migrationObj.setPropertiesFilePath(configFilePath);
			migrationObj.setDatabaseInfo(configFilePath, wizard
					.getOperationType());
			try{
				migrationObj.initializeTargetConnection();
			}catch(Exception e){
				JOptionPane.showConfirmDialog(Wizard.getInstance()
						.getFrame(),
						"Not able to connect to backend database."+"Reason:"+e.getMessage(),
						"Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				return false;	
			}
			
			
			// A failure here is only printed, and validation carries on.
			try {
				migrationObj.setConnect2StaticPath(configFilePath);
			} catch (Exception e) {
				e.printStackTrace();
			}						
			migrationObj.setLogDatabaseInfo(configFilePath, wizard
					.getOperationType());
			migrationObj.setBuildLocation(panel.getLocationPath());
		} else {
			// A missing configuration file keeps the wizard on this panel.
			JOptionPane.showConfirmDialog(Wizard.getInstance()
					.getFrame(),
					"Unable to find server-configure.properties in the install directory\n" +
					"specified for the target system.",
					"Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	return true;
    }

}
