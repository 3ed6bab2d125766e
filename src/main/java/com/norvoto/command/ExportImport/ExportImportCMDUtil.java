/*
 * Runs the migration engine's export, comparison, deployment, backup, restore, accelerator install
 * and patch operations without wizard panels, either from an XML control file or through a
 * numbered console dialogue. Every operation works on the one RunMigration object held by the
 * Wizard singleton. Each sets the operation type, fills the source or target settings through
 * setupSource or setupTarget, fills the object lists, and then calls the engine's invoke method.
 * Export then zips the shared temp directory. Deploy and compare first extract the chosen zip into
 * that same temp directory, and later steps such as retainNewActivites and importFiles read it
 * from there. Console prompts repeat through askUntilValid, askChoice and select until an answer
 * is accepted.
 */
package com.norvoto.command.ExportImport;

import com.norvoto.command.CommandUtil;
import com.norvoto.command.MigrationUtilConstant;
import com.norvoto.comparator.XMLManipulatorUsingVTD;
import com.norvoto.migration.ExportImportUtil;
import com.norvoto.migration.GroupObject;
import com.norvoto.migration.MigrationConstants;
import com.norvoto.migration.MigrationUtil;
import com.norvoto.migration.PartnerObject;
import com.norvoto.migration.RunMigration;
import com.norvoto.migration.StartStopHSQLServer;
import com.norvoto.migration.UserObject;
import com.norvoto.migration.XmlUtils;
import com.norvoto.ui.ConnectSourceLocationPanelDescriptor;
import com.norvoto.ui.MigrationSystemOptionPanelDescriptor;
import com.norvoto.wizard.Wizard;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Runs the export, compare, deploy, backup, restore, accelerator and patch operations without the
 * wizard panels: from an XML file (-export, -import, -patch) or by asking on the console (-console).
 */
public class ExportImportCMDUtil {

	/** One step of a console dialogue that is asked again until it runs without an exception. */
	private interface Answer {
		/**
		 * Throwing rejects the answer: askUntilValid prints the message and asks the same prompt
		 * again, so a step that throws after setting part of the state is simply run again with
		 * the next answer.
		 */
		void accept(String answer) throws Exception;
	}

	/**
	 * The class keeps no fields; every method reads and writes the RunMigration of
	 * Wizard.getInstance().
	 */
	public ExportImportCMDUtil() {
	}

	// ------------------------------------------------------------------ XML modes

	/**
	 * A file is a Connect export when it lists transactions, templates or web forms, or when its
	 * root element has type="connect".
	 */
	public boolean isConnectExport(String xmlFile) throws Exception {
		// parseRequired throws when the file does not exist, so a wrong path fails here instead of
		// being taken for a suite export.
		Document doc = parseRequired(xmlFile);
		// Any one of the four tests is enough. The type attribute is compared ignoring case, and
		// the three element tests search the whole document, not only the root's direct children.
		return MigrationConstants.CONNECT.equalsIgnoreCase(doc.getDocumentElement().getAttribute("type"))
				|| doc.getElementsByTagName(MigrationConstants.TRANSACTIONS).getLength() > 0
				|| doc.getElementsByTagName(MigrationConstants.TRANSACTION_TEMPLATES).getLength() > 0
				|| doc.getElementsByTagName(MigrationConstants.WEB_FORMS).getLength() > 0;
	}

	public void createExportFromXml(String xmlFile, String sourceLocation, String targetLocation) throws Exception {
		Document doc = parseRequired(xmlFile);
		// A location given on the command line wins over the file's SourceLocation and
		// TargetLocation elements; required trims the value and throws when both are missing or
		// blank.
		String installDir = required(sourceLocation != null ? sourceLocation : text(doc, "SourceLocation"), "SourceLocation");
		String zip = required(targetLocation != null ? targetLocation : text(doc, "TargetLocation"), "TargetLocation");
		RunMigration rm = Wizard.getInstance().getMigrationObject();
		rm.setBuildType("SUITE");
		Wizard.getInstance().setOperationType(Wizard.EXPORT);
		// setupSource checks the install directory, loads the database settings, and opens and
		// closes a source connection, so a bad path or a stopped database fails before any group
		// is read.
		setupSource(rm, installDir, false);

		Element config = first(doc, MigrationConstants.CONFIGURATION_TAG);
		String typeName = config == null ? "" : config.getAttribute("exportType");
		// Example: exportType="Projects" gives 4 and "processflows" gives 1. Any other value, a
		// missing attribute or a missing Configuration element gives 2.
		int exportType = "processflows".equalsIgnoreCase(typeName) ? 1 : "projects".equalsIgnoreCase(typeName) ? 4 : 2;
		rm.setExportType(exportType);

		// The source group list is fetched once, with mode 1 as in every source-side call here,
		// and each Group element is then matched against it by name.
		Object[] allGroups = ExportImportUtil.getGroupList(1, rm);
		NodeList groupNodes = doc.getElementsByTagName(MigrationConstants.GROUP_NODE);
		List<Element> groupElements = new ArrayList<Element>();
		List<Object> groups = new ArrayList<Object>();
		for (int i = 0; i < groupNodes.getLength(); i++) {
			Element g = (Element) groupNodes.item(i);
			// Groups marked export="no" are skipped. groupElements and groups grow together, so
			// index i of one always belongs to index i of the other; the later loops rely on this.
			if ("no".equalsIgnoreCase(g.getAttribute(MigrationConstants.EXPORT_ATTRIBUTE)))
				continue;
			groupElements.add(g);
			// With a single name, byName returns a one-element array or throws when the group is
			// unknown, so [0] is always the match.
			groups.add(byName(Arrays.asList(allGroups), Arrays.asList(g.getAttribute("name")), "Group")[0]);
		}
		if (groups.isEmpty())
			throw new Exception("No group to export in " + xmlFile);

		// Maps each group name to the texts of its User descendants; only groups with at least one
		// User get an entry.
		Map<String, List<String>> userPatterns = new HashMap<String, List<String>>();
		for (int i = 0; i < groupElements.size(); i++) {
			List<String> users = childTexts(groupElements.get(i), "User");
			if (!users.isEmpty())
				userPatterns.put(((GroupObject) groups.get(i)).getGroupName(), users);
		}
		// setGroupUserMap is called only when at least one group lists users.
		if (!userPatterns.isEmpty()) {
			Map<String, List<UserObject>> groupUserMap = new HashMap<String, List<UserObject>>();
			for (Object g : groups)
				if (userPatterns.containsKey(((GroupObject) g).getGroupName()))
					groupUserMap.put(((GroupObject) g).getGroupName(), ExportImportUtil.getUserListForExport((GroupObject) g, userPatterns));
			rm.setGroupUserMap(groupUserMap);
		}

		// One group at a time, so each group gets its own services, flows, projects and activities.
		for (int i = 0; i < groups.size(); i++) {
			GroupObject group = (GroupObject) groups.get(i);
			Element g = groupElements.get(i);
			// Each pass sets the group and its service tables again. The process-flow or project
			// list is set only for its own export type, and the activity map is set on every pass.
			rm.setGroupList(new Object[] { group });
			List<Object> services = ExportImportUtil.fetchServicesList(group);
			rm.setServicesList(ExportImportUtil.getTablesFromService(services.toArray()).toArray());
			if (exportType == 1) {
				List<String> flows = childNames(g, "ProcessFlow");
				// With no ProcessFlow children, null is passed instead of calling byName, which
				// throws on an empty name list. Projects have no such guard, so a project export
				// whose group lists no Project ends with byName's "No project is selected."
				// exception.
				rm.setProcessFlowList(flows.isEmpty() ? null : byName(ExportImportUtil.fetchProcessFlow(group), flows, "Process flow"));
			} else if (exportType == 4) {
				rm.setProjectList(byName(ExportImportUtil.fetchProject(group), childNames(g, "Project"), "Project"));
			}
			// activityMap returns null when the group has no activityId attribute or no Activities
			// block carries that id.
			rm.setServiceMap(activityMap(doc, g.getAttribute(MigrationConstants.ACTIVITY_ID_ATTRIBUTE)));
			Wizard.getInstance().getLogs().append("Starting export of group " + group.getGroupName() + " at " + new Date());
			// invokeExport gets true only on the first pass and false on every later group.
			rm.invokeExport(i == 0);
		}
		// The extra kernel files and folders are copied into the temp directory after all groups
		// are exported and before zipExport packs that directory.
		copyExtraFiles(doc, installDir);
		zipExport(rm, zip);
	}

