/*
 * Holds the settings of one ISDN port as named string fields and turns chosen ones into commands
 * for that port. generateCommands walks the keys in a fixed order and hands each one, with the
 * port name and a command word, to the inherited command builders. RIP and type settings come
 * last, after all single-field commands. Those settings are each built from several fields read
 * together. GetAllPossibleKeys lists the keys once in a shared static array. clone rebuilds the
 * port with the same port master and name and then copies the fields.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/*
 * This class represents one ISDN port.
 *
 */

public class LEISDNPort extends LEPort
{
  static final public String COMPRESSION = "compression";
  static final public String DESTINATION = "destination";
  static final public String DEVICE = "device";
  static final public String DEVICE_SERVICE = "service_device";
  static final public String DIALBACK_DELAY = "dialback_delay";
  static final public String DIRECTORY = "directory";
  static final public String GROUP = "group";
  static final public String HANGUP = "hangup";
  static final public String HARDWARE_TYPE = "PortHardwareType";
  static final public String HOST_1 = "host_1";
  static final public String HOST_2 = "host_2";
  static final public String HOST_3 = "host_3";
  static final public String HOST_4 = "host_4";
  static final public String IDLE_TIMEOUT = "idle";
  static final public String INPUT_FILTER = "ifilter";
  static final public String IPX_NETWORK = "ipxnet";
  static final public String LOCAL_IP = "address";
  static final public String LOGIN_SERVICE = "service_login";
  static final public String MESSAGE = "message";
  static final public String MTU = "mtu";
  static final public String NETMASK = "netmask";
  static final public String NETWORK_TYPE = "NetworkType";
  static final public String OUTPUT_FILTER = "ofilter";
  static final public String PORT_TYPE = "PortType";
  static final public String PROMPT = "prompt";
  static final public String RIP_BROAD = "RIPBroadcast";
  static final public String RIP_LISTEN = "RIPListen";
  static final public String SECURITY = "security";
  static final public String SPEED_1 = "speed";
  static final public String SPEED_2 = "speed2";
  static final public String SPEED_3 = "speed3";
  static final public String SPID = "spid";
  static final public String TERM_TYPE = "termtype";
  static final public String USERNAME = "username";
                                                                                
  /**
   * Must equal the 34 assignments in GetAllPossibleKeys; one more key without raising this count
   * throws ArrayIndexOutOfBoundsException.
   */
  public static final int KEY_COUNT = 34;


  /*
   * Returns an array of alphabetically sorted known keys
   * The client should not change the array.
   */
  public static String[] GetAllPossibleKeys()
  {
    // Filled only on the first call; later calls return the same shared array.
    if (s_keys == null)
    {
      s_keys = new String[KEY_COUNT];

      // The running index lets a key be inserted anywhere in the list without renumbering the
      // rest, as long as KEY_COUNT grows with it.
      int i = 0;
      s_keys[i++] = COMPRESSION;
      s_keys[i++] = DESTINATION;
      s_keys[i++] = DEVICE;
      s_keys[i++] = DEVICE_SERVICE;
      s_keys[i++] = DIALBACK_DELAY;
      s_keys[i++] = DIRECTORY;
      s_keys[i++] = GROUP;
      s_keys[i++] = HANGUP;
      s_keys[i++] = HARDWARE_TYPE;
      s_keys[i++] = HOST_1;
      s_keys[i++] = HOST_2;
      s_keys[i++] = HOST_3;
      s_keys[i++] = HOST_4;
      s_keys[i++] = IDLE_TIMEOUT;
      s_keys[i++] = INPUT_FILTER;
      s_keys[i++] = IPX_NETWORK;
      s_keys[i++] = LOCAL_IP;
      s_keys[i++] = LOGIN_SERVICE;
      s_keys[i++] = MESSAGE;
      s_keys[i++] = MTU;
      s_keys[i++] = NETMASK;
      s_keys[i++] = NETWORK_TYPE;
      s_keys[i++] = OUTPUT_FILTER;
      s_keys[i++] = PORT_TYPE;
      s_keys[i++] = PROMPT;
      s_keys[i++] = RIP_BROAD;
      s_keys[i++] = RIP_LISTEN;
      s_keys[i++] = SECURITY;
      s_keys[i++] = SPEED_1;
      s_keys[i++] = SPEED_2;
      s_keys[i++] = SPEED_3;
      s_keys[i++] = SPID;
      s_keys[i++] = TERM_TYPE;
      s_keys[i++] = USERNAME;
    }

    return s_keys;
  }

  static String[] s_keys = null;


  /** constructer */
  public LEISDNPort (LEPortMaster pm, String name)
  {
    super (pm, name);
  }


  /** return a deep copy */
  public Object clone()
  {
    // The copy keeps the port name, so both objects generate commands for the same port.
    LEISDNPort config = new LEISDNPort(m_pm, m_name);
    copyTo(config);
    return config;
  }


