/*
 * Holds SNMP settings: the system name, the read and write community strings, and for each
 * direction a host list plus a type string saying whether any host, no host or only listed hosts
 * may use it. createConfig places an LESNMPHosts under each hosts key, tagged 'reader' or
 * 'writer'. generateCommands emits set commands for the scalar values while pushing the type
 * strings down into those host lists.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 *  The LESNMP class stores configuration property information for 
 *  the USR PortMaster snmp authentication protocol.
 */
public class LESNMP extends LEConfig {

/******************************************************************************
 * Public Constant Fields
 *****************************************************************************/

	public static final String READ_COMMUNITY = "read";
	public static final String READ_HOSTS = "readhost";
	public static final String READ_TYPE = "readtype";
	public static final String SYSNAME = "sysname";
	public static final String WRITE_COMMUNITY = "write";
	public static final String WRITE_HOSTS = "writehost";
	public static final String WRITE_TYPE = "writetype";

	/**
	 * Must match the seven entries GetAllPossibleKeys fills.
	 */
	public static final int KEY_COUNT = 7;
	public static final String READER_TAG = "reader";
	public static final String SNMP_TAG = "snmp";
	public static final String SNMPHOST_TAG = "snmphost";
	public static final String WRITER_TAG = "writer";

	/**
	 * Type strings as stored under READ_TYPE and WRITE_TYPE; setSNMPHostType maps them to the
	 * integer constants of LESNMPHosts.
	 */
	public static final String ANY = "any";
	public static final String NONE = "none";
	public static final String SPECIFIED = "specified";


/******************************************************************************
 * Static Fields
 *****************************************************************************/

	static String[] s_keys = null;

/******************************************************************************
 * Public Static Methods
 *****************************************************************************/

	public static String[] GetAllPossibleKeys() {
		if (s_keys == null) {
			s_keys = new String[KEY_COUNT];

			int i = 0;
			s_keys[i++] = READ_COMMUNITY;
			s_keys[i++] = READ_HOSTS;
			s_keys[i++] = READ_TYPE;
			s_keys[i++] = SYSNAME;
			s_keys[i++] = WRITE_COMMUNITY;
			s_keys[i++] = WRITE_HOSTS;
			s_keys[i++] = WRITE_TYPE;
		}
		return s_keys;
	}

/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LESNMP(LEPortMaster pm) {
		super(pm);
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	public Object clone() {
		LESNMP config = new LESNMP(m_pm);
		copyTo(config);
		return config;
	}

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	LEConfig createConfig(String key) {
		// Only the two hosts keys get host-list objects; every other key, including the type keys,
		// gets a plain LEConfig.
		if (key.equals(READ_HOSTS)) {
			return new LESNMPHosts(m_pm, READER_TAG);
		} else if (key.equals(WRITE_HOSTS)) {
			return new LESNMPHosts(m_pm, WRITER_TAG);
		}
		return new LEConfig(m_pm);
	}

	boolean generateCommands(LEVector keys, LEVector cmds) {

		boolean allCmds = (keys == null);
		int start = cmds.size();

		if (allCmds || keys.contains(SYSNAME)) {
			// sysname is set with no tag, while both community strings are set under the 'snmp'
			// tag.
			makeSetCommand(cmds, null, SYSNAME, "sysname");
		}

		if (allCmds || keys.contains(READ_COMMUNITY)) {
			makeSetCommand(cmds, SNMP_TAG, READ_COMMUNITY, "readcommunity");
		}

		if (allCmds || keys.contains(WRITE_COMMUNITY)) {
			makeSetCommand(cmds, SNMP_TAG, WRITE_COMMUNITY, "writecommunity");
		}

		// The type keys append no command; they change the matching host list instead, so they
		// never affect the returned flag.
		if (allCmds || keys.contains(READ_TYPE)) {
			setSNMPHostType(READ_HOSTS, READ_TYPE);
		}

		if (allCmds || keys.contains(WRITE_TYPE)) {
			setSNMPHostType(WRITE_HOSTS, WRITE_TYPE);
		}

		// True only when a sysname or community command was appended.
		return (cmds.size() > start);
	}

/******************************************************************************
 * Package Methods - Utilities
 *****************************************************************************/

	void setSNMPHostType(String hostsKey, String typeKey) {
		// Does nothing if the hosts entry is missing or is not an LESNMPHosts, or if the type
		// value is null.
		Object obj = get(hostsKey);
		if (obj instanceof LESNMPHosts) {
			LESNMPHosts hosts = (LESNMPHosts)obj;
			String val = (String)get(typeKey);
			if (val != null) {
				if (val.equals(ANY)) {
					hosts.setType(LESNMPHosts.ANY);
				} else if (val.equals(NONE)) {
					hosts.setType(LESNMPHosts.NONE);
				} else {
					// Any string other than 'any' or 'none', not just 'specified', selects
					// SPECIFIED; choosing ANY or NONE empties that host list through setType.
					hosts.setType(LESNMPHosts.SPECIFIED);
				}
			}
		}

	}

}