	public void createConnectExportFromXml(String xmlFile, String sourceLocation, String targetLocation) throws Exception {
		Document doc = parseRequired(xmlFile);
		String installDir = required(sourceLocation != null ? sourceLocation : text(doc, "SourceLocation"), "SourceLocation");
		String zip = required(targetLocation != null ? targetLocation : text(doc, "TargetLocation"), "TargetLocation");
		RunMigration rm = Wizard.getInstance().getMigrationObject();
		rm.setBuildType("CONNECT");
		Wizard.getInstance().setOperationType(Wizard.EXPORT);
		setupSource(rm, installDir, true);
		// Connect exports always use the group fetched under the name Group_1.
		rm.setGroupList(ExportImportUtil.fetchConnectGroup("Group_1").toArray());

		Element transactions = first(doc, MigrationConstants.TRANSACTIONS);
		Element templates = first(doc, MigrationConstants.TRANSACTION_TEMPLATES);
		Element webForms = first(doc, MigrationConstants.WEB_FORMS);
		// Only one kind is exported. Transactions win over Templates, and Templates win over
		// WebForms, whatever their order in the file.
		if (transactions != null) {
			rm.setExportType(8);
			// Any owner other than the external constant, including a missing owner attribute,
			// counts as internal.
			boolean internal = !MigrationConstants.EXTERNAL.equalsIgnoreCase(transactions.getAttribute("owner"));
			rm.isInternalPartner(internal);
			List<String> partnerNames = new ArrayList<String>();
			NodeList partnerNodes = transactions.getElementsByTagName(MigrationConstants.PARTNER);
			for (int i = 0; i < partnerNodes.getLength(); i++)
				partnerNames.add(((Element) partnerNodes.item(i)).getAttribute("name"));
			// Example: an internal owner with no Partner element throws "No partner is listed"; an
			// external owner with two Partner elements throws "You can select only one partner."
			if (partnerNames.isEmpty() || (!internal && partnerNames.size() > 1))
				throw new Exception(internal ? "No partner is listed in " + xmlFile : "You can select only one partner.");
			Object[] partners = byName(ExportImportUtil.fetchPartners("AC_COMPANY", internal), partnerNames, "Partner");
			rm.setPartnerList(partners);
			// The include flag accepts "true" or "yes" in any case; anything else, including a
			// missing attribute, is false.
			rm.setPartnerIncluded("true".equalsIgnoreCase(transactions.getAttribute(MigrationConstants.INCLUDE_PARTNER))
					|| "yes".equalsIgnoreCase(transactions.getAttribute(MigrationConstants.INCLUDE_PARTNER)));
			List<Object> all = partnerTransactions(partners);
			List<String> names = childNames(transactions, MigrationConstants.TRANSACTION);
			// With no Transaction children, every transaction of every listed partner is exported;
			// otherwise each named transaction must exist among them.
			rm.setTransactionList(names.isEmpty() ? all.toArray() : byName(all, names, "Transaction"));
		} else if (templates != null) {
			rm.setExportType(7);
			rm.setService(ExportImportUtil.getTableFromService("TransactionTemplate"));
			rm.setTransactionList(byName(ExportImportUtil.fetchTransactions(MigrationConstants.AC_TRANSACTION_TEMPLATE),
					childNames(templates, MigrationConstants.TRANSACTION_TEMPLATE), "Template"));
		} else if (webForms != null) {
			rm.setExportType(9);
			rm.setWebFormList(byName(ExportImportUtil.fetchWebForms(null), childNames(webForms, MigrationConstants.WEBFORM), "Web form"));
		} else {
			throw new Exception("No Transactions, Templates or WebForms element in " + xmlFile);
		}
		Wizard.getInstance().getLogs().append("Starting export of objects at " + new Date());
		rm.invokeExport(true);
		copyExtraFiles(doc, installDir);
		zipExport(rm, zip);
	}

