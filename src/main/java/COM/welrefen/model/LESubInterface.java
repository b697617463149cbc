/*
 * Represents one named subinterface with address, netmask, broadcast and port-name values, and
 * turns them into set commands scoped by a 'subinterface <name>' tag. generateCommands appends a
 * command for each requested key, mapping the stored key to the command's own name where the two
 * differ, and reports whether anything was appended. The name can be changed after creation, and
 * later commands use the new name.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 *  The LESubInterface class stores configuration property information for a 
 *	USR PortMaster 3 subinterface.   
 */

public class LESubInterface extends LEConfig {

/******************************************************************************
 * Public Constant Fields
 *****************************************************************************/

	public static final String IPADDRESS = "ipaddress";
	public static final String NETMASK = "netmask";
	public static final String BROADCAST = "broadcast";
	public static final String PORTNAME = "portname";

	/**
	 * Must match the four entries GetAllPossibleKeys fills.
	 */
	public static final int KEY_COUNT = 4;
	public static final String HIGH = "high";
	public static final String LOW = "low";

/******************************************************************************
 * Private Constant Fields
 *****************************************************************************/

	private static final String SUB = "subinterface";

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
			s_keys[i++] = IPADDRESS;
			s_keys[i++] = NETMASK;
			s_keys[i++] = BROADCAST;
			s_keys[i++] = PORTNAME;
		}
		return s_keys;
	}

/******************************************************************************
 * Private Fields
 *****************************************************************************/
	
	String m_name;


/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LESubInterface(LEPortMaster pm, String name) {
		super(pm);
		m_name = name;
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	public Object clone() {
		LESubInterface config = new LESubInterface(m_pm, m_name);
		copyTo(config);
		return config;
	}

	/**
	 * Renaming changes only the tag used by later generateCommands calls; it does not move this
	 * object under a new key in a table that holds it.
	 */
	public void setName(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	boolean generateCommands(LEVector keys, LEVector cmds) {

		boolean allCmds = (keys == null);
		int start = cmds.size();

		// Example: name 's1' gives tag 'subinterface s1'; a null name gives 'subinterface null'.
		String tag = new StringBuffer(SUB).append(" ").append(m_name).toString();

		if (allCmds || keys.contains(IPADDRESS)) {
			// Stored under 'ipaddress' but set with the name 'address'.
			makeSetCommand(cmds, tag, IPADDRESS, "address");
		}

		if (allCmds || keys.contains(NETMASK)) {
			makeSetCommand(cmds, tag, NETMASK, "netmask");
		}

		if (allCmds || keys.contains(BROADCAST)) {
			makeSetCommand(cmds, tag, BROADCAST, "broadcast");
		}

		// The port name is skipped when null or empty, even if requested; the other three values
		// go to makeSetCommand unconditionally.
		if (allCmds || keys.contains(PORTNAME)) {
			String portname = (String)get(PORTNAME);
			if (portname != null && portname.length() > 0) {
				makeSetCommand(cmds, tag, PORTNAME, "port-name");
			}
		}

		// Compares against the starting size, so commands already in cmds are not counted.
		if (cmds.size() > start) {
			return true;
		} else {
			return false;
		}
	}

}
