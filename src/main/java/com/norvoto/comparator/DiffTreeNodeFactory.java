package com.norvoto.comparator;

import com.norvoto.migration.ActivityInfoLoader;
import com.norvoto.migration.ClassPathLoader;
import com.norvoto.migration.MigrationConstants;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.RunMigration;
import com.norvoto.ui.MigrationSystemOptionPanelDescriptor;
import com.norvoto.wizard.Wizard;

import java.io.IOException;

/**
 * Factory class to generate tree node according to variation in content of
 * different repositories while comparing two repositories.
 * 
 * 
 */

public class DiffTreeNodeFactory {
	private static DiffTreeNodeFactory _instance;
	private RunMigration objMigration;

	private DiffTreeNodeFactory() {

		objMigration = Wizard.getInstance().getMigrationObject();
		String libFolderPath = null;
		String extFolderPath = null;
		try {

			if (MigrationSystemOptionPanelDescriptor.isWasEnvironment())
			{
				libFolderPath = MigrationUtil.getConfigurationFilePath(
						objMigration.getBuildLocation(),"libs");
			}
			else	
				{
				libFolderPath = MigrationUtil.getConfigurationFilePath(
						objMigration.getBuildLocation(),
						MigrationConstants.LIBFOLDER_PATH);
				}
			extFolderPath = MigrationUtil.getConfigurationFilePath(
					objMigration.getBuildLocation(),
					"ext");

		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
		try {
			if (Wizard.getInstance().getWaitDialog() != null)
				Wizard.getInstance().getWaitDialog().setCurrentTaskInfo(
						"Setting classpath");
			ClassPathLoader.addDirectory(libFolderPath);
				ClassPathLoader.addDirectory(extFolderPath);
		} catch (IOException e) {
			System.out.println("Unable to set Class Path");
		}
		ActivityInfoLoader.getInstance();
	}

	public static DiffTreeNodeFactory getInstance() {
		if (_instance == null) {
			_instance = new DiffTreeNodeFactory();
		}
		return _instance;
	}

	/**
	 * 
	 * Creates the service node.
	 * 
	 * @param value Name of the service table or activity.
	 * @param node Parent of the node.
	 * @param objMigration
	 * @return Returns the service node.
	 * @throws Exception
	 */

	public DiffTreeNode createServiceNode(String value, Object node,
			RunMigration objMigration, String activityName) throws Exception {
		return new ServiceNode(value.toLowerCase(), node, objMigration,
				activityName);
	}

}
