/*
 * Manages one PortMaster through a DSS session and keeps its configuration sections in a lazily
 * filled cache keyed by strings. The constructor opens the session, picks a debug facility, loads
 * the data spec and then pings, which fills in the software version, hardware model and uptime.
 * Calls to get load each section from the device once through the config facility and record the
 * key in m_retrieved. Commands go through execute, which purges the cache after a reboot and
 * tracks password changes. determineModel works out the hardware model from the hwversion prefix
 * together with which ports and ethernets exist.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEStatusManager;
import COM.welrefen.util.LEThreadStatus;
import COM.welrefen.util.LEVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* The LEPortMaster class represents a PortMaster. 
*/
public class LEPortMaster extends LEConfig
{
	/**
	 * These are section keys. Some are names and others are numeric strings, but all are used only
	 * as opaque keys for get, load and createConfig.
	 */
	public static final String CHOICENET = "choicenet";
	public static final String ETHERNETS = "ethernet";
	public static final String FILTERS = "filter";
	public static final String GLOBAL = "global";
	public static final String HOSTS = "1245184";
	public static final String LINES = "131072";
	public static final String LOCATIONS = "location";
	public static final String MODEMS = "196608";
	public static final String OSPF = "1048576";
	public static final String OSPF_AREAS = "524288";
	public static final String PORTS = "port";
	public static final String RADIUS = "radius";
	public static final String ROUTES = "1310720";
	public static final String SNMP = "1376256";
	public static final String SUB_IS = "2490368";
	public static final String SYSLOG = "327680";
	public static final String USERS = "user";
	/**
	 * This must equal the number of entries that GetAllPossibleKeys fills in (indices 0–16). A
	 * larger value would leave null slots that getCommands then passes to get.
	 */
	public static final int KEY_COUNT = 17;
	
	/**
	 * When the user equals this value, the constructor opens the DSS session with the two-argument
	 * form, which takes no user name.
	 */
	public static final String DEFAULT_USER = "!root";
	
	
	// the real list of all possible portmaster types
	public static final String MOD_IRX_111 = "IRX-111";
	public static final String MOD_IRX_112 = "IRX-112";
	public static final String MOD_IRX_114 = "IRX-114";
	public static final String MOD_IRX_211 = "IRX-211";
	public static final String MOD_OR = "OR";
	public static final String MOD_OR_AP = "OR-AP";
	public static final String MOD_OR_HS = "OR-HS";
	public static final String MOD_OR_LS = "OR-LS";
	public static final String MOD_OR_M = "OR-M";
	public static final String MOD_OR_ST = "OR-ST";
	public static final String MOD_OR_U = "OR-U";
	public static final String MOD_PM2 = "PM-2";
	public static final String MOD_PM25 = "PM-25";
	public static final String MOD_PM2E = "PM-2e";
	public static final String MOD_PM2EI = "PM-2ei";
	public static final String MOD_PM2ER = "PM-2er";
	public static final String MOD_PM2I = "PM-2i";
	public static final String MOD_PM2R = "PM-2r";
	public static final String MOD_PM3 = "PM-3";
	public static final String MOD_UNKNOWN = "";
	

	/**
	 * Compared case-insensitively against the start of each executed command. For example, "SET
	 * PASSWORD abc" matches, and its third token "abc" becomes the stored password.
	 */
	static final String SET_PASSWORD = "set pas";
	
 	/**
 	 * These are prefixes tested with startsWith against hwversion in determineModel. The "6." and
 	 * "2.5" prefixes are checked before any ports are loaded.
 	 */
 	static final String PM3 = "6.";
 	static final String IRX = "4.";
 	static final String OR = "5.";
 	static final String PM25 = "2.5";
 	static final String PM2 = "2.2";
	
	/**
	 * Built on the first call and then shared. Every caller receives the same array object.
	 */
	static String[] s_keys = null;
	
