package com.norvoto.updater;

/**
 * Connection settings of one database that Updater writes to. Which database they describe is
 * decided by the Updater setter they are passed to, so the kind is not kept.
 */
public class DatabaseInfo {
    private String serverName;
    private String databaseName;
    private String portno;
    private String userName;
    private String password;

    public DatabaseInfo(String databaseKind, String serverName, String databaseName, String portno,
                        String userName, String password) {
        this.serverName = serverName;
        this.databaseName = databaseName;
        this.portno = portno;
        this.userName = userName;
        this.password = password;
    }

    public String getServerName() {
        return serverName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getPortno() {
        return portno;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