  /**
    * Generate command
    * @param keys keys to generate commands, null for all.
    * @return true if successfully generated command
    */
  boolean generateCommands(LEVector keys, LEVector cmds)
  {
    // A null keys vector selects every command below. An empty vector selects none, so the method
    // then returns false.
    boolean allCmds = (keys == null);
    // cmds may already hold commands from other objects, so the starting size is saved to judge
    // only what this call adds.
    int start = cmds.size();

    // set xxx command
    if (allCmds || keys.contains(COMPRESSION))
      makeSetCommand(cmds, m_name, COMPRESSION, "compression");

    if (allCmds || keys.contains(DESTINATION))
      makeSetCommand(cmds, m_name, DESTINATION, DESTINATION);

    // DEVICE_SERVICE, LOCAL_IP and LOGIN_SERVICE go through makeServiceCommand rather than
    // makeSetCommand.
    if (allCmds || keys.contains(DEVICE_SERVICE))
      makeServiceCommand(cmds, m_name, DEVICE_SERVICE, "service_device");

    if (allCmds || keys.contains(DIALBACK_DELAY))
      makeSetCommand(cmds, m_name, DIALBACK_DELAY, "dialback_delay");

    if (allCmds || keys.contains(DIRECTORY))
      makeSetCommand(cmds, m_name, DIRECTORY, DIRECTORY);

    if (allCmds || keys.contains(GROUP))
      makeSetCommand(cmds, m_name, GROUP, "group");

    if (allCmds || keys.contains(HANGUP))
      makeSetCommand(cmds, m_name, HANGUP, "hangup");

    if (allCmds || keys.contains(HOST_1))
      makeSetCommand(cmds, m_name, HOST_1, "host 1");

    if (allCmds || keys.contains(HOST_2))
      makeSetCommand(cmds, m_name, HOST_2, "host 2");

    if (allCmds || keys.contains(HOST_3))
      makeSetCommand(cmds, m_name, HOST_3, "host 3");

    if (allCmds || keys.contains(HOST_4))
      makeSetCommand(cmds, m_name, HOST_4, "host 4");

    if (allCmds || keys.contains(IDLE_TIMEOUT))
      makeSetCommand(cmds, m_name, IDLE_TIMEOUT, "idletime");

    if (allCmds || keys.contains(INPUT_FILTER))
      makeSetCommand(cmds, m_name, INPUT_FILTER, "ifilter");

    if (allCmds || keys.contains(IPX_NETWORK))
      makeSetCommand(cmds, m_name, IPX_NETWORK, "ipxnet");

    if (allCmds || keys.contains(LOCAL_IP))
      makeServiceCommand(cmds, m_name, LOCAL_IP, "address");

    if (allCmds || keys.contains(LOGIN_SERVICE))
      makeServiceCommand(cmds, m_name, LOGIN_SERVICE, "service_login");

    if (allCmds || keys.contains(MESSAGE))
      makeSetCommand(cmds, m_name, MESSAGE, "message");

    if (allCmds || keys.contains(MTU))
      makeSetCommand(cmds, m_name, MTU, "mtu");

    if (allCmds || keys.contains(NETMASK))
      makeSetCommand(cmds, m_name, NETMASK, "netmask");

    if (allCmds || keys.contains(OUTPUT_FILTER))
      makeSetCommand(cmds, m_name, OUTPUT_FILTER, "ofilter");

    if (allCmds || keys.contains(PROMPT))
      makeSetCommand(cmds, m_name, PROMPT, "prompt");

    if (allCmds || keys.contains(SECURITY))
      makeSetCommand(cmds, m_name, SECURITY, "security");

    if (allCmds || keys.contains(SPEED_1))
      makeSetCommand(cmds, m_name, SPEED_1, "speed");

    if (allCmds || keys.contains(SPEED_2))
      makeSetCommand(cmds, m_name, SPEED_2, "speed 2");

    if (allCmds || keys.contains(SPEED_3))
      makeSetCommand(cmds, m_name, SPEED_3, "speed 3");

    if (allCmds || keys.contains(SPID))
      makeSetCommand(cmds, m_name, SPID, "spid");

    if (allCmds || keys.contains(TERM_TYPE))
      makeSetCommand(cmds, m_name, TERM_TYPE, "termtyp");

    if (allCmds || keys.contains(USERNAME))
      makeSetCommand(cmds, m_name, USERNAME, "username");

    // 'set rip' command
    if (allCmds || keys.contains(RIP_BROAD) || keys.contains(RIP_LISTEN))
    {
      // Broadcast and listen go into one command. Selecting either key reads both, so changing
      // only RIP_LISTEN still passes the current RIP_BROAD value along.
      String broadcast = (String)get(RIP_BROAD);
      String listen = (String)get(RIP_LISTEN);

      makeRIPCommand(cmds, m_name, "rip", broadcast, listen);
    }

    // 'set type' command
    if (allCmds || keys.contains(PORT_TYPE) || keys.contains(NETWORK_TYPE) ||
        keys.contains(DEVICE))
    {
      // PORT_TYPE, NETWORK_TYPE and DEVICE go into one command, so any one of them pulls in all
      // three. Unlike the calls above, this builder gets no port name.
      String type = (String)get(PORT_TYPE);
      String network = (String)get(NETWORK_TYPE);
      String device = (String)get(DEVICE);

      makeTypeCommand(cmds, type, network, device);
    }

    // True only if cmds grew during this call. For example, a start of 5 and a final size of 7
    // gives true, and a final size of 5 gives false.
    return (cmds.size() > start);
  }

}
