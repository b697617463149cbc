/*
 * Holds one location's fields and turns them into "set location <name> ..." commands. m_tag is
 * built once in the constructor and is the prefix for every command and for the tags of the two
 * dial-script children made by createConfig. In generateCommands each field is handled on its own,
 * with three exceptions. Destination and address share one command. The two RIP fields are sent
 * together in one command. The phone field is sent under the keyword "telephone".
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LELocation extends LEConfig
{
    /* Location Key Fields */
    public static final String ADDRESS = "IPAddress";
    public static final String ANALOG = "analog";
    public static final String ASYNC_MAP = "map";
    public static final String ASYNC_SCRIPT = "script";
    public static final String CHAP = "chap";
    public static final String COMPRESSION = "compression";
    public static final String DESTINATION = "destination";
    public static final String DOSBS = "voice";
    public static final String GROUP = "group";
    public static final String HIGH_WATER = "high_water";
    public static final String IDLE_TIMEOUT = "idle";
    public static final String INPUT_FILTER = "ifilter";
    public static final String IPX_NETWORK = "ipxnet";
    public static final String LOCAL_IP = "local-ip-address";
    public static final String MAX_PORTS = "maxports";
    public static final String MULTILINK = "multilink";
    public static final String MTU = "mtu";
    public static final String NETMASK = "netmask";
    public static final String OUTPUT_FILTER = "ofilter";
    public static final String PASSWORD = "password";
    public static final String PPP_IP_TYPE = "PPPIPType";
    public static final String PPP_IPX_TYPE = "PPPIPXType";
    public static final String PROTOCOL = "protocol";
    public static final String RIP_BROAD = "RIPBroadcast";
    public static final String RIP_LISTEN = "RIPListen";
    public static final String TELEPHONE = "phone";
    public static final String TYPE = "type";
    public static final String USERNAME = "username";
    public static final String V25BIS_SCRIPT = "v25bis";

    // # of field keys
    public static final int KEY_COUNT = 29;

    public static final String ASYNC_SCRIPT_TAG = "script";
    public static final String V25BIS_SCRIPT_TAG = "v25bis";
    public static final String LOCATION_TAG = "location";

    // Misc config values
    public static final String NEGOTIATED = "negotiated";
    public static final String SPECIFIED = "specified";
    public static final String CONTINUOUS = "continuous";

    // Location Destination values
    public static final String MANUAL = "manual";
    public static final String ON_DEMAND = "on_demand";

    // Location Type values
    public static final String FRAME_RELAY = "frame-relay";

    // Common Location Protocol values
    public static final String PPP = "ppp";
    public static final String SLIP = "slip";

    // Common Location Compression values
    public static final String STAC = "stac";
    public static final String VJ = "vj";

    // Common Location Idle Timeout values
    public static final String MINUTES = "minutes";
    public static final String SECONDS = "seconds";

    /**
     * 29 assignments fill an array of KEY_COUNT 29. A new key needs both raised, or the write past
     * the end throws ArrayIndexOutOfBoundsException. The same shared array is returned on every
     * call.
     */
    public static String[] GetAllPossibleKeys()
    {
	if (s_keys == null) {
            s_keys = new String[KEY_COUNT];

            int i = 0;
            s_keys[i++] = ADDRESS;
	    s_keys[i++] = ANALOG;
            s_keys[i++] = ASYNC_MAP;
            s_keys[i++] = ASYNC_SCRIPT;
	    s_keys[i++] = CHAP;
	    s_keys[i++] = COMPRESSION;
	    s_keys[i++] = DESTINATION;
	    s_keys[i++] = DOSBS;
	    s_keys[i++] = GROUP;
	    s_keys[i++] = HIGH_WATER;
	    s_keys[i++] = IDLE_TIMEOUT;
	    s_keys[i++] = INPUT_FILTER;
	    s_keys[i++] = IPX_NETWORK;
	    s_keys[i++] = LOCAL_IP;
	    s_keys[i++] = MAX_PORTS;
	    s_keys[i++] = MULTILINK;
	    s_keys[i++] = MTU;
	    s_keys[i++] = NETMASK;
	    s_keys[i++] = OUTPUT_FILTER;
	    s_keys[i++] = PASSWORD;
	    s_keys[i++] = PPP_IP_TYPE;
	    s_keys[i++] = PPP_IPX_TYPE;
	    s_keys[i++] = PROTOCOL;
	    s_keys[i++] = RIP_BROAD;
	    s_keys[i++] = RIP_LISTEN;
	    s_keys[i++] = TELEPHONE;
	    s_keys[i++] = TYPE;
	    s_keys[i++] = USERNAME;
	    s_keys[i++] = V25BIS_SCRIPT;
	}
	return s_keys;
    }
    
    public LELocation(LEPortMaster pm, String name)
    {
    	super(pm);
    	m_name = name;
	// For a location named "home", m_tag is "location home".
	m_tag = new StringBuffer(LOCATION_TAG).append(" ").append(m_name).toString();
    }
    
    public Object clone() 
    {
    	LELocation config = new LELocation(m_pm, m_name);
    	copyTo(config);
    	return config;
    }

    public String getName() 
    {
	return m_name;
    }

    LEConfig createConfig(String key)
    {
	// Both script fields are dial-script children. Their tags are "location <name> script" and
	// "location <name> v25bis", and every other key gets a plain config.
	if (key.equals(ASYNC_SCRIPT)) {
	    return new LEDialScript(m_pm, new StringBuffer(m_tag).append(" ").append(ASYNC_SCRIPT_TAG).toString());
	} else if (key.equals(V25BIS_SCRIPT)) {
	    return new LEDialScript(m_pm, new StringBuffer(m_tag).append(" ").append(V25BIS_SCRIPT_TAG).toString());
	}
	return new LEConfig(m_pm);
    }

    /**
     * Each block runs when keys is null or names its field. Keys that have no block here, such as
     * the two PPP type keys and the two script keys, add nothing in this method.
     */
    boolean generateCommands(LEVector keys, LEVector cmds)
    {
	boolean allCmds = keys == null;

	int start = cmds.size();

	// Address and destination form one command, so a change to either regenerates it. A
	// "negotiated" destination sends 255.255.255.255. Any other non-null destination sends the
	// address field under the keyword destination. A null destination sends nothing, even if the
	// address changed.
	if (allCmds
	    || keys.contains(ADDRESS)
	    || keys.contains(DESTINATION))
	{
	    String dest = (String) get(DESTINATION);
	    if (dest != null && dest.equals(NEGOTIATED)) {
		// Negotiated destination is sent as 255.255.255.255
		StringBuffer buf = new StringBuffer("set ");
		buf.append(m_tag);
		buf.append(" destination ");
 		buf.append("255.255.255.255");
		cmds.addElement(buf.toString());
	    } else if (dest != null) {
		makeSetCommand(cmds, m_tag, ADDRESS, DESTINATION);
	    }
	}

	if (allCmds || keys.contains(ANALOG))
	{
	    makeSetCommand(cmds, m_tag, ANALOG, ANALOG);
	}

	if (allCmds || keys.contains(ASYNC_MAP))
	{
	    makeSetCommand(cmds, m_tag, ASYNC_MAP, ASYNC_MAP);
	}

	if (allCmds || keys.contains(CHAP))
	{
	    makeSetCommand(cmds, m_tag, CHAP, CHAP);
	}

	if (allCmds || keys.contains(COMPRESSION))
	{
	    makeSetCommand(cmds, m_tag, COMPRESSION, COMPRESSION);
	}

	if (allCmds || keys.contains(DOSBS))
	{
	    makeSetCommand(cmds, m_tag, DOSBS, DOSBS);
	}

	if (allCmds || keys.contains(GROUP))
	{
	    makeSetCommand(cmds, m_tag, GROUP, GROUP);
	}

	if (allCmds || keys.contains(HIGH_WATER))
	{
	    makeSetCommand(cmds, m_tag, HIGH_WATER, HIGH_WATER);
	}

	if (allCmds || keys.contains(IDLE_TIMEOUT))
	{
	    makeSetCommand(cmds, m_tag, IDLE_TIMEOUT, IDLE_TIMEOUT);
	}

	if (allCmds || keys.contains(INPUT_FILTER))
	{
	    makeSetCommand(cmds, m_tag, INPUT_FILTER, INPUT_FILTER);
	}

	if (allCmds || keys.contains(IPX_NETWORK))
	{
	    makeSetCommand(cmds, m_tag, IPX_NETWORK, IPX_NETWORK);
	}

	if (allCmds || keys.contains(LOCAL_IP))
	{
	    makeSetCommand(cmds, m_tag, LOCAL_IP, LOCAL_IP);
	}

	if (allCmds || keys.contains(MAX_PORTS))
	{
	    makeSetCommand(cmds, m_tag, MAX_PORTS, MAX_PORTS);
	}

	if (allCmds || keys.contains(MULTILINK))
	{
	    makeSetCommand(cmds, m_tag, MULTILINK, MULTILINK);
	}

	if (allCmds || keys.contains(MTU))
	{
	    makeSetCommand(cmds, m_tag, MTU, MTU);
	}

	if (allCmds || keys.contains(NETMASK))
	{
	    makeSetCommand(cmds, m_tag, NETMASK, NETMASK);
	}

	if (allCmds || keys.contains(OUTPUT_FILTER))
	{
	    makeSetCommand(cmds, m_tag, OUTPUT_FILTER, OUTPUT_FILTER);
	}

	if (allCmds || keys.contains(PASSWORD))
	{
	    makeSetCommand(cmds, m_tag, PASSWORD, PASSWORD);
	}

	if (allCmds || keys.contains(PROTOCOL))
	{
	    makeSetCommand(cmds, m_tag, PROTOCOL, PROTOCOL);
	}

	if (allCmds || keys.contains(TELEPHONE))
	{
	    // The field key is "phone", but the command keyword is "telephone".
	    makeSetCommand(cmds, m_tag, TELEPHONE, "telephone");
	}

	if (allCmds || keys.contains(USERNAME))
	{
	    makeSetCommand(cmds, m_tag, USERNAME, USERNAME);
	}

	if (allCmds || keys.contains(TYPE))
	{
	    makeSetCommand(cmds, m_tag, TYPE, null);
	}

	// Both RIP values are read and passed together, so a change to either one sends the current
	// value of both.
	if (allCmds
	    || keys.contains(RIP_BROAD)
	    || keys.contains(RIP_LISTEN))
	{
	    makeRIPCommand(cmds, m_tag, "rip", 
			   (String) get(RIP_BROAD),
			   (String) get(RIP_LISTEN));
	}

	// The result is true only if this call added at least one command to cmds.
	if (cmds.size() > start) { 
	    return true; 
	}
	return false;
    }

    String m_name;
    String m_tag;

    /**
     * Cache for GetAllPossibleKeys, shared by every instance and built on the first call.
     */
    static String[] s_keys = null;
}
