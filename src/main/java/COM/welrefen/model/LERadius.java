/*
 * Holds the RADIUS server settings and the shared secret under fixed keys and turns them into set
 * commands. generateCommands appends one command per requested key to cmds and reports whether it
 * appended anything. Passing null keys requests every server setting but never the secret, which
 * is emitted only when it is named explicitly.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 *  The LERadius class stores configuration property information for 
 *  the USR PortMaster radius authentication protocol.
 */
public class LERadius extends LEConfig {

/******************************************************************************
 * Public Constant Fields
 *****************************************************************************/

	public static final String ACCT_SERVER_0 = "accounting";
	public static final String ACCT_SERVER_1 = "alt_acct_server";
	public static final String AUTH_SERVER_0 = "authentication_server";
	public static final String AUTH_SERVER_1 = "alternate_auth_server";
	public static final String SECRET = "secret";

	/**
	 * Must equal the number of entries GetAllPossibleKeys fills, or the array has null slots or
	 * overflows.
	 */
	public static final int KEY_COUNT = 5;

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

			s_keys[0] = ACCT_SERVER_0;
			s_keys[1] = ACCT_SERVER_1;
			s_keys[2] = AUTH_SERVER_0;
			s_keys[3] = AUTH_SERVER_1;
			s_keys[4] = SECRET;
		}
		return s_keys;
	}

/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LERadius(LEPortMaster pm) {
		super(pm);
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	public Object clone() {
		LERadius config = new LERadius(m_pm);
		copyTo(config);
		return config;
	}

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	boolean generateCommands(LEVector keys, LEVector cmds) {

		// Remembered so the result reflects only what this call appended, not commands already in
		// cmds.
		int start = cmds.size();
		// Null keys means regenerate everything; a non-null empty vector generates nothing.
		boolean allCmds = (keys == null);

		if (allCmds || keys.contains(ACCT_SERVER_0)) {
			makeSetCommand(cmds, null, ACCT_SERVER_0, "accounting");
		}

		if (allCmds || keys.contains(ACCT_SERVER_1)) {
			// The key and the command name differ here: the value stored under alt_acct_server is
			// passed with the name 'accounting 2'.
			makeSetCommand(cmds, null, ACCT_SERVER_1, "accounting 2");
		}

		if (allCmds || keys.contains(AUTH_SERVER_0)) {
			makeSetCommand(cmds, null, AUTH_SERVER_0, "authentication_server");
		}

		if (allCmds || keys.contains(AUTH_SERVER_1)) {
			makeSetCommand(cmds, null, AUTH_SERVER_1, "alternate_auth_server");
		}

		// Unlike the other keys, null keys does not include the secret; it needs a non-null keys
		// vector that contains SECRET.
		if (!allCmds && keys.contains(SECRET)) {
			makeSetCommand(cmds, null, SECRET, "secret");
		}

		// Compares sizes rather than counting calls, so the result depends only on what
		// makeSetCommand actually appended.
		return (cmds.size() > start);
	}

}
