/*
 * Holds a PortMaster's syslog settings, one value for each kind of message (admin logins, user
 * logins, packet filters, commands and termination), and turns them into set commands. The three
 * static getters build their name lists on the first call and cache them in static fields. The
 * facility and priority lists are not keys of this object; they only supply the values a caller
 * can choose from. generateCommands reads the stored values and appends commands to a vector the
 * caller supplies, either for every key or only for the keys listed.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LESyslog extends LEConfig {
	public static final String ADMIN_LOGINS 	= "admin-logins";
	public static final String USER_LOGINS 		= "user-logins";
	public static final String PACKET_FILTERS 	= "packet-filters";
	public static final String COMMANDS 		= "commands";
	public static final String TERMINATION 		= "termination";

	public static final int KEY_COUNT = 5;

	public static final String SYSLOG_TAG		= "syslog";

    public static final String FAC_KERN        = "kern";
    public static final String FAC_USER        = "user";
    public static final String FAC_MAIL        = "mail";
    public static final String FAC_DAEMON      = "daemon";
    public static final String FAC_AUTH        = "auth";
    public static final String FAC_SYSLOG      = "syslog";
    public static final String FAC_LPR         = "lpr";
    public static final String FAC_NEWS        = "news";
    public static final String FAC_UUCP        = "uucp";
    public static final String FAC_CRON        = "cron";
    public static final String FAC_LOCAL_0     = "local0";
    public static final String FAC_LOCAL_1     = "local1";
    public static final String FAC_LOCAL_2     = "local2";
    public static final String FAC_LOCAL_3     = "local3";
    public static final String FAC_LOCAL_4     = "local4";
    public static final String FAC_LOCAL_5     = "local5";
    public static final String FAC_LOCAL_6     = "local6";
    public static final String FAC_LOCAL_7     = "local7";

	public static final int FACILITY_COUNT = 18;

    public static final String PRI_EMERG    = "emerg";
    public static final String PRI_ALERT    = "alert";
    public static final String PRI_CRIT     = "crit";
    public static final String PRI_ERR      = "err";
    public static final String PRI_WARNING  = "warning";
    public static final String PRI_NOTICE   = "notice";
    public static final String PRI_INFO     = "info";
    public static final String PRI_DEBUG    = "debug";

	public static final int PRIORITY_COUNT = 8;

	/**
	 * These cached arrays stay null until the matching getter first runs. Each getter sizes its
	 * array from the matching *_COUNT constant, so adding a name without raising that count makes
	 * the getter throw ArrayIndexOutOfBoundsException.
	 */
	static String[] s_keys		= null;
	static String[] s_facilities	= null;
	static String[] s_priorities = null;

	/**
	 * Returns the shared cached array itself, so a caller that writes into it changes what every
	 * later call sees.
	 */
	public static String[] GetAllPossibleKeys() {
		if (s_keys == null) {
			s_keys = new String[KEY_COUNT];
			int i = 0;
			s_keys[i++] = ADMIN_LOGINS;
			s_keys[i++] = USER_LOGINS;
			s_keys[i++] = PACKET_FILTERS;
			s_keys[i++] = COMMANDS;
			s_keys[i++]	= TERMINATION;
		}

		return s_keys;
	}

	public static String[] GetFacilities() {
		if (s_facilities == null) {
			s_facilities = new String[FACILITY_COUNT];
			int i = 0;
			s_facilities[i++]	 = FAC_KERN;
			s_facilities[i++]	 = FAC_USER;
			s_facilities[i++]	 = FAC_MAIL;
			s_facilities[i++]	 = FAC_DAEMON;
			s_facilities[i++]	 = FAC_AUTH;
			s_facilities[i++]	 = FAC_SYSLOG;
			s_facilities[i++]	 = FAC_LPR;
			s_facilities[i++]	 = FAC_NEWS;
			s_facilities[i++]	 = FAC_UUCP;
			s_facilities[i++]   = FAC_CRON;
			s_facilities[i++]	 = FAC_LOCAL_0;
			s_facilities[i++]	 = FAC_LOCAL_1;
			s_facilities[i++]	 = FAC_LOCAL_2;
			s_facilities[i++]	 = FAC_LOCAL_3;
			s_facilities[i++]	 = FAC_LOCAL_4;
			s_facilities[i++]	 = FAC_LOCAL_5;
			s_facilities[i++]	 = FAC_LOCAL_6;
			s_facilities[i++]	 = FAC_LOCAL_7;
		}

		return s_facilities;
	}

	public static String[] GetPriorities() {
		if (s_priorities == null) {
			s_priorities = new String[PRIORITY_COUNT];
			int i = 0;

			s_priorities[i++]	 = PRI_EMERG;
			s_priorities[i++]	 = PRI_ALERT;
			s_priorities[i++]	 = PRI_CRIT;
			s_priorities[i++]	 = PRI_ERR;
			s_priorities[i++]	 = PRI_WARNING;
			s_priorities[i++]	 = PRI_NOTICE;
			s_priorities[i++]	 = PRI_INFO;
			s_priorities[i++]	 = PRI_DEBUG;
		}

		return s_priorities;
	}

	public LESyslog(LEPortMaster pm) {
		super(pm);
	}

	public Object clone() {
		LESyslog config = new LESyslog(m_pm);
		copyTo(config);
		return config;
	}

	/**
	 * A null keys vector means all five settings; otherwise only the keys it contains are emitted,
	 * always in this fixed order whatever their order in keys. Every command uses SYSLOG_TAG as
	 * the object name, and the key as both the field read and the word written. The method returns
	 * true only if it appended at least one command, found by comparing the vector's size with its
	 * size on entry, so commands already in cmds are not counted.
	 */
	boolean generateCommands(LEVector keys, LEVector cmds) {
		boolean allCmds = (keys == null);
		int start = cmds.size();
		// check adminLogins
		if (allCmds || keys.contains(ADMIN_LOGINS)) {
			makeSetCommand(cmds, SYSLOG_TAG, ADMIN_LOGINS, ADMIN_LOGINS);
		}
		// check userLogins
		if (allCmds || keys.contains(USER_LOGINS)) {
			makeSetCommand(cmds, SYSLOG_TAG, USER_LOGINS, USER_LOGINS);
		}
		// check packetFilters
		if (allCmds || keys.contains(PACKET_FILTERS)) {
			makeSetCommand(cmds, SYSLOG_TAG, PACKET_FILTERS, PACKET_FILTERS);
		}
		// check commands
		if (allCmds || keys.contains(COMMANDS)) {
			makeSetCommand(cmds, SYSLOG_TAG, COMMANDS, COMMANDS);
		}
		// check termination
		if (allCmds || keys.contains(TERMINATION)) {
			makeSetCommand(cmds, SYSLOG_TAG, TERMINATION, TERMINATION);
		}
		return (cmds.size() > start);
	}
} // END class LESyslog

/* eof */
