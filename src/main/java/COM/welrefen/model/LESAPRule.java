/*
 * Represents one numbered rule of a named sapfilter and builds the single set command that
 * recreates it. initialize gives a new rule its action and blank values, with the socket
 * defaulting to '1'. generateCommands then appends the name, number and action, followed by
 * server, network, host and socket clauses only for values that are non-empty. The keys argument
 * is ignored, so the whole rule is always rewritten in one command.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 *	LESAPRule
 */

public class LESAPRule extends LEFilterRule {

/******************************************************************************
 * Public Constant Fields
 *****************************************************************************/

	public static final String ACTION = "action";
	public static final String COMPARE = "cmp";
	public static final String HOST = "host";
	public static final String NETWORK	= "network";
	public static final String SERVER = "server";
	public static final String SOCKET	= "socket";

	/**
	 * Must match the six entries GetAllPossibleKeys fills.
	 */
	public static final int KEY_COUNT = 6;
	public static final String DENY = "deny";
	public static final String PERMIT = "permit";

/******************************************************************************
 * Static Fields
 *****************************************************************************/

	static final String DEFAULT_NUM = "1";

	static String[] s_keys = null;

/******************************************************************************
 * Public Static Methods
 *****************************************************************************/
	
	public static String[] GetAllPossibleKeys() {
		if (s_keys == null) {
			s_keys = new String[KEY_COUNT];

			int i = 0;
			s_keys[i++] = ACTION;
			s_keys[i++] = COMPARE;
			s_keys[i++] = HOST;
			s_keys[i++] = NETWORK;
			s_keys[i++] = SERVER;
			s_keys[i++] = SOCKET;
		}
		return s_keys;
	}

/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LESAPRule(LEPortMaster pm, String name, String number) {
		super(pm, name, number);
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	public Object clone() {
		LESAPRule config = new LESAPRule(m_pm, m_name, m_number);
		copyTo(config);
		return config;
	}

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	void initialize(String action) {
		// Empty strings rather than nulls, so generateCommands skips those clauses; only the
		// socket gets a value, yet it stays out of the command until COMPARE is also set.
		setField(ACTION, action);
		setField(COMPARE, "");
		setField(HOST, "");
		setField(NETWORK, "");
		setField(SERVER, "");
		setField(SOCKET, DEFAULT_NUM);
	}

	boolean generateCommands(LEVector keys, LEVector cmds) {

		String action = (String)get(ACTION);

		if (m_name != null && m_number != null && action != null) {
			// name, number, and action are required
			StringBuffer buf = new StringBuffer("set ");
			buf.append("sapfilter ");
			buf.append(m_name);
			buf.append(" ");
			buf.append(m_number);
			buf.append(" ");
			buf.append(action);

			// Clauses are appended in the fixed order server, network, host, socket.
			String tmp = (String)get(SERVER);
			if (tmp != null && tmp.length() > 0) {	
				buf.append(" server ");
				buf.append(tmp);
			}

			tmp = (String)get(NETWORK);
			if (tmp != null && tmp.length() > 0) {	
				buf.append(" network ");
				buf.append(tmp);
			}

			tmp = (String)get(HOST);
			if (tmp != null && tmp.length() > 0) {	
				buf.append(" host ");
				buf.append(tmp);
			}

			tmp = (String)get(COMPARE);
			String sck = (String)get(SOCKET);
			// The socket clause needs both the comparison and the socket value, and either one
			// alone is dropped; example: cmp 'c' with socket '1' adds ' socket c 1'.
			if (tmp != null && tmp.length() > 0 &&
				sck != null && sck.length() > 0) {	
					buf.append(" socket ");
					buf.append(tmp);
					buf.append(" ");
					buf.append(sck);
			}

			// Example: name 'f', number '2', action 'permit', server 's' and nothing else gives
			// 'set sapfilter f 2 permit server s'.
			cmds.addElement(new String(buf));

			return true;
		}

		// Reached when name, number or action is null; cmds is left unchanged.
		return false;
	}

}
