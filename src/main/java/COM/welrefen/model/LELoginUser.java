/*
 * Holds one login user's fields and turns them into "set user <name> ..." commands, with m_tag
 * built once as the prefix. The host field decides what is sent for host. When the host value is
 * "specified", the host address field is sent under the keyword host; otherwise the host field
 * itself is sent. The service field goes through makeServiceCommand.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LELoginUser extends LEConfig
{
    /* Login User Key Fields */
    public static final String HOST = "host";
    public static final String HOST_ADDRESS = "HostAddress";
    public static final String IDLE_TIMEOUT = "idle";
    public static final String INPUT_FILTER = "ifilter";
    public static final String LOGIN_SERVICE = "service";
    public static final String PASSWORD = "password";

    // # of field keys
    public static final int KEY_COUNT = 6;

    // Misc config values
    public static final String DEFAULT = "default";
    public static final String PROMPT = "prompt";
    public static final String SPECIFIED = "specified";

    // Login service values
    public static final String PORTMASTER = "portmaster";
    public static final String RLOGIN = "rlogin";
    public static final String TELNET = "telnet";
    public static final String NETDATA = "netdata";

    /**
     * 6 assignments fill an array of KEY_COUNT 6. The same shared array is returned on every call.
     */
    public static String[] GetAllPossibleKeys()
    {
	if (s_keys == null) {
            s_keys = new String[KEY_COUNT];

            int i = 0;
            s_keys[i++] = HOST;
            s_keys[i++] = HOST_ADDRESS;
	    s_keys[i++] = IDLE_TIMEOUT;
	    s_keys[i++] = INPUT_FILTER;
	    s_keys[i++] = LOGIN_SERVICE;
	    s_keys[i++] = PASSWORD;
	}
	return s_keys;
    }
    
    public LELoginUser(LEPortMaster pm, String name)
    {
    	super(pm);
    	m_name = name;
	m_tag = new StringBuffer("user").append(" ").append(m_name).toString();
    }
    
    public Object clone() 
    {
        LELoginUser config = new LELoginUser(m_pm, m_name);
    	copyTo(config);
    	return config;
    }
    
    public String getName() 
    {
	return m_name;
    }

    boolean generateCommands(LEVector keys, LEVector cmds)
    {
	boolean allCmds = keys == null;

	int start = cmds.size();

	if (allCmds
	    || keys.contains(HOST)
	    || keys.contains(HOST_ADDRESS))
	{
	    String host = (String) get(HOST);
	    if (host != null && host.equals(SPECIFIED)) {
		// hostaddress is not generic field
		makeSetCommand(cmds, m_tag, HOST_ADDRESS, HOST);
	    } else {
		makeSetCommand(cmds, m_tag, HOST, HOST);
	    }
	}

	if (allCmds
	    || keys.contains(IDLE_TIMEOUT))
	{
	    makeSetCommand(cmds, m_tag, IDLE_TIMEOUT, IDLE_TIMEOUT);
	}

	if (allCmds
	    || keys.contains(INPUT_FILTER))
	{
	    makeSetCommand(cmds, m_tag, INPUT_FILTER, INPUT_FILTER);
	}

	if (allCmds
	    || keys.contains(LOGIN_SERVICE))
	{
	    makeServiceCommand(cmds, m_tag, LOGIN_SERVICE, LOGIN_SERVICE);
	}

	// The password is sent only when it is named in keys, never when all fields are generated with
	// a null key list.
	if (!allCmds
	    && keys.contains(PASSWORD))
	{
	    makeSetCommand(cmds, m_tag, PASSWORD, PASSWORD);
	}

	// The result is true only if this call added at least one command to cmds.
	if (cmds.size() > start) { 
	    return true; 
	}
	return false;
    }

    String m_name;
    String m_tag;

    static String[] s_keys = null;
}