	public static  String[] GetAllPossibleKeys()
	{
		if (s_keys == null)
		{
			s_keys = new String[KEY_COUNT];
			s_keys[0] = CHOICENET;
			s_keys[1] = ETHERNETS;
			s_keys[2] = FILTERS;
			s_keys[3] = GLOBAL;
			s_keys[4] = HOSTS;
			s_keys[5] = LINES;
			s_keys[6] = LOCATIONS;
			s_keys[7] = MODEMS;
			s_keys[8] = OSPF;
			s_keys[9] = OSPF_AREAS;
			s_keys[10] = PORTS;
			s_keys[11] = RADIUS;
			s_keys[12] = ROUTES;
			s_keys[13] = SNMP;
			s_keys[14] = USERS;
			s_keys[15] = SUB_IS;
			s_keys[16] = SYSLOG;
		}
		return(s_keys);
	}
	
	/**
	 * Executes commands and loads sections; both execute and load rely on it being set.
	 */
	LEPMConfigFacility m_facility;
	LEDSSPortMaster m_dss;
	String m_host;
	String m_user;
	String m_password;
	/**
	 * Holds keys whose load succeeded. get does not load such a key again, even if its cache entry
	 * is later missing.
	 */
	Vector m_retrieved = new Vector();
	String m_software = "";
	/**
	 * Stays null until first determined. It is set at most once, and purgeCache does not reset it.
	 */
	String m_hardware;
	String m_uptime = "";
	LEDebugFacility m_debug;

public LEPortMaster(String host, String user, String password)
	throws LEDSSException, IOException
{
	// NB: host may be hostname or IP address
	super(null);
	// super(null) cannot pass this, so the field is assigned here so that inherited code going
	// through m_pm reaches this object.
	m_pm = this;
	m_host = host;
	m_user = user;
	m_password = password;
	m_facility = new LEPMConfigFacility(this);
	// The two-argument DSS constructor is used for the default user; any other user name is passed
	// through.
	if (user.equals(DEFAULT_USER))
		m_dss = new LEDSSPortMaster(host, password);
	else
		m_dss = new LEDSSPortMaster(host, user, password);
  	// The debug facility exists only for sessions that support entities, so getDebugFacility may
  	// return null.
  	if (m_dss.supportsEntities())
		m_debug = new LEDebugFacility(m_dss);				 	
	// Load up Spec.  This is sort of a ugly since we need to create as 
	// LEDataSpec, but we actually want it to belong to this PortMaster.  
	try
	{ 
		// A spec load failure is only logged, and construction continues without the spec.
		setSpec(LEDataSpecFactory.GetPortMasterSpec());	 	
	} catch(IOException e) 
	{
		LEDebug.getLog().logln(20, e);
	}
				
	// Verify connectivity
	ping();
}

/**
 * Returns false when there is no DSS session, otherwise whatever the session reports.
 */
public boolean isConnected()
{
	if (m_dss == null)
		return false;
	return m_dss.isConnected();
}

public void disconnect()
{
	if (m_dss != null)
		m_dss.disconnect();
}

/**
* Attempt to reconnect to this PortMaster using the previous management 
* session parameters. This may be necessary if previous interactives with the
* PortMaster caused the DSS to time out.
* @return TRUE if reconnection was successful; false otherwise.
**/
public boolean reconnect()
{
	if (m_dss == null)
		return false;
	// An already connected session is left alone, so the cache is kept in that case.
	if (isConnected())
		return true;
	boolean success = m_dss.reconnect();
	// After a fresh reconnect the cached sections may be stale, so they are dropped and GLOBAL is
	// reloaded.
	if (success)
		purgeCache();
	return success;
}

public void reboot()
{
	if (m_dss != null)
		execute(REBOOT);
}

public String getHostname()
{
	return m_host;
}

public String getUpTime()
{
	return m_uptime;
}

public String getSoftwareVersion()
{
	return m_software;
}

public String getHardwareType()
{
	return m_hardware;
}

public LEDebugFacility getDebugFacility()
{
	return m_debug;
}

public LEDSSPortMaster getDSS()
{
	return m_dss;
}

/**
* Returns the current configuration setting for the specified field.  
* Retrieves data from PortMaster when asked for first time - load per used.
* @param key - The property name. Use the keys defined in this class 
* @return Object - The configuration, or null if it could not be loaded
*/
public Object get(String key)
{
	// For example, the first get(PORTS) finds nothing cached and no record of a fetch, so it calls
	// load. If that succeeds, the key is recorded and the cached section is returned. If load
	// fails, the key is not recorded, so the next call tries again.
	Object field = m_fields.get(key);
	if (field == null && !m_retrieved.contains(key))
	{
		if (load(key))
		{
			m_retrieved.addElement(key);
			field = m_fields.get(key);
		}
	}
	return field;
}
/*
* Forces a reload of the specified configuration if it is already present.
* @param key - The configuration key.  
*/
public Object fetch(String key)
{
	// A cached section is reloaded before being returned. An uncached key is loaded by get
	// instead, but only if it has not already been retrieved.
	if (m_fields.containsKey(key))
		load(key);
	return get(key);
}

/**
* Executes a command on the PortMaster.  A reboot purges the cached
* configuration; a password change also updates the password kept for
* the DSS connection.  Without a connection a failed command is returned.
*/
public LEPMCommand execute(String command)
{
	if (m_facility != null && isConnected())
	{
		// The command text is shown as the status while it runs and cleared afterwards.
		LEStatusManager.SetStatus(command);
		LEPMCommand ret = m_facility.execute(command);
		// A reboot invalidates all cached sections, so they are purged and GLOBAL is reloaded.
		if (LEPMCommand.IsReboot(command))
			purgeCache();
		else if (command.length() >= SET_PASSWORD.length())
		{
			if (command.substring(0, SET_PASSWORD.length()).equalsIgnoreCase(SET_PASSWORD))
			{
				// The first two tokens are skipped and the third token is taken as the new
				// password, which is also handed to the DSS session so a later reconnect uses it.
				StringTokenizer tz = new StringTokenizer(command);
		   		tz.nextToken();
		   		tz.nextToken();
		   		m_password = tz.nextToken();
		   		m_dss.setPassword(m_password);
			}
		}
		LEStatusManager.SetStatus(LEThreadStatus.NO_MESSAGE);
		return ret;
	}
	// Without a facility or a connection, nothing is sent; the caller gets a failed command whose
	// result is "No connection".
	LEPMCommand cmd = new LEPMCommand(command);
	cmd.setResult("No connection");
	cmd.setStatus(false);
	return cmd;
}

public boolean ping()
{
	if (m_dss == null)
		return false;
	boolean ping = false;
	// Sessions that support entities ask for the version and parse the reply. Other sessions count
	// a successful GLOBAL load as a ping, and load fills in the version fields.
	if (m_dss.supportsEntities())
	{
		LEPMCommand cmd = execute(VERSION);
		if (cmd.getStatus())
		{
			ping = true;	
			parseVersion(cmd.getResult());
		}
	} else
	{
		if (load(GLOBAL))
			ping = true;
	}
	return ping;
}


public void purgeCache()
{
	// Both the cache and the retrieved list are cleared together, so the next get for any key
	// loads that key from the device again.
	m_fields.clear();
	m_retrieved.removeAllElements();
	get(GLOBAL);
	// The debug facility is rebuilt or dropped according to the session's current capability.
	if (m_dss.supportsEntities())
		m_debug = new LEDebugFacility(m_dss);
	else
		m_debug = null;
}

public boolean getCommands(LEVector cmds) 
{
	// Must retrieve all fields or else cmd won't be generated correctly
	String[] keys = GetAllPossibleKeys();
	// Every section is loaded first so that the inherited generator sees the full configuration.
	for (int i = 0; i < keys.length; i++)
		get(keys[i]);
	return (super.getCommands(cmds)); 	
}

/** Refresh the properties for the given LEConfig object.
  * This method performs a lookup of the key for the specified object.
  */
void refresh(LEConfig config)
{
	String refreshKey = null;
	Enumeration keys = m_fields.keys();
	// This is a reverse lookup by object identity that stops at the first key whose cached value
	// is this config. A config that is not in the cache is not refreshed.
	while ( refreshKey == null && keys.hasMoreElements())
	{
		String key = (String) keys.nextElement();
		if (config == m_fields.get(key))
			refreshKey = key;
	}
	if (refreshKey != null)
		fetch(refreshKey);
}

void parseVersion(String result)
{
	if (result == null)
		return;

	StringBuffer buf = new StringBuffer();
	StringTokenizer tokenizer = new StringTokenizer(result);
	boolean foundUptime = false;
	while (tokenizer.hasMoreElements())
	{
		String token = tokenizer.nextToken();
		// Every token after the first "is" is collected, separated by spaces, as the uptime text.
		if (foundUptime)
		{
			buf.append(' ');
			buf.append(token);
		} else if (token.equals("is"))
		{
			foundUptime = true;
			buf.append(tokenizer.nextToken());
		} else if (token.equals("PortMaster"))
		{
			// The token after "PortMaster" is used directly as the model when it is PM-3 or PM-25;
			// otherwise the model is worked out from the configuration. Either way this happens
			// only while m_hardware is null.
			token = tokenizer.nextToken();
			if (m_hardware == null)
			{
				if (token.equals(MOD_PM3) || token.equals(MOD_PM25))
					m_hardware = token;
				else 
					m_hardware = determineModel();
			}
		} else if (token.equals("ComOS"))
			m_software = tokenizer.nextToken();		
	}
	m_uptime = new String(buf);	
	int len = m_uptime.length();
	// The last character of the collected text is dropped. For example, "2 days 4 minutes."
	// becomes "2 days 4 minutes".
	if (len > 0)
		m_uptime = m_uptime.substring(0, len - 1);
}

void formatUpTime(int time)
{
	// time is in minutes. For example, 1505 gives 1 day (1505/1440), 1 hour (65/60) and 5 minutes,
	// which formats as "1 day 1 hour 5 minutes".
	int days = (time / (60 * 24));
	int hours = (time % (60 * 24) / (60));
	int minutes = time % 60;
	StringBuffer buf = new StringBuffer();
	if (days > 0)
	{
		buf.append(days);
		buf.append(" day");
		if (days > 1)
			buf.append('s');
		buf.append(' ');
	}
	if (hours > 0)
	{
		buf.append(hours);
		buf.append(" hour");
		if (hours > 1)
			buf.append('s');
		buf.append(' ');
	}
	buf.append(minutes);
	buf.append(" minute");
	if (minutes > 1)
		buf.append('s');
	m_uptime = new String(buf);	
}

boolean load(String key)
{
	LEStatusManager.SetStatus(new StringBuffer("Getting ").append(getDescriptionFor(key)).append(" from ").append(m_host).toString());
	boolean success = m_facility.getConfig(key);
	// A successful GLOBAL load also refreshes the software version (only when it is non-empty),
	// sets the model once, and formats the uptime.
	if (success && key.equals(GLOBAL))
	{
		LEGlobal global = (LEGlobal) get(GLOBAL);
		String tmp = (String) global.get("swversion");
		if (tmp != null && tmp.length() > 0)
			m_software = tmp;
		if (m_hardware == null)
			m_hardware = determineModel();
		tmp = (String) global.get("uptime");
		try
		{
			// A missing or non-numeric uptime throws here. The exception is logged, and the
			// previous m_uptime is kept.
			int time = Integer.parseInt(tmp);
			formatUpTime(time);
		} catch (Exception e)
		{
			LEDebug.getLog().logln(20, e);
		}
	}
	// The status is completed whether or not the load succeeded.
	LEStatusManager.StatusComplete();
	return success;
}

String determineModel()
{
	String hardware;
	LEGlobal global = (LEGlobal) get(GLOBAL);
	LEPort port;
	if (global == null)
		return MOD_UNKNOWN;
	hardware = (String) global.get("hwversion");
	if (hardware == null || hardware.length() == 0)
		return MOD_UNKNOWN;		
	if (hardware.startsWith(PM3))
		return MOD_PM3;
	if (hardware.startsWith(PM25))
		return MOD_PM25;
	// Ports, and for IRX also ethernets, are loaded through get, so detecting the model can
	// trigger extra loads from the device.
	LEPorts ports = (LEPorts) get(PORTS);
	if (ports == null)
		return MOD_UNKNOWN;
	if (hardware.startsWith(IRX))
	{
		// The highest-numbered serial port decides first: S4 gives IRX-114 and S2 gives IRX-112.
		// Otherwise a second ethernet means IRX-211, and anything else is IRX-111.
		port = ports.getPort("S4");
		if (port != null)
			return(MOD_IRX_114);
		port = ports.getPort("S2");
		if (port != null)
			return(MOD_IRX_112);
		LEEthernets ethers = (LEEthernets) get(ETHERNETS);
		if (ethers == null)
			return(MOD_IRX_111);
		if (ethers.get("ether1") != null)
			return(MOD_IRX_211);
		else
			return(MOD_IRX_111);
	}		
 	if (hardware.startsWith(OR))		
	{
		// An async S1 means OR-M. An ISDN S1 means OR-AP when swversion contains "AP", and OR-U
		// otherwise. If neither applies, a sync W1 means OR-HS, with plain OR as the fallback.
		port = ports.getPort("S1");
		if (port != null)
		{
			if (port instanceof LEAsyncPort)
				return MOD_OR_M;
			else if (port instanceof LEISDNPort)
			{
				String swversion = (String) global.get("swversion");
				if (swversion != null && swversion.indexOf("AP") != -1)
					return MOD_OR_AP;
				return MOD_OR_U;
			}
		}	
		port = ports.getPort("W1");
		if (port instanceof LESyncPort)
			return MOD_OR_HS;
		return MOD_OR;	
	}
	if (hardware.startsWith(PM2))
	{
		// S10 or S20 marks the "e" variant. Then P0, W1 and C0 are checked in that order. For
		// example, with S10 and W1 present but no P0, the result is PM-2er.
		boolean isE = false;
		port = ports.getPort("S10");
		if (port != null)
			isE = true;
		else
		{
			port = ports.getPort("S20");
			if (port != null)
				isE = true;
		}
		port = ports.getPort("P0");
		if (port != null)
		{
			if (isE)
				return MOD_PM2E;
			else
				return MOD_PM2;
		}
		port = ports.getPort("W1");
		if (port != null)
		{
			if (isE)
				return MOD_PM2ER;
			else
				return MOD_PM2R;
		}
		port = ports.getPort("C0");
		if (port != null)
		{
			if (isE)
				return MOD_PM2EI;
			else
				return MOD_PM2I;
		}
		return MOD_PM2;
	}
	return MOD_UNKNOWN;
}


/**
 * Builds the empty section object for a key. A key not listed here gets a plain LEConfig rather
 * than an error.
 */
LEConfig createConfig(String key)
{
	LEConfig config;
	if (key.equals(GLOBAL))
		config = new LEGlobal(this);
	else if (key.equals(RADIUS))
	{
		config = new LERadius(this);
	} else if (key.equals(CHOICENET))
	{
		config = new LEChoicenet(this);
	} else if (key.equals(FILTERS))
	{
		config = new LEFilters(this);
	} else if (key.equals(PORTS))
	{
		config = new LEPorts(this);
	} else if (key.equals(USERS))
	{
		config = new LEUsers(this);
	} else if (key.equals(LOCATIONS))
	{
		config = new LELocations(this);
	} else if (key.equals(ETHERNETS))
	{
		config = new LEEthernets(this);
	} else if (key.equals(SYSLOG))		
   	{
		config = new LESyslog(this);
	} else if (key.equals(SNMP))
	{
		config = new LESNMP(this);
	} else if (key.equals(OSPF))		
	{
		config = new LEOSPF(this);
	} else if (key.equals(OSPF_AREAS))
	{
		config = new LEOSPFAreas(this);
	} else if (key.equals(ROUTES))
	{
		config = new LERoutes(this);	
	} else if (key.equals(HOSTS))
	{
		config = new LEHosts(this);
	} else if (key.equals(MODEMS))
	{
		config = new LEModems(this);
	} else if (key.equals(LINES))
	{
		config = new LELines(this);
	} else if (key.equals(SUB_IS))
	{
		config = new LESubInterfaces(this);
	} else 
		config = new LEConfig(this);	
	
	return config;
}

}
