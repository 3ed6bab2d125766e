/*
 * String codes for the numbered choices a user types at menus, one group per menu. The codes
 * repeat across groups, so "1" can mean environment promotion, process-flow objects, backup
 * without logs or export, depending on which menu asked.
 */
package com.norvoto.command;

public class MigrationUtilConstant {
	
	/**
	 * Top-level operation menu.
	 */
	public static final String ENVIRONMENT_PROMOTION = "1";
	public static final String MIGRATION = "2";
	public static final String INSTALL_ACCELERATOR = "3";
	public static final String PATCH_UPDATE = "4";
	
	/**
	 * Which objects an operation covers.
	 */
	public static final String PROCESSFLOW_OBJECTS = "1";
	public static final String ALL_OBJECTS = "2";
	public static final String PROJECTS = "3";
	
	/**
	 * Backup and restore modes.
	 */
	public static final String MIGRATION_BACKUP_WITHOUT_LOGS = "1";
	public static final String MIGRATION_BACKUP_WITH_LOGS = "2";
	public static final String MIGRATION_RESTORE = "3";
	
	/**
	 * Export, compare and deploy step codes.
	 */
	public static final String EXPORT = "1";
	public static final String COMPARE = "2";
	public static final String DEPLOY = "3";
	
	/**
	 * Patch menu.
	 */
	public static final String APPLY_PATCH = "1";
	public static final String REMOVE_PATCH = "2";
	
	/**
	 * Whether configuration files are skipped or included.
	 */
	public static final String SKIP_CONFIGURATION_FILES = "1";
	public static final String INCLUDE_CONFIGURATION_FILES = "2";
	
	/**
	 * Whether selection is made by groups or by projects.
	 */
	public static final String GROUPS_SELECTION ="1";
	public static final String PROJECTS_SELECTION ="2";
	
	/**
	 * Fixed tenant and user account values; the tenant and user constants hold the same string.
	 */
	public static final String FREVVOTENANT ="norvoto";
	public static final String FREVVOUSER ="norvoto";
	public static final String FREVVOUSERPASSWORD ="<FREVVO_USER_PASSWORD>";
	
	/**
	 * Suite or connect product choice.
	 */
	public static final String NORVOTO_SUITE="1";
	public static final String NORVOTO_CONNECT="2";
	
	/**
	 * Object kinds listed under a selection.
	 */
	public static final String TRANSACTION = "1";
	public static final String TEMPLATE="2";
	public static final String WEB_FORM="3";
	
	/**
	 * Internal or external choice.
	 */
	public static final String INTERNAL= "1";
	public static final String EXTERNAL= "2";
	
	
}
