/*
 * Holds one network user's settings, keyed by attribute names. It generates set commands prefixed
 * with "user <name>" through the inherited makeSetCommand and makeRIPCommand helpers. A null key
 * list means every setting, and a non-null list limits output to the settings it names, with a few
 * cross-links between keys. The static key list describes every attribute this class knows.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LENetUser extends LEConfig
{
  public static final String ADDRESS = "IPAddress"; 
  public static final String ASYNC_MAP = "map"; 
  public static final String COMPRESSION = "compression"; 
  public static final String DESTINATION = "destination"; 
  public static final String IDLE_TIMEOUT = "idle"; 
  public static final String INPUT_FILTER = "ifilter"; 
  public static final String IPX_NETWORK = "ipxnet"; 
  public static final String LOCAL_IP = "local-ip-address"; 
  public static final String MAX_PORTS = "maxports"; 
  public static final String MTU = "mtu"; 
  public static final String NETMASK = "netmask"; 
  public static final String OUTPUT_FILTER = "ofilter"; 
  public static final String PASSWORD = "password"; 
  public static final String PROTOCOL = "protocol"; 
  public static final String RIP_BROAD = "RIPBroadcast";
  public static final String RIP_LISTEN = "RIPListen";
  public static final String SESSION_LIMIT = "session"; 

  /**
   * Must equal the number of entries written in GetAllPossibleKeys, currently 17. Adding a key
   * without raising this throws ArrayIndexOutOfBoundsException.
   */
  public static final int KEY_COUNT = 17;
 
  public static final String USER = "user";
  
  public static final String ASSIGNED = "assigned";
  public static final String NEGOTIATED = "negotiated";
  public static final String SPECIFIED = "specified";

  public static final String PPP = "ppp";
  public static final String SLIP = "slip";

  public static final String MINUTES = "minutes";
  public static final String SECONDS = "seconds";

  /**
   * Built on first request and then shared. Every caller gets the same array, so writing into it
   * changes it for all callers.
   */
  static String[] s_keys = null;
  
  public static String[] GetAllPossibleKeys()
  {
    if (s_keys == null) {
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = ADDRESS;
      s_keys[i++] = ASYNC_MAP;
      s_keys[i++] = COMPRESSION; 
      s_keys[i++] = DESTINATION; 
      s_keys[i++] = IDLE_TIMEOUT; 
      s_keys[i++] = INPUT_FILTER; 
      s_keys[i++] = IPX_NETWORK; 
      s_keys[i++] = LOCAL_IP; 
      s_keys[i++] = MAX_PORTS; 
      s_keys[i++] = MTU; 
      s_keys[i++] = NETMASK; 
      s_keys[i++] = OUTPUT_FILTER; 
      s_keys[i++] = PASSWORD;
      s_keys[i++] = PROTOCOL;
      s_keys[i++] = RIP_BROAD;
      s_keys[i++] = RIP_LISTEN;
      s_keys[i++] = SESSION_LIMIT;
    }
    return s_keys;
  }

  String 
    m_name;
  /**
   * Command prefix "user" plus a space plus the name, so a user named alpha gives "user alpha".
   */
  String m_tag;

  public LENetUser(LEPortMaster pm, String name)
  {
    super(pm); 
    m_name = name; 
    m_tag = new StringBuffer(USER).append(' ').append(m_name).toString();
  }

  public Object clone()
  {
    LENetUser config = new LENetUser(m_pm, m_name);
    copyTo(config);

    return config;
  }

  public String getName()
  {
    return m_name;
  }

  /**
   * The address and destination settings share one command. When DESTINATION is "specified", the
   * ADDRESS value is sent under the destination word; otherwise the DESTINATION value is. A change
   * to either key triggers it. Password is sent only when it is listed explicitly, never on a full
   * dump. Both RIP values go in one command whenever either one is requested. Returns true if
   * anything was appended.
   */
  boolean generateCommands(LEVector keys, LEVector cmds)
  {
    boolean allCmds = (keys == null);
    int start = cmds.size();

    if (    (allCmds ==  true) 
         || (keys.contains(ADDRESS) == true) 
         || (keys.contains(DESTINATION) == true)
       ) 
    {
      String dest = (String)get(DESTINATION);
      if ((dest != null) && (dest.equals(SPECIFIED) == true)) {
        makeSetCommand(cmds, m_tag, ADDRESS, DESTINATION);
      } else {
        makeSetCommand(cmds, m_tag, DESTINATION, DESTINATION);
      }
    }
    if ((allCmds == true) || (keys.contains(ASYNC_MAP) == true)) {
      makeSetCommand(cmds, m_tag, ASYNC_MAP, "map");
    }
    if ((allCmds == true) || (keys.contains(COMPRESSION) == true)) {
      makeSetCommand(cmds, m_tag, COMPRESSION, COMPRESSION);
    }
    if ((allCmds == true) || (keys.contains(IDLE_TIMEOUT) == true)) {
      makeSetCommand(cmds, m_tag, IDLE_TIMEOUT, "idle");
    }
    if ((allCmds == true) || (keys.contains(INPUT_FILTER) == true)) {
      makeSetCommand(cmds, m_tag, INPUT_FILTER, "ifilter");
    }
    if ((allCmds == true) || (keys.contains(IPX_NETWORK) == true)) {
      makeSetCommand(cmds, m_tag, IPX_NETWORK, "ipxnet");
    }
    if ((allCmds == true) || (keys.contains(LOCAL_IP) == true)) {
      makeSetCommand(cmds, m_tag, LOCAL_IP, LOCAL_IP);
    }
    if ((allCmds == true) || (keys.contains(MAX_PORTS) == true)) {
      makeSetCommand(cmds, m_tag, MAX_PORTS, MAX_PORTS);
    }
    if ((allCmds == true) || (keys.contains(MTU) == true)) {
      makeSetCommand(cmds, m_tag, MTU, MTU);
    }
    if ((allCmds == true) || (keys.contains(NETMASK) == true)) {
      makeSetCommand(cmds, m_tag, NETMASK, NETMASK);
    }
    if ((allCmds == true) || (keys.contains(OUTPUT_FILTER) == true)) {
      makeSetCommand(cmds, m_tag, OUTPUT_FILTER, "ofilter");
    }
    if ((allCmds == false) && (keys.contains(PASSWORD) == true)) {
      makeSetCommand(cmds, m_tag, PASSWORD, PASSWORD);
    }
    if ((allCmds == true) || (keys.contains(PROTOCOL) == true)) {
      makeSetCommand(cmds, m_tag, PROTOCOL, PROTOCOL);
    }
    if ((allCmds == true) || (keys.contains(SESSION_LIMIT) == true)) {
      makeSetCommand(cmds, m_tag, SESSION_LIMIT, "session-limit");
    }
    if (    (allCmds == true) 
         || (keys.contains(RIP_BROAD) == true) 
         || (keys.contains(RIP_LISTEN) == true) 
       ) 
    {
      makeRIPCommand(cmds,
                     m_tag,
                     "rip",
                     (String)get(RIP_BROAD), 
                     (String)get(RIP_LISTEN)); // broad/listen update 
    }
    if (cmds.size() > start) {
      return true;
    }
    return false;
  }
}
