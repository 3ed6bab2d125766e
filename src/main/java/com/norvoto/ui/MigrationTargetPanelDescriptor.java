/*
 * Connects MigrationTargetPanel to the wizard: it supplies the panel's header and back target,
 * picks the next panel by operation type, and checks the entered target before moving on.
 * Validation copies the panel values into the shared RunMigration object, through the other-target
 * setters during an accelerator install and the target setters otherwise. It rejects an empty
 * database name for SQL Server, then opens and closes a connection to prove the details work. In
 * the normal path it also loads the source table list into the object selection panel that
 * getNextPanelDescriptor leads to.
 */
package com.norvoto.ui;

import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import javax.swing.JOptionPane;

public class MigrationTargetPanelDescriptor extends WizardPanelDescriptor {
  /**
   * Key this panel is registered under; getNextPanelDescriptor gives it to the object selection
   * panel as that panel's back target.
   */
  public static final String IDENTIFIER = "MIGRATIONTARGET_PANEL";

  public MigrationTargetPanelDescriptor() {
    super(IDENTIFIER, new MigrationTargetPanel());
  }

  /**
   * Accelerator installs skip table selection and go to LOG_PANEL; otherwise the object selection
   * panel gets its header and a back link to this panel before its key is returned.
   */
  public Object getNextPanelDescriptor() {
	  if(Wizard.getInstance().getOperationType()==Wizard.INSTALLACCELERATOR){
		  return "LOG_PANEL";
	  }else{
		  ObjectSelectionPanel tableSelectionPanel = (ObjectSelectionPanel) Wizard.getInstance()
			.getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");
		  tableSelectionPanel.setHeaderInfo("Select the tables to migrate");
		tableSelectionPanel.setPreviousPanelIdentifier(IDENTIFIER);
		return "OBJECTSELECTION_PANEL";
	}
  }

  /**
   * Returns what the previous panel stored on the panel, so the panel that led here chooses the
   * back target.
   */
  public Object getBackPanelDescriptor() {
    return ((MigrationTargetPanel) targetPanel).getPreviousPanelIdentifier();
  }

  public String getHeaderInfo() {
    return ((MigrationTargetPanel) targetPanel).getHeaderInfo();
  }


  /**
   * Each failure shows an error dialog and returns false; true comes only after a working
   * connection and, in the normal path, a non-empty source table list.
   */
  public boolean validate() {
	  boolean validated=false;
	    RunMigration migrate = Wizard.getInstance().getMigrationObject();
	    MigrationTargetPanel targetPanel = (MigrationTargetPanel) this.targetPanel;
	    if(Wizard.getInstance().getOperationType()==Wizard.INSTALLACCELERATOR){
	    	// Values go onto migrate before any check, so they stay set even when validation then
	    	// fails.
	    	migrate.setOtherTargetDatabaseType(targetPanel.getOtherTargetDbType());
	    	migrate.setOtherTargetServerName(targetPanel.getOtherTargetDbServerName());
	    	migrate.setOtherTargetDatabaseName(targetPanel.getOtherTargetDbName());
	    	migrate.setOtherTargetPortNo(targetPanel.getOtherTargetDbPortNo());
	    	migrate.setOtherTargetUserName(targetPanel.getOtherTargetDbUserName());
	    	migrate.setOtherTargetPassword(targetPanel.getOtherTargetDbPassword());
	    	//A SQL Server target needs a database name.
		      if ((targetPanel.getOtherTargetDbType() == 0)
		          && (targetPanel.getOtherTargetDbName().equalsIgnoreCase("") || targetPanel.getOtherTargetDbName()
		              .equalsIgnoreCase(null))) {
		        // For example, type 0 with an empty name shows this dialog and returns false,
		        // while Oracle (index 2) with an empty name goes on to the connection attempt.
		        JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
		            "Please give Target DatabaseName.", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		        return validated;
		      }
		      try {
		        // The connection is only a test: the finally block closes it whether or not
		        // opening it worked.
		        migrate.initializeOtherTargetConnection();
		        validated=true;
		      } catch (Exception exception) {
		        JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
		            "Not able to connect to Target.Reason:" + exception.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		        return validated;
		      }
		      finally {
					try {
						// A failure to close is only printed and does not change the result.
						migrate.closeOtherTargetConnections();
					} catch (Exception exception) {
						System.out.println("Unable to close other database connection.");
					}
				}
	    }else{
	    migrate.setTargetDatabaseType(targetPanel.getTargetDbType());
	    migrate.setTargetServerName(targetPanel.getTargetDbServerName());
	    migrate.setTargetDatabaseName(targetPanel.getTargetDbName());
	    migrate.setTargetPortNo(targetPanel.getTargetDbPortNo());
	    migrate.setTargetUserName(targetPanel.getTargetDbUserName());
	    migrate.setTargetPassword(targetPanel.getTargetDbPassword());
	    //A SQL Server target needs a database name.
	      if ((targetPanel.getTargetDbType() == 0)
	          && (targetPanel.getTargetDbName().equalsIgnoreCase("") || targetPanel.getTargetDbName()
	              .equalsIgnoreCase(null))) {
	        JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
	            "Please give Target DatabaseName.", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	        return validated;
	      }
	      try {
	        // Unlike the accelerator branch, success here does not set validated yet; the table
	        // lookup below must also pass.
	        migrate.initializeTargetConnection();
	        
	      } catch (Exception exception) {
	        JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(),
	            "Not able to connect to Target.Reason:" + exception.getMessage(), "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	        return validated;
	      }
	      finally {
				try {
					// Closed before the table lookup, so the target connection is not held open
					// during it.
					migrate.closeTargetConnections();
				} catch (Exception exception) {
					System.out.println("Unable to close target connection.");
				}
			}
	      
	      ObjectSelectionPanel tableSelectionPanel = (ObjectSelectionPanel) Wizard.getInstance()
					.getModel().getCorrespondingPanel("OBJECTSELECTION_PANEL");  	      
	      try {
	    	 String[] tableList = migrate.getSourceTableList();
	    	 // A null or empty list counts as an error, since the selection panel would have
	    	 // nothing to offer.
	    	 if (tableList == null || tableList.length == 0) {
	    		 JOptionPane.showConfirmDialog(Wizard.getInstance()
	         .getFrame(), "Unable to find any table in the source.", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	         return false;
	    	 }
	    	 // Fills the selection panel now, so it already holds the tables when
	    	 // getNextPanelDescriptor moves to it.
	    	 tableSelectionPanel.setObjectList(tableList);
	      } catch (Exception exception) {
	        JOptionPane.showConfirmDialog(Wizard.getInstance()
	             .getFrame(), "Unable to fetch any table from the source.Reason :", "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	         return validated;
	      }
	     
	      validated=true;
	    }

    return validated;
  }

}
