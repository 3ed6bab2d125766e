/*
 * Wraps the filter panel as the wizard step between object selection and target location. In
 * validate it checks the column, operator and value the panel holds before letting the export go
 * on.
 */
package com.norvoto.ui;

import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.wizard.Wizard;
import com.norvoto.wizard.WizardPanelDescriptor;

import javax.swing.JOptionPane;

public class ExportFilterQueryCreationPanelDescriptor extends
		WizardPanelDescriptor {

	public static final String IDENTIFIER = "EXPORT_OBJECTS_FILTER_PANEL";	
	public ExportFilterQueryCreationPanelDescriptor(){
		super(IDENTIFIER, new ExportFilterQueryCreationPanel());
	}
	@Override
	public Object getBackPanelDescriptor() {
		return "OBJECTSELECTION_PANEL";
	}

	@Override
	public String getHeaderInfo() {
		return "Select filtering criteria for object export";
	}

	@Override
	public Object getNextPanelDescriptor() {
		// Prepares the target location panel before handing over its identifier, and records this
		// step as its previous one so that panel can lead back here.
		TargetLocationPanel panel  = (TargetLocationPanel) Wizard.getInstance().getModel().getCorrespondingPanel("TARGETLOCATION_PANEL");
	   panel.setHeaderInfo("Select location for storing selected objects");
	   panel.setLocationText("Select target location");
	   panel.setInfoText("Please include file name with .Zip extension in location.");
	   panel.setPreviousPanelIdentifier(IDENTIFIER);
	   return "TARGETLOCATION_PANEL";
	}

	@Override
	public boolean validate() {
		ExportFilterQueryCreationPanel filterPanel = (ExportFilterQueryCreationPanel) targetPanel;
		String columnName = filterPanel.getColumnName();
		String comparisonCriteria = filterPanel.getComparisonCriteria();
		RunMigration obj = Wizard.getInstance().getMigrationObject();
		// A null column, or one mapped to "None", means no filter: the migration object's filter
		// criteria is cleared and the step passes. Otherwise an operator and a non-empty value are
		// both required, and each missing piece shows its own warning and returns false.
		if( columnName !=null && !columnName.equalsIgnoreCase("None")){
			if(comparisonCriteria!= null) {
				String comparisonValue = filterPanel.getComparisonValue();
				if(comparisonValue !=null && !comparisonValue.equals("")) {
					// A true result from the utility means the value does not fit the chosen
					// column and operator.
					boolean invalid = ExportImportUtil.validateComparisonValueForObjectExport(comparisonValue, obj, columnName, comparisonCriteria);
					if(invalid) {
						JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Please specify a valid value for criteria selected to filter objects.", "Warning", JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
						return false;
					} else {
						return true;
					}
				}else {
					JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Please specify a value for the criteria selected to filter objects.", "Warning", JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
					return false;
				}
					
			} else {
				JOptionPane.showConfirmDialog(Wizard.getInstance().getFrame(), "Please select a comparison criteria to move forward", "Warning", JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
				return false;
			}	
		} else {
			obj.setFilterCriteriaForObjectExport(null);
			return true;
		}
	}

}