	/**
	 * Deploys a zip from the XML file. The two locations are the install directory and the zip in
	 * either order (the help text names the install directory first); the existing zip file is told
	 * apart from the directory.
	 */
	public static void importObjectsFromXml(String xmlFile, String sourceLocation, String targetLocation) throws Exception {
		Document doc = parseRequired(xmlFile);
		String locationA = required(sourceLocation != null ? sourceLocation : text(doc, "SourceLocation"), "SourceLocation");
		String locationB = required(targetLocation != null ? targetLocation : text(doc, "TargetLocation"), "TargetLocation");
		// Example: with a directory D and a zip Z, passing (D, Z) leaves aIsZip false, so zip is Z
		// and installDir is D. Passing (Z, D) finds an existing zip first and swaps the roles.
		boolean aIsZip = new File(locationA).isFile() && ConnectSourceLocationPanelDescriptor.isZipFile(new File(locationA));
		String zip = aIsZip ? locationA : locationB;
		String installDir = aIsZip ? locationB : locationA;
		// checkZip throws unless the path is an existing file that isZipFile accepts, before the
		// temp directory is cleaned.
		checkZip(zip);

		RunMigration rm = Wizard.getInstance().getMigrationObject();
		// The temp directory is cleaned before extraction. getExportZipType takes no argument and
		// is read right after the zip is extracted there.
		MigrationUtil.cleanTempDir();
		MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), zip);
		int zipType = MigrationUtil.getExportZipType();
		// Zip types 7, 8 and 9 are the ones the Connect export sets for templates, transactions
		// and web forms. These take operation 14; all other types take the suite path with
		// operation 3.
		boolean connect = zipType == 7 || zipType == 8 || zipType == 9;
		rm.setBuildType(connect ? "CONNECT" : "SUITE");
		int op = connect ? 14 : 3;
		Wizard.getInstance().setOperationType(op);
		rm.setZipFilePath(zip);
		rm.setZipType(zipType);
		// Because the zip is marked as extracted, runDeploy passes false to invokeImport.
		rm.setZipExtracted(true);
		if (connect)
			rm.setPartnerFolder(MigrationUtil.getPartnerFolder(zip));
		// setupTarget runs after the zip settings are stored; it loads the target database
		// settings and opens and closes a target connection.
		setupTarget(rm, installDir, op, connect);

		if (!connect) {
			List<String> names = new ArrayList<String>();
			// A project zip (type 4) takes its names from Project elements and any other suite zip
			// from Group elements. When none are listed, every object the zip offers is deployed.
			NodeList nodes = doc.getElementsByTagName(zipType == 4 ? "Project" : MigrationConstants.GROUP_NODE);
			for (int i = 0; i < nodes.getLength(); i++)
				names.add(((Element) nodes.item(i)).getAttribute("name"));
			if (zipType == 4) {
				Object[] projects = ExportImportUtil.getProjectList(2, rm, null);
				rm.setProjectList(names.isEmpty() ? projects : byName(Arrays.asList(projects), names, "Project"));
			} else {
				Object[] groups = ExportImportUtil.getGroupList(2, rm);
				rm.setGroupList(names.isEmpty() ? groups : byName(Arrays.asList(groups), names, "Group"));
			}
		}
		String userName = text(doc, "UserName");
		if (userName != null)
			Wizard.getInstance().getLogs().append("User Name: " + userName);
		String overrideUser = text(doc, "OverrideUser");
		if (overrideUser != null) {
			// Connect deployments look the name up among the IT users and suite ones among the
			// override users. The match ignores case, and when two users match, the last one wins.
			List<UserObject> users = connect ? ExportImportUtil.fetchItUsers() : ExportImportUtil.fetchOverrideUsers();
			UserObject user = null;
			for (UserObject u : users)
				if (overrideUser.equalsIgnoreCase(u.getUserName()))
					user = u;
			if (user == null)
				throw new Exception("User '" + overrideUser + "' not found at the target");
			setOverrideUser(rm, user, connect);
		}
		String retainXml = text(doc, "RetainXML");
		if (retainXml != null) {
			// The retain file must exist and hold at least one retain element; otherwise the
			// deployment stops before anything is imported.
			if (getXmlDocument(retainXml) == null || getXmlDocument(retainXml).getElementsByTagName("retain").item(0) == null)
				throw new Exception("Invalid retain XML file " + retainXml);
			// retainXMLLocation is a static field read elsewhere. For Connect, the rows of new
			// activities are removed from the extracted zip right now, before the deployment reads
			// it.
			MigrationUtil.retainXMLLocation = retainXml;
			if (connect)
				retainNewActivites(retainXml);
		}
		String lock = text(doc, "LockTargetData");
		// Only "yes" or "true", in any case, locks the target data; a missing element gives false.
		rm.setLockTargetData("yes".equalsIgnoreCase(lock) || "true".equalsIgnoreCase(lock));
		Element permission = first(doc, "OverridePermission");
		if (permission != null) {
			// The permission text is stored trimmed. The skip attribute is split on commas with
			// blank parts dropped, so "A, ,B" gives [A, B] and a missing attribute gives an empty
			// list.
			rm.setOverridePermission(permission.getTextContent().trim());
			List<String> skip = new ArrayList<String>();
			for (String s : permission.getAttribute(MigrationConstants.SKIP_SERVICES_OVERRIDE_PERMISSION).split(","))
				if (!s.trim().isEmpty())
					skip.add(s.trim());
			rm.setSkipOverridePermissionForServices(skip);
		}
		String projectGroup = text(doc, "OverrideProjectGroup");
		if (projectGroup != null)
			rm.setOverrideProjectGroup(projectGroup);
		// Shared with the console deploy; logs start, end and the engine's success message.
		runDeploy(rm);
	}

	/**
	 * Applies (mode other than "Recovery") or removes ("Recovery") the patch files of a patch XML
	 * file. Leaves operation type 13 when it succeeds and throws when it fails. From the GUI the
	 * install directory and removal mode come from the wizard panels instead of the file.
	 */
	public static void patchOperationFromXML(String patchXmlFile) throws Exception {
		Wizard wizard = Wizard.getInstance();
		// The operation type is set here and again after every patch succeeds; the database
		// loaders below receive op instead.
		wizard.setOperationType(Wizard.APPLYQUICKUPGRADEPATCHPACKAGE);
		RunMigration rm = wizard.getMigrationObject();
		Document doc = parseRequired(patchXmlFile);
		Element patch = first(doc, "Patch");
		if (patch == null)
			throw new Exception("No Patch element in " + patchXmlFile);
		boolean fromGui = wizard.isRequestFromGUI();
		// From the GUI, the install directory is the build location the panels already stored;
		// otherwise it is the file's TargetLocation, which must be present.
		String installDir = required(fromGui ? rm.getBuildLocation() : text(doc, "TargetLocation"), "TargetLocation");
		boolean remove = "Recovery".equalsIgnoreCase(patch.getAttribute("mode"));
		int op = remove ? 10 : 9;
		// configFile throws when server-configure.properties cannot be found, before the operation
		// type or any setting is changed.
		String cfg = configFile(installDir);
		// From here on the type is 9 for applying or 10 for removal. When an exception escapes, it
		// stays at that value, because the reset at the end is skipped.
		wizard.setOperationType(op);
		try {
			if (remove) {
				String removalMode = fromGui ? rm.getPatchRemovalMode() : text(doc, "RecoveryMode");
				// Without RecoveryMode (or a GUI value), the removal mode defaults to "Recovery".
				rm.setPatchRemovalMode(removalMode == null ? "Recovery" : removalMode);
			}
			rm.setPropertiesFilePath(cfg);
			rm.setDatabaseInfo(cfg, op);
			rm.setLogDatabaseInfo(cfg, op);
			rm.setBuildLocation(installDir);
			// The field takes the method's answer for this configuration; the separate archive-log
			// settings are loaded only when it is true.
			rm.isArchiveLogDBSeparate = rm.isArchiveLogDBSeparate(cfg);
			if (rm.isArchiveLogDBSeparate)
				rm.setArchiveLogDatabaseInfo(cfg, op);
			rm.loadQuartzDatabaseInfo(MigrationUtil.getConfigurationFilePath(installDir, MigrationConstants.QUARTZ_CONFIG_PATH), op);
			// A target of type 1 is handled as the embedded HSQLDB. It must report version 1.8.0,
			// gets the version check outside WAS, and is started from the install directory.
			if (rm.getTargetDatabaseType() == 1) {
				if (!"1.8.0".equalsIgnoreCase(MigrationUtil.returnHSQLVersion(installDir)))
					throw new Exception("\"Patch Update\" operation cannot be performed if the backend database is HSQLDB 1.7.");
				if (!MigrationSystemOptionPanelDescriptor.isWasEnvironment())
					MigrationUtil.checkHSQLVersion(installDir);
				StartStopHSQLServer.startHSQLServer(new File(installDir), rm);
			}
			// The connection is opened only to prove the database is reachable. finally closes it
			// even when opening throws, and the exception still propagates to the catch below.
			try {
				rm.initializeTargetConnection();
			} finally {
				rm.closeTargetConnections();
			}
			// The log database is started only when it is embedded (type 1) and is then checked
			// the same way.
			if (rm.getLogTargetDatabaseType() == 1)
				StartStopHSQLServer.startLogHSQLServer(new File(installDir), rm);
			try {
				rm.initializeLogTargetConnection();
			} finally {
				rm.closeLogTargetConnections();
			}
			String update = text(doc, "UpdateDatabase");
			// A missing UpdateDatabase element, or any value other than "no" or "false", means the
			// database is updated.
			rm.setDatabaseUpdate(!"no".equalsIgnoreCase(update) && !"false".equalsIgnoreCase(update));
			List<String> patchFiles = childTexts(patch, "PatchFile");
			if (patchFiles.isEmpty())
				throw new Exception("No PatchFile element in " + patchXmlFile);
			// each PatchFile gets the RecoveryFile at its own position
			List<String> recoveryFiles = childTexts(patch, "RecoveryFile");
			for (int i = 0; i < patchFiles.size(); i++) {
				String patchFile = patchFiles.get(i);
				if (!MigrationUtil.isPatchFileValid(patchFile, op))
					throw new Exception("Invalid patch file " + patchFile);
				rm.setZipFilePath(patchFile);
				// Example: with three PatchFile elements and one RecoveryFile, the first patch
				// gets that recovery file and the second and third get null. In removal mode every
				// patch gets null.
				rm.setRecoveryPatchFilePath(remove || i >= recoveryFiles.size() ? null : recoveryFiles.get(i));
				// the patch before stopped the embedded databases after updating them
				if (i > 0 && rm.getDatabaseUpdate()) {
					if (rm.getTargetDatabaseType() == 1)
						StartStopHSQLServer.startHSQLServer(new File(installDir), rm);
					if (rm.getLogTargetDatabaseType() == 1)
						StartStopHSQLServer.startLogHSQLServer(new File(installDir), rm);
				}
				// Checked before every patch file, so events started during a run stop it before
				// the next patch.
				if (rm.isEventActivated())
					throw new Exception("Events are active on the target system; stop them before the patch operation.");
				wizard.getLogs().append((remove ? "Starting applying recovery patch " : "Starting applying patch ") + patchFile + " to target build at " + new Date());
				rm.invokePatchOperation(false);
				wizard.getLogs().append((remove ? "Recovery patch " : "Patch ") + patchFile + " successfully applied to target build. " + new Date());
			}
		} catch (Exception e) {
			// Every failure, including validation errors, is logged with its reason and rethrown
			// unchanged, so the caller sees the original exception.
			wizard.getLogs().append((remove ? "Unable to apply the recovery patch file. Reason: " : "Unable to apply the patch file. Reason: ") + e.getMessage());
			throw e;
		}
		// Reached only when every patch file succeeded.
		wizard.setOperationType(Wizard.APPLYQUICKUPGRADEPATCHPACKAGE);
	}

	// ------------------------------------------------------------------ console operations

	public static void exportObjects() throws Exception {
		RunMigration rm = Wizard.getInstance().getMigrationObject();
		// The connect flag depends on the build type the caller stored before this call.
		boolean connect = rm.getBuildType() == "CONNECT";
		Wizard.getInstance().setOperationType(Wizard.EXPORT);
		// setupSource is retried with each new answer until the source settings load and the
		// connection test passes.
		askUntilValid("Enter " + Wizard.COMPANY_NAME + " installation path of the source system up to \"" + Wizard.COMPANY_SERVER_NAME
				+ "\" folder. Please start the backend database for the source system (if it is embedded, start the kernel).",
				answer -> setupSource(rm, answer, connect));
		if (connect)
			selectConnectObjects(rm);
		else
			selectSuiteObjects(rm);
		// targetZip rejects a directory and appends .zip when the name lacks it.
		askUntilValid("Select location for storing selected objects. Please include file name with .zip extension.",
				answer -> rm.setZipFilePath(targetZip(answer)));
		Wizard.getInstance().getLogs().append("Starting export of objects at " + new Date());
		rm.invokeExport(true);
		// zipExport throws "No data found in the source" instead of writing an empty zip.
		zipExport(rm, rm.getZipFilePath());
	}

	public static void promoteObjects() throws Exception {
		RunMigration rm = Wizard.getInstance().getMigrationObject();
		boolean connect = rm.getBuildType() == "CONNECT";
		Wizard.getInstance().setOperationType(Wizard.PROMOTE);
		// A rejected answer reaches none of the state changes; once the zip passes the check, it
		// is extracted into a freshly cleaned temp directory and its type is read from there.
		askUntilValid("Enter the path of the exported zip file.", answer -> {
			checkZip(answer);
			rm.setZipFilePath(answer);
			MigrationUtil.cleanTempDir();
			MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), answer);
			rm.setZipType(MigrationUtil.getExportZipType());
		});
		// Operation 2 is passed. For it, setupTarget tests only the main target connection,
		// because log connections are tested only for operations 6 and 12.
		askUntilValid("Enter " + Wizard.COMPANY_NAME + " installation path of the target system up to \"" + Wizard.COMPANY_SERVER_NAME + "\" folder.",
				answer -> setupTarget(rm, answer, 2, connect));
		int zipType = rm.getZipType();
		if (connect) {
			// The Connect choices come from the folder names of the extracted zip. The zip type
			// decides where the selection is stored: 8 sets transactions, 7 sets templates, and
			// any other type sets web forms.
			Object[] objects = MigrationUtil.getObjectsToDisplay(ExportImportUtil.getConnectFolderNamesFromZip(MigrationUtil.getTempDirPath()), zipType);
			Object[] selected = select("Select the objects to compare", Arrays.asList(objects), false);
			if (zipType == 8)
				rm.setTransactionList(selected);
			else if (zipType == 7)
				rm.setTemplateList(selected);
			else
				rm.setWebFormList(selected);
		} else if (zipType == 4) {
			rm.setProjectList(select("Select the projects to compare", Arrays.asList(ExportImportUtil.getProjectList(2, rm, null)), false));
			// the report lists groups; a project zip gives the groups it holds
			Object[] groups = ExportImportUtil.getGroupList(2, rm);
			// A null group list is replaced by an empty array.
			rm.setGroupList(groups == null ? new Object[0] : groups);
		} else {
			rm.setGroupList(select("Select the groups to compare", Arrays.asList(ExportImportUtil.getGroupList(2, rm)), false));
		}
		// The export type is set to the zip type, so the comparison works on the kind of objects
		// the zip holds.
		rm.setExportType(zipType);
		askUntilValid("Enter the path of the comparison report file (.xml).", answer -> {
			File report = new File(answer);
			if (report.isDirectory())
				throw new Exception("Please include the file name.");
			// An existing report file is deleted before the path is stored; for a missing file,
			// delete just returns false.
			report.delete();
			rm.setXmlFilePath(answer);
		});
		Wizard.getInstance().getLogs().append("Starting comparison of source and target objects at " + new Date());
		rm.invokePromote();
		Wizard.getInstance().getLogs().append("Comparison report created at " + rm.getXmlFilePath());
	}

	public static void importObjects() throws Exception {
		RunMigration rm = Wizard.getInstance().getMigrationObject();
		boolean connect = rm.getBuildType() == "CONNECT";
		// Same mapping as importObjectsFromXml: 14 for Connect and 3 for suite.
		int op = connect ? 14 : 3;
		Wizard.getInstance().setOperationType(op);
		// The zip is checked, extracted and typed before the target is asked for, and a Connect
		// zip also gets its partner folder.
		askUntilValid("Enter the path of the zip file to deploy.", answer -> {
			checkZip(answer);
			rm.setZipFilePath(answer);
			MigrationUtil.cleanTempDir();
			MigrationUtil.extractZipFile(MigrationUtil.getTempDirPath(), answer);
			rm.setZipType(MigrationUtil.getExportZipType());
			rm.setZipExtracted(true);
			if (connect)
				rm.setPartnerFolder(MigrationUtil.getPartnerFolder(answer));
		});
		askUntilValid("Enter " + Wizard.COMPANY_NAME + " installation path of the target system up to \"" + Wizard.COMPANY_SERVER_NAME + "\" folder.",
				answer -> setupTarget(rm, answer, op, connect));
		if (!connect) {
			if (rm.getZipType() == 4)
				rm.setProjectList(select("Select the projects to deploy", Arrays.asList(ExportImportUtil.getProjectList(2, rm, null)), false));
			else
				rm.setGroupList(select("Select the groups to deploy", Arrays.asList(ExportImportUtil.getGroupList(2, rm)), false));
			// Suite deployments log the name the user types; Connect deployments ask for the
			// retain file instead.
			Wizard.getInstance().getLogs().append("User Name: " + ask("Enter your name."));
		} else {
			askUntilValid("Enter the path of the retain XML file, or \"no\" to deploy without retaining target values.", answer -> {
				// "no" in any case accepts the answer without setting a retain file; any other
				// answer must name a valid retain file.
				if ("no".equalsIgnoreCase(answer))
					return;
				Document retain = getXmlDocument(answer);
				if (retain == null || retain.getElementsByTagName("retain").item(0) == null)
					throw new Exception("Please select a valid retain XML file.");
				MigrationUtil.retainXMLLocation = answer;
				retainNewActivites(answer);
			});
		}
		List<UserObject> users = connect ? ExportImportUtil.fetchItUsers() : ExportImportUtil.fetchOverrideUsers();
		System.out.println(connect ? MigrationConstants.INFO_TEXT_MESSGAE_CONNECT : MigrationConstants.INFO_TEXT_MESSGAE_AIS);
		// When no users are found, the message is printed and no override user is set.
		if (users == null || users.isEmpty()) {
			System.out.println(MigrationConstants.NO_IT_USERS_AVAILABLE);
		} else {
			List<Object> choices = new ArrayList<Object>(users);
			// selectOptional returns null when the user types "no".
			Object[] user = selectOptional(MigrationConstants.SELECT_A_USER + " (or \"no\" to skip)", choices);
			if (user != null)
				setOverrideUser(rm, (UserObject) user[0], connect);
		}
		runDeploy(rm);
	}

	public static void createBackup() throws Exception {
		RunMigration rm = Wizard.getInstance().getMigrationObject();
		Wizard.getInstance().setOperationType(Wizard.OFFLINEMIGRATIONBACKUP);
		askUntilValid("Enter " + Wizard.COMPANY_NAME + " installation path of the source system up to \"" + Wizard.COMPANY_SERVER_NAME
				+ "\" folder. Please start the backend database for the source system (if it is embedded, start the kernel).",
				answer -> setupSource(rm, answer, false));
		askUntilValid("Enter the path of the backup zip file.", answer -> rm.setZipFilePath(targetZip(answer)));
		// The yes/no answer is stored as the string "yes" or "no".
		rm.setOptionalFiles(askYesNo("Do you want to backup the optional files? (yes/no)") ? "yes" : "no");
		Wizard.getInstance().getLogs().append("Starting creation of backup at " + new Date());
		rm.invokeCreateBackup();
		// After the engine runs, the temp directory must hold data; otherwise no zip is written
		// and the operation fails.
		if (MigrationUtil.isDirEmpty(new File(MigrationUtil.getTempDirPath())))
			throw new Exception("No data found in the source");
		MigrationUtil.createZipFile(MigrationUtil.getTempDirPath(), rm.getZipFilePath());
		Wizard.getInstance().getLogs().append("Backup created successfully at " + new Date());
	}

	public static void restoreBackup() throws Exception {
		RunMigration rm = Wizard.getInstance().getMigrationObject();
		Wizard.getInstance().setOperationType(Wizard.OFFLINEMIGRATIONRESTOREALL);
		String choice = askChoice("1. Skip Configuration Files\n2. Include Configuration Files",
				MigrationUtilConstant.SKIP_CONFIGURATION_FILES, MigrationUtilConstant.INCLUDE_CONFIGURATION_FILES);
		// Only the include-configuration choice sets intraVersion to true.
		rm.setIntraVersion(MigrationUtilConstant.INCLUDE_CONFIGURATION_FILES.equals(choice));
		askUntilValid("Enter the path of the backup zip file.", answer -> {
			checkZip(answer);
			rm.setZipFilePath(answer);
		});
		askUntilValid("Enter " + Wizard.COMPANY_NAME + " installation path of the target system up to \"" + Wizard.COMPANY_SERVER_NAME + "\" folder.",
				answer -> setupTarget(rm, answer, 6, false));
		Wizard.getInstance().getLogs().append("Starting restoring data to target at " + new Date());
		String zip = rm.getZipFilePath();
		// The table and log table names come from the zip path itself; getDataFileNames takes no
		// argument.
		rm.invokeRestore(6, MigrationUtil.getTableNamesFromZip(zip), MigrationUtil.getLogTableNamesFromZip(zip), MigrationUtil.getDataFileNames());
		Wizard.getInstance().getLogs().append("Data restored successfully at " + new Date() + ".\nPlease restart the Kernel and Webrunner.");
	}

	public static void installAccelerator() throws Exception {
		RunMigration rm = Wizard.getInstance().getMigrationObject();
		Wizard.getInstance().setOperationType(Wizard.INSTALLACCELERATOR);
		askUntilValid("Enter the path of the accelerator zip file.", answer -> {
			checkZip(answer);
			rm.setZipFilePath(answer);
		});
		askUntilValid("Enter " + Wizard.COMPANY_NAME + " installation path of the target system up to \"" + Wizard.COMPANY_SERVER_NAME + "\" folder.",
				answer -> setupTarget(rm, answer, 12, false));
		boolean otherDatabase = false;
		// A single pass over the entries. Any entry whose name contains the other-database file
		// name sets the flag, and every entry ending in Solution.xml is parsed and asked for.
		try (ZipFile zipFile = new ZipFile(rm.getZipFilePath())) {
			for (java.util.Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (entry.getName().contains(MigrationConstants.OTHER_DATABASE_FILE))
					otherDatabase = true;
				if (entry.getName().endsWith("Solution.xml")) {
					try (InputStream in = zipFile.getInputStream(entry)) {
						Map<String, String> properties = askSolutionProperties(XmlUtils.parse(new InputSource(in)));
						// Each non-empty property map is passed to setProperties in turn, one call
						// per Solution.xml entry.
						if (!properties.isEmpty())
							rm.setProperties(properties);
					}
				}
			}
		}
		// The other-database settings are loaded only after the whole zip has been scanned.
		if (otherDatabase)
			rm.setOtherDatabaseInfo();
		Wizard.getInstance().getLogs().append("Starting deploying accelerator to target at " + new Date());
		rm.invokeSolutionDeployment(false);
		Wizard.getInstance().getLogs().append("Accelerator deployed successfully at " + new Date());
		String message = rm.getObjectSuccessDeploymentMessage();
		// The engine's message is logged only when it is non-empty.
		if (message != null && !message.isEmpty())
			Wizard.getInstance().getLogs().append(message);
	}

	// ------------------------------------------------------------------ helpers called by the engine and the GUI

	/** Connects to the target backend database, starting the embedded one when it is not running. */
	public static void validateDBConnection(RunMigration migration, String installDir) throws Exception {
		try {
			// Any exception on the first attempt is taken to mean the embedded database is not
			// running. A failure on the second attempt propagates.
			migration.initializeTargetConnection();
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Starting the embedded backend database of " + installDir);
			StartStopHSQLServer.startHSQLServer(new File(installDir), migration);
			// Marks the server as one this call started.
			migration.setEmbeddedServerToBeShutDown(true);
			migration.initializeTargetConnection();
		}
	}

	/** Connects to the target log database, starting the embedded one when it is not running. */
	public static void validateLogDBConnection(RunMigration migration, String installDir) throws Exception {
		try {
			migration.initializeLogTargetConnection();
		} catch (Exception e) {
			Wizard.getInstance().getLogs().append("Starting the embedded log database of " + installDir);
			StartStopHSQLServer.startLogHSQLServer(new File(installDir), migration);
			// Same pattern as validateDBConnection, for the log database.
			migration.setEmbeddedLogServerToBeShutDown(true);
			migration.initializeLogTargetConnection();
		}
	}

	/** Parses an XML file; null when the file does not exist. */
	public static Document getXmlDocument(String xmlPath) throws Exception {
		File file = new File(xmlPath);
		if (!file.isFile())
			return null;
		return XmlUtils.parse(file);
	}

	/**
	 * Reads PasswordFieldConfiguration.xml (class path, else the working directory):
	 * jdoentity@name/@columns/@continueOnError give the encrypted columns of each table, and the
	 * Property names of propertiesFiles/file@location the encrypted keys of quartz.properties and
	 * server-configure.properties. Without the file the maps stay empty.
	 */
	public static void loadPasswordConfigurationXml(RunMigration migration) throws Exception {
		Map<String, String> columns = new HashMap<String, String>();
		Map<String, String> quartz = new HashMap<String, String>();
		Map<String, String> serverConfigure = new HashMap<String, String>();
		String name = MigrationConstants.PASSWORD_CONFIGURATION_XML_FILENAME;
		// The class-path resource wins; the working-directory file is read only when the resource
		// is missing.
		InputStream in = ExportImportCMDUtil.class.getClassLoader().getResourceAsStream("com/norvoto/datafile/" + name);
		File local = new File(System.getProperty("user.dir"), name);
		Document doc = null;
		if (in != null) {
			try {
				doc = XmlUtils.parse(new InputSource(in));
			} finally {
				// The stream is closed even when parsing throws.
				in.close();
			}
		} else if (local.isFile()) {
			doc = XmlUtils.parse(local);
		} else {
			Wizard.getInstance().getLogs().append(name + " not found; no password columns are re-encrypted.");
		}
		if (doc != null) {
			NodeList entities = doc.getElementsByTagName(MigrationConstants.JDOENTITYTAG);
			for (int i = 0; i < entities.getLength(); i++) {
				Element e = (Element) entities.item(i);
				String continueOnError = e.getAttribute("continueOnError");
				// Example: columns="pwd,secret" with continueOnError="true" gives
				// "pwd,secret$true"; without the attribute the value is just "pwd,secret". A
				// repeated table name keeps the last entry.
				columns.put(e.getAttribute(MigrationConstants.NAME), e.getAttribute("columns")
						+ (continueOnError.isEmpty() ? "" : "$" + continueOnError));
			}
			NodeList files = doc.getElementsByTagName("file");
			for (int i = 0; i < files.getLength(); i++) {
				Element file = (Element) files.item(i);
				String location = file.getAttribute(MigrationConstants.LOCATION);
				// Property files other than these two get a null target, which ends the inner loop
				// at once, so their properties are ignored.
				Map<String, String> target = location.endsWith("quartz.properties") ? quartz
						: location.endsWith("server-configure.properties") ? serverConfigure : null;
				NodeList properties = file.getElementsByTagName(MigrationConstants.PROPERTY_NODE);
				for (int j = 0; target != null && j < properties.getLength(); j++) {
					Element p = (Element) properties.item(j);
					target.put(p.getAttribute(MigrationConstants.NAME), p.getAttribute(MigrationConstants.ENCRYPT_ATTRIBUTE));
				}
			}
		}
		// The three maps are always set, and they stay empty when no configuration file was found.
		migration.setDatabaseColumnMap(columns);
		migration.setQuartzPropertiesMap(quartz);
		migration.setServerConfigureProeprtiesMap(serverConfigure);
	}

	/** Copies the plain files of the extracted zip into the target ServerKernel. */
	public static void importFiles(String buildLocation) throws Exception {
		String temp = MigrationUtil.getTempDirPath();
		String kernel = MigrationUtil.getServerKernelPath(buildLocation);
		for (Object name : ExportImportUtil.getFileNamesFromZip(temp)) {
			String file = temp + File.separatorChar + name;
			String lower = name.toString().toLowerCase();
			// The lower-cased name is compared with jaxWsFileName. That file is merged into the
			// target's endpoint file instead of copied, .wsdl and .wsdd files go to the WSDL
			// folder, and every other file goes under the kernel with the same relative name.
			if (lower.equals(MigrationConstants.jaxWsFileName))
				handleJaxWsXMLFileImport(kernel, file);
			else if (lower.endsWith(".wsdl") || lower.endsWith(".wsdd"))
				MigrationUtil.copyFile(file, MigrationUtil.getWSDLFolderPath() + File.separatorChar + name);
			else
				MigrationUtil.copyFile(file, kernel + File.separatorChar + name);
		}
	}

	/** Copies the plain folders of the extracted zip (configuration, key stores, file references) into the target. */
	public static void importFolders(String buildLocation) throws Exception {
		String temp = MigrationUtil.getTempDirPath();
		String kernel = MigrationUtil.getServerKernelPath(buildLocation);
		for (Object name : ExportImportUtil.getFolderNamesFromZip(temp)) {
			String folder = temp + File.separatorChar + name;
			// The file-reference folder is copied by its own routine from buildLocation; key store
			// folders go to the security folder; every other folder goes under the kernel.
			if (name.equals(MigrationConstants.File_REFERENCES_FOLDER_NAME))
				ExportImportUtil.copyFileReferenceFolder(buildLocation);
			else if (name.equals("WSkeystore") || name.equals("KeyManager"))
				MigrationUtil.copyDir(folder, ExportImportUtil.getSecurityFolderPath(Wizard.getInstance().getMigrationObject())
						+ File.separatorChar + name, false, false, false);
			else
				MigrationUtil.copyDir(folder, kernel + File.separatorChar + name, false, false, false);
		}
	}

	/**
	 * Merges the endpoints of an exported sun-jaxws.xml into the target's wsx/WEB-INF/sun-jaxws.xml:
	 * an endpoint with the same name is replaced, a new one is added.
	 */
	public static void handleJaxWsXMLFileImport(String serverKernelDir, String exportedJaxWsFile) throws Exception {
		// Returns without changes when no exported file exists.
		if (exportedJaxWsFile == null || !new File(exportedJaxWsFile).isFile())
			return;
		String target = serverKernelDir + File.separatorChar + MigrationConstants.WSX + File.separatorChar + MigrationConstants.WEB_INF
				+ File.separatorChar + MigrationConstants.jaxWsFileName;
		// An existing target file is backed up before it is modified; a missing one is created
		// with the root tag, after its folder is made.
		if (new File(target).isFile()) {
			MigrationUtil.createBackupOfFile(target);
		} else {
			new File(target).getParentFile().mkdirs();
			MigrationUtil.createFile(MigrationConstants.jaxWsXMLFileRootTag, target);
		}
		Document targetDoc = XmlUtils.parse(new File(target));
		NodeList exported = XmlUtils.parse(new File(exportedJaxWsFile)).getElementsByTagName(MigrationConstants.ENDPOINT);
		// existing is a live DOM list, so endpoints added or replaced earlier in this loop are
		// also found by later ones. With two exported endpoints of the same name, the second
		// replaces the first.
		NodeList existing = targetDoc.getElementsByTagName(MigrationConstants.ENDPOINT);
		for (int i = 0; i < exported.getLength(); i++) {
			Element endpoint = (Element) exported.item(i);
			Node copy = targetDoc.importNode(endpoint, true);
			Node old = null;
			// The first endpoint with the same name attribute is replaced, and the search stops
			// there.
			for (int j = 0; j < existing.getLength() && old == null; j++)
				if (((Element) existing.item(j)).getAttribute("name").equals(endpoint.getAttribute("name")))
					old = existing.item(j);
			if (old != null)
				old.getParentNode().replaceChild(copy, old);
			else
				targetDoc.getDocumentElement().appendChild(copy);
		}
		// The merged document is written back to the target path.
		XmlUtils.transformXML(target, targetDoc, "yes");
	}

	/**
	 * For each table the retain file marks retainNewActivities="true", removes from the extracted
	 * zip the rows that do not exist at the target, so only the existing activities are deployed.
	 */
	public static void retainNewActivites(String retainXmlPath) throws Exception {
		// The flags are matched to table names ignoring case; when two keys match one table, the
		// later entry in the map's order wins.
		Map<?, ?> flags = MigrationUtil.loadRetainXMLForSilentOperation(retainXmlPath);
		RunMigration rm = Wizard.getInstance().getMigrationObject();
		List<File> files = new ArrayList<File>();
		listXmlFiles(new File(MigrationUtil.getTempDirPath()), files);
		// One target connection serves every isExistingActivity lookup and is closed in finally,
		// even when a file fails.
		rm.initializeTargetConnection();
		try {
			for (File file : files) {
				// The table name is the file name without its four-character ".xml", e.g. AU_X.xml
				// gives AU_X; listXmlFiles gathers only such files, in every subfolder.
				String table = file.getName().substring(0, file.getName().length() - 4);
				String flag = null;
				for (Map.Entry<?, ?> e : flags.entrySet())
					if (table.equalsIgnoreCase(String.valueOf(e.getKey())))
						flag = String.valueOf(e.getValue());
				// A missing flag or any value other than "true" leaves the table's rows untouched.
				if (!"true".equalsIgnoreCase(flag))
					continue;
				NodeList rows = XmlUtils.parse(file).getDocumentElement().getChildNodes();
				for (int i = 0; i < rows.getLength(); i++) {
					if (!(rows.item(i) instanceof Element))
						continue;
					for (Node c = rows.item(i).getFirstChild(); c != null; c = c.getNextSibling()) {
						String column = c.getNodeName();
						// The id column is "id" for Connect tables and "au_id" otherwise, matched
						// ignoring case; text, comment and other columns are skipped.
						if (!(c instanceof Element) || !column.equalsIgnoreCase(MigrationUtil.isConnectTable(table) ? "id" : "au_id"))
							continue;
						String id = c.getTextContent().trim();
						if (!MigrationUtil.isExistingActivity(id, table)) {
							// The row is removed through a condition built as column='id', e.g.
							// au_id='42', using the column name as the file spells it.
							new XMLManipulatorUsingVTD(file.getAbsolutePath()).retainService(table, column + "='" + id + "'", null);
							Wizard.getInstance().getLogs().append("New activity " + id + " of " + table + " is not deployed.");
						}
					}
				}
			}
		} finally {
			rm.closeTargetConnections();
		}
	}

	// ------------------------------------------------------------------ private helpers

	private static Document parseRequired(String xmlFile) throws Exception {
		Document doc = getXmlDocument(xmlFile);
		if (doc == null)
			throw new Exception("File not found: " + xmlFile);
		return doc;
	}

	private static Element first(Document doc, String tag) {
		// Returns null when the tag does not occur; only the first element in document order is
		// used.
		return (Element) doc.getElementsByTagName(tag).item(0);
	}

	private static String text(Document doc, String tag) {
		Element e = first(doc, tag);
		// A missing element and one with only whitespace both give null, so callers can fall back
		// with one check.
		return e == null || e.getTextContent().trim().isEmpty() ? null : e.getTextContent().trim();
	}

	private static String required(String value, String what) throws Exception {
		if (value == null || value.trim().isEmpty())
			throw new Exception(what + " is not given.");
		// Returns the trimmed value, so " /opt " becomes "/opt".
		return value.trim();
	}

	private static List<String> childTexts(Element parent, String tag) {
		List<String> list = new ArrayList<String>();
		// getElementsByTagName finds descendants at any depth, so elements of that name nested
		// deeper are also collected.
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++)
			list.add(nodes.item(i).getTextContent().trim());
		return list;
	}

	private static List<String> childNames(Element parent, String tag) {
		List<String> list = new ArrayList<String>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++)
			list.add(((Element) nodes.item(i)).getAttribute("name"));
		return list;
	}

	/** Picks the objects whose name (as the lists show it) equals one of the names, ignoring case. */
	private static Object[] byName(List<?> objects, List<String> names, String what) throws Exception {
		// Each name must match, or the whole call throws. When several objects share a name, the
		// last one wins. Repeated names give repeated objects, and an empty name list throws "No …
		// is selected". Example: " alpha " matches a group named ALPHA.
		List<Object> found = new ArrayList<Object>();
		for (String name : names) {
			Object match = null;
			for (Object o : objects)
				if (name.trim().equalsIgnoreCase(nameOf(o)))
					match = o;
			if (match == null)
				throw new Exception(what + " '" + name + "' not found in the source");
			found.add(match);
		}
		if (found.isEmpty())
			throw new Exception("No " + what.toLowerCase() + " is selected.");
		return found.toArray();
	}

	/**
	 * Groups and partners are compared by their names; any other object by its trimmed toString,
	 * which is also what the console menus show.
	 */
	private static String nameOf(Object o) {
		if (o instanceof GroupObject)
			return ((GroupObject) o).getGroupName();
		if (o instanceof PartnerObject)
			return ((PartnerObject) o).getPartnerName();
		return String.valueOf(o).trim();
	}

	/** The Activities block with the group's activityId as the service map {activity: {"id": [...], "name": [...]}}. */
	private static Map<String, Object> activityMap(Document doc, String activityId) {
		NodeList blocks = doc.getElementsByTagName(MigrationConstants.ACTIVITIES_TAG);
		// An empty activityId returns null without scanning. Otherwise the first block with an
		// equal id is used and later ones are ignored.
		for (int i = 0; i < blocks.getLength() && !activityId.isEmpty(); i++) {
			Element block = (Element) blocks.item(i);
			if (!activityId.equals(block.getAttribute(MigrationConstants.ACTIVITY_ID_ATTRIBUTE)))
				continue;
			Map<String, Object> map = new HashMap<String, Object>();
			NodeList activities = block.getElementsByTagName(MigrationConstants.ACTIVITY_TAG);
			for (int j = 0; j < activities.getLength(); j++) {
				Element activity = (Element) activities.item(j);
				Map<String, List<String>> entry = new HashMap<String, List<String>>();
				entry.put("id", childTexts(activity, MigrationConstants.ID_TAG));
				entry.put("name", childTexts(activity, "name"));
				// Keyed by the activity's name attribute; a repeated name keeps the last activity.
				map.put(activity.getAttribute("name"), entry);
			}
			return map;
		}
		return null;
	}

	/** Files/File and Folders/Folder, paths relative to ServerKernel, are added to the export. */
	private static void copyExtraFiles(Document doc, String installDir) throws Exception {
		// File and Folder elements are taken from anywhere in the document, and their trimmed text
		// is resolved against the source ServerKernel.
		String kernel = MigrationUtil.getServerKernelPath(installDir);
		String temp = MigrationUtil.getTempDirPath();
		NodeList files = doc.getElementsByTagName("File");
		for (int i = 0; i < files.getLength(); i++)
			MigrationUtil.copyFile(kernel + File.separatorChar + files.item(i).getTextContent().trim(), temp, true, false);
		NodeList folders = doc.getElementsByTagName("Folder");
		for (int i = 0; i < folders.getLength(); i++)
			MigrationUtil.copyDir(kernel + File.separatorChar + folders.item(i).getTextContent().trim(), temp, true, true, false);
	}

	private static void zipExport(RunMigration rm, String zip) throws Exception {
		// Throws before zipping when the temp directory is empty, so no empty archive is written.
		if (MigrationUtil.isDirEmpty(new File(MigrationUtil.getTempDirPath())))
			throw new Exception("No data found in the source");
		MigrationUtil.createZipFile(MigrationUtil.getTempDirPath(), zip);
		Wizard.getInstance().getLogs().append("Export completed successfully at " + new Date());
	}

	private static void runDeploy(RunMigration rm) throws Exception {
		Wizard.getInstance().getLogs().append("Starting deployment of selected objects at " + new Date());
		// invokeImport gets true only when the zip has not been extracted yet.
		rm.invokeImport(!rm.isZipExtracted());
		Wizard.getInstance().getLogs().append("Completed deployment of selected objects at " + new Date());
		String message = rm.getObjectSuccessDeploymentMessage();
		// Falls back to a fixed success line when the engine gives no message.
		Wizard.getInstance().getLogs().append(message != null && !message.isEmpty() ? message : "Deployment of selected objects completed successfully.");
	}

	private static void setOverrideUser(RunMigration rm, UserObject user, boolean connect) throws Exception {
		// The override user and the modifying user get the same type id. The group name is looked
		// up from the id inside the primary group's type id, and only Connect also stores the full
		// name.
		String typeId = MigrationUtil.createTypeIdFromUserObject(user);
		rm.setOverrideUser(typeId);
		rm.setOverrideModifyingUser(typeId);
		rm.setOverrideGroup(user.getPrimaryGroup());
		rm.setOverrideGroupName(ExportImportUtil.getActivityNameFromID(MigrationUtil.getIdFromTypeId(user.getPrimaryGroup()), MigrationConstants.AU_GROUPS_TABLE));
		if (connect)
			rm.setOverrideUserName(user.getFullName());
	}

	private static void checkInstallDir(String dir) throws Exception {
		// Rejects a blank path, any path containing ServerKernel (the path must stop above it),
		// and a path that is not an existing directory.
		if (dir == null || dir.trim().isEmpty() || dir.contains("ServerKernel") || !new File(dir).isDirectory())
			throw new Exception("Please specify the install directory, select path up to " + Wizard.COMPANY_SERVER_NAME + " only.");
	}

	private static String configFile(String dir) throws Exception {
		// Throws when no server-configure.properties is found under the directory.
		String cfg = MigrationUtil.getConfigurationFilePath(dir, MigrationConstants.SERVER_CONFIG_PATH);
		if (cfg == null)
			throw new Exception("Unable to find server-configure.properties in the install directory " + dir);
		return cfg;
	}

	private static void checkZip(String zip) throws Exception {
		// A null path, a missing file or a file isZipFile rejects all give the same message.
		if (zip == null || !new File(zip).isFile() || !ConnectSourceLocationPanelDescriptor.isZipFile(new File(zip)))
			throw new Exception("Please select a valid zip file: " + zip);
	}

	private static String targetZip(String zip) throws Exception {
		if (new File(zip).isDirectory())
			throw new Exception("Please include file name with .zip extension.");
		// Example: "out/Backup" becomes "out/Backup.zip". "a.ZIP" is kept as it is, because the
		// test is made on the lower-cased name.
		return zip.toLowerCase().endsWith(".zip") ? zip : zip + ".zip";
	}

	/** The source step of export and backup: database settings and a connection test. */
	private static void setupSource(RunMigration rm, String dir, boolean connect) throws Exception {
		// Source settings always use operation 1. Connect's static path failure is only printed,
		// and the HSQL version is checked only for an embedded source outside WAS.
		checkInstallDir(dir);
		String cfg = configFile(dir);
		rm.setBuildLocation(dir);
		rm.setDatabaseInfo(cfg, 1);
		rm.setLogDatabaseInfo(cfg, 1);
		if (connect) {
			try {
				rm.setConnect2StaticPath(cfg);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		if (rm.getSourceDatabaseType() == 1 && !MigrationSystemOptionPanelDescriptor.isWasEnvironment())
			MigrationUtil.checkHSQLVersion(dir);
		try {
			rm.initializeSourceConnection();
		} finally {
			rm.closeSourceConnections();
		}
		// The log source connection is tested only for backups, and only when withoutLogs is
		// false.
		if (Wizard.getInstance().getOperationType() == Wizard.OFFLINEMIGRATIONBACKUP && !MigrationUtil.withoutLogs) {
			try {
				rm.initializeLogSourceConnection();
			} finally {
				rm.closeLogSourceConnections();
			}
		}
	}

	/** The target step of compare, deploy, restore and accelerator install, as the target location panels do it. */
	private static void setupTarget(RunMigration rm, String dir, int op, boolean connect) throws Exception {
		checkInstallDir(dir);
		String cfg = configFile(dir);
		rm.setPropertiesFilePath(cfg);
		rm.setDatabaseInfo(cfg, op);
		rm.setLogDatabaseInfo(cfg, op);
		rm.setBuildLocation(dir);
		if (connect)
			rm.setConnect2StaticPath(cfg);
		try {
			// as in the target panel, a failed version check is only printed
			if (!MigrationSystemOptionPanelDescriptor.isWasEnvironment())
				MigrationUtil.checkHSQLVersion(dir);
		} catch (Exception e) {
			System.out.println(e);
		}
		try {
			// Only accelerator install (op 12) with an embedded target may start the embedded
			// server; other cases just connect. finally closes the connection either way.
			if (op == 12 && rm.getTargetDatabaseType() == 1)
				validateDBConnection(rm, dir);
			else
				rm.initializeTargetConnection();
		} finally {
			rm.closeTargetConnections();
		}
		// Log connections are tested only for accelerator install (12) and restore (6).
		if (op == 12 || op == 6) {
			try {
				if (op == 12 && rm.getLogTargetDatabaseType() == 1)
					validateLogDBConnection(rm, dir);
				else
					rm.initializeLogTargetConnection();
			} finally {
				rm.closeLogTargetConnections();
			}
		}
	}

	private static void selectSuiteObjects(RunMigration rm) throws Exception {
		// Later lists are taken from the first selected group only.
		Object[] groups = select("Select the group to export objects", Arrays.asList(ExportImportUtil.getGroupList(1, rm)), false);
		rm.setGroupList(groups);
		GroupObject group = (GroupObject) groups[0];
		// The menu repeats until a choice completes. Process flows with several groups and a "no"
		// answer, or projects with several groups, go back to the menu.
		while (true) {
			String type = askChoice("Select export type.\n1. Process flow objects\n2. All objects\n3. Projects",
					MigrationUtilConstant.PROCESSFLOW_OBJECTS, MigrationUtilConstant.ALL_OBJECTS, MigrationUtilConstant.PROJECTS);
			if (type.equals(MigrationUtilConstant.PROCESSFLOW_OBJECTS)) {
				rm.setExportType(1);
				if (groups.length == 1) {
					rm.setProcessFlowList(select("Select the process flows to export for group " + group.getGroupName(),
							ExportImportUtil.fetchProcessFlow(group), false));
					return;
				}
				if (askYesNo("Process flow selection will not be available if more than one group is selected. Do you want to continue? (yes/no)")) {
					rm.setProcessFlowList(null);
					return;
				}
			} else if (type.equals(MigrationUtilConstant.ALL_OBJECTS)) {
				rm.setExportType(2);
				// The services offered are those of the first selected group.
				Object[] services = select("Select the services to export", ExportImportUtil.fetchServicesList(group), false);
				rm.setServicesList(ExportImportUtil.getTablesFromService(services).toArray());
				return;
			} else if (groups.length != 1) {
				System.out.println("Project selection is not available if more than one group is selected.");
			} else {
				rm.setExportType(4);
				rm.setProjectList(select("Select the projects to export", ExportImportUtil.fetchProject(group), false));
				// A project export also sends every service table of the group.
				rm.setServicesList(ExportImportUtil.getTablesFromService(ExportImportUtil.fetchServicesList(group).toArray()).toArray());
				return;
			}
		}
	}

	private static void selectConnectObjects(RunMigration rm) throws Exception {
		rm.setGroupList(ExportImportUtil.fetchConnectGroup("Group_1").toArray());
		String type = askChoice("Select the objects to export.\n1. Transaction\n2. Template\n3. Web form",
				MigrationUtilConstant.TRANSACTION, MigrationUtilConstant.TEMPLATE, MigrationUtilConstant.WEB_FORM);
		if (type.equals(MigrationUtilConstant.TEMPLATE)) {
			rm.setExportType(7);
			rm.setService(ExportImportUtil.getTableFromService("TransactionTemplate"));
			rm.setTransactionList(select(MigrationConstants.SELECT_TEMPLATES,
					ExportImportUtil.fetchTransactions(MigrationConstants.AC_TRANSACTION_TEMPLATE), false));
		} else if (type.equals(MigrationUtilConstant.WEB_FORM)) {
			rm.setExportType(9);
			rm.setWebFormList(select(MigrationConstants.SELECT_WEB_FORMS, ExportImportUtil.fetchWebForms(null), false));
		} else {
			rm.setExportType(8);
			String hub = null;
			// A failed lookup of the hub name is printed, and the menu then shows the HUB constant
			// instead.
			try {
				hub = ExportImportUtil.getActivityNameFromID("1", "AC_COMPANY");
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			String owner = askChoice("1. " + (hub == null || hub.isEmpty() ? MigrationConstants.HUB : hub) + " (internal)\n2. External partner",
					MigrationUtilConstant.INTERNAL, MigrationUtilConstant.EXTERNAL);
			boolean internal = owner.equals(MigrationUtilConstant.INTERNAL);
			rm.isInternalPartner(internal);
			// External owners may pick exactly one partner; internal owners may pick several.
			Object[] partners = select("Select the partner(s)", ExportImportUtil.fetchPartners("AC_COMPANY", internal), !internal);
			rm.setPartnerList(partners);
			rm.setPartnerIncluded(askYesNo("Include partner? (yes/no)"));
			if (partners.length == 1)
				rm.setTransactionList(select("Select the transactions to export",
						ExportImportUtil.fetchPartnerTransactions(((PartnerObject) partners[0]).getPartnerId()), false));
			else if (askYesNo("Transaction selection will not be available if more than one partner is selected. Do you want to continue? (yes/no)"))
				rm.setTransactionList(partnerTransactions(partners).toArray());
			else
				throw new Exception("Export cancelled.");
		}
	}

	/**
	 * Transactions are joined in partner order, with each partner's list in the order it was
	 * fetched.
	 */
	private static List<Object> partnerTransactions(Object[] partners) throws Exception {
		List<Object> all = new ArrayList<Object>();
		for (Object p : partners)
			all.addAll(ExportImportUtil.fetchPartnerTransactions(((PartnerObject) p).getPartnerId()));
		return all;
	}

	/** Asks for each solution's properties in Solution.xml; passwords are read without echo and not logged. */
	private static Map<String, String> askSolutionProperties(Document solution) throws Exception {
		// A LinkedHashMap keeps the answers in prompt order; a property name repeated across
		// solutions keeps its first position but takes the later answer.
		Map<String, String> values = new LinkedHashMap<String, String>();
		NodeList solutions = solution.getElementsByTagName("solution");
		for (int i = 0; i < solutions.getLength(); i++) {
			Element s = (Element) solutions.item(i);
			NodeList properties = s.getElementsByTagName("property");
			if (properties.getLength() > 0)
				System.out.println("Enter following configuration for " + String.join(" ", childTexts(s, "name")));
			for (int j = 0; j < properties.getLength(); j++) {
				Element p = (Element) properties.item(j);
				// The prompt is the property's text, or its name attribute when the text is blank.
				String label = p.getTextContent().trim().isEmpty() ? p.getAttribute("name") : p.getTextContent().trim();
				if ("password".equalsIgnoreCase(p.getAttribute("type"))) {
					System.out.println(label);
					// With a console, the password is read without echo; without one, the line is
					// read from CommandUtil's reader. A null read is stored as an empty string.
					String password = System.console() != null ? new String(System.console().readPassword())
							: CommandUtil.getInstance().getIn().readLine();
					values.put(p.getAttribute("name"), password == null ? "" : password.trim());
				} else {
					values.put(p.getAttribute("name"), ask(label));
				}
			}
		}
		return values;
	}

	private static void listXmlFiles(File dir, List<File> files) {
		File[] children = dir.listFiles();
		// A null from listFiles, for a non-directory or an I/O error, is skipped. The .xml test
		// ignores case.
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i].isDirectory())
				listXmlFiles(children[i], files);
			else if (children[i].getName().toLowerCase().endsWith(".xml"))
				files.add(children[i]);
		}
	}

	// ------------------------------------------------------------------ console input

	private static String ask(String prompt) throws Exception {
		System.out.println(prompt);
		// A null means the input has ended. Because ask sits outside the try in askUntilValid and
		// askChoice catches nothing, this stops every prompt loop instead of looping forever.
		String answer = CommandUtil.getInstance().getInputFromConsole();
		if (answer == null)
			throw new Exception("No more input on the console.");
		return answer;
	}

	private static void askUntilValid(String prompt, Answer step) throws Exception {
		while (true) {
			String answer = ask(prompt);
			try {
				step.accept(answer);
				return;
			} catch (Exception e) {
				// The exception message and MigrationUtil's extra text are printed before the
				// prompt repeats.
				System.out.println(e.getMessage() + MigrationUtil.getNotNullErrorMessage(e, false));
			}
		}
	}

	private static String askChoice(String menu, String... choices) throws Exception {
		while (true) {
			String answer = ask(menu);
			for (String choice : choices)
				if (choice.equals(answer))
					return choice;
			System.out.println("You have typed an invalid option.");
		}
	}

	private static boolean askYesNo(String question) throws Exception {
		// Only lowercase "yes" and "no" are accepted.
		return "yes".equals(askChoice(question, "yes", "no"));
	}

	/** Lists the objects numbered; the answer is comma separated numbers or "all" (one number when single). */
	private static Object[] select(String heading, List<?> objects, boolean single) throws Exception {
		// An empty or null list throws instead of showing a menu no answer could satisfy.
		if (objects == null || objects.isEmpty())
			throw new Exception("Nothing to select: " + heading);
		while (true) {
			// A null result means the answer was invalid, so the menu is shown again.
			Object[] selected = parseSelection(heading, objects, single, false);
			if (selected != null)
				return selected;
		}
	}

	/** As select, with one object at most, or "no" to skip. */
	private static Object[] selectOptional(String heading, List<?> objects) throws Exception {
		while (true) {
			Object[] selected = parseSelection(heading, objects, true, true);
			if (selected != null)
				return selected.length == 0 ? null : selected;
		}
	}

	private static Object[] parseSelection(String heading, List<?> objects, boolean single, boolean optional) throws Exception {
		// The objects are numbered from 1 in list order, using their toString.
		StringBuilder menu = new StringBuilder(heading).append(single ? " (enter one number)" : " (enter numbers separated by commas, or all)");
		for (int i = 0; i < objects.size(); i++)
			menu.append("\n").append(i + 1).append(". ").append(objects.get(i));
		String answer = ask(menu.toString());
		if (optional && "no".equalsIgnoreCase(answer))
			return new Object[0];
		// "all" is accepted only when several may be picked; in single mode it fails to parse and
		// is rejected.
		if (!single && "all".equalsIgnoreCase(answer))
			return objects.toArray();
		List<Object> selected = new ArrayList<Object>();
		try {
			for (String part : answer.split(",")) {
				// Example: with three objects, "2, 2,3" gives objects 2 and 3, since repeats are
				// dropped. "0" or "4" raises IndexOutOfBoundsException and "x" raises
				// NumberFormatException; both are RuntimeExceptions and make the answer invalid.
				Object o = objects.get(Integer.parseInt(part.trim()) - 1);
				if (!selected.contains(o))
					selected.add(o);
			}
		} catch (RuntimeException e) {
			System.out.println("You have typed an invalid option.");
			return null;
		}
		// In single mode, an answer such as "1,2" is rejected even though both numbers are valid.
		if (single && selected.size() != 1) {
			System.out.println("Please select exactly one.");
			return null;
		}
		return selected.toArray();
	}
}
