/*
 * Models one async port's settings as keyed string values and turns them into port master set
 * commands. GetAllPossibleKeys lists every field key, and generateCommands walks a fixed sequence
 * of keys. For each selected key whose value is present it emits a set or service command, then it
 * emits one combined rip command and one combined type command. Nested configs stored on the port
 * are built as host overrides by createConfig, and clone rebuilds a port with the same port master
 * and name before copying its fields.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * Encapsulates the per-port overrides for a port.
 */

public class LEAsyncPort extends LEPort {
  public static final String ACCESS_OVERRIDE =  "access";
  public static final String ASYNC_MAP = "map";
  public static final String COMPRESSION = "compression";
  public static final String DATABITS = "databits";
  public static final String DESTINATION = "destination";
  public static final String DEVICE = "device";
  public static final String DEVICE_SERVICE = "service_device";
  public static final String DIALBACK_DELAY = "dialback_delay";
  public static final String DTR_IDLE = "dtr_idle";
  public static final String GROUP = "group";
  public static final String HANGUP = "hangup";
  public static final String HARDWARE_TYPE = "PortHardwareType";
  public static final String HOST_1 = "host_1";
  public static final String HOST_2 = "host_2";
  public static final String HOST_3 = "host_3";
  public static final String HOST_4 = "host_4";
  public static final String IDLE_TIMEOUT = "idle";
  public static final String INPUT_FILTER = "ifilter";
  public static final String LOCAL_IP = "address";
  public static final String LOGIN_SERVICE = "service_login";
  public static final String MESSAGE = "message";
  public static final String MODEM = "modem";
  public static final String MODEM_CONTROL = "cd";
  public static final String MTU = "mtu";
  public static final String NETMASK = "netmask";
  public static final String NETWORK_TYPE = "NetworkType";
  public static final String OUTPUT_FILTER = "ofilter";
  public static final String OVERRIDES = "override";
  public static final String PARITY = "parity";
  public static final String PORT_TYPE = "PortType";
  public static final String PROMPT = "prompt";
  public static final String PROTOCOL = "protocol";
  public static final String RIP_BROAD = "RIPBroadcast";
  public static final String RIP_LISTEN = "RIPListen";
  public static final String RTS_CTS = "rts/cts";
  public static final String SECURITY = "security";
  public static final String SPEED_1 = "speed";
  public static final String SPEED_2 = "speed2";
  public static final String SPEED_3 = "speed3";
  public static final String STOPBITS = "stopbits";
  public static final String TERM_TYPE = "termtype";
  public static final String USERNAME = "username";
  public static final String XON_XOFF = "xon/xoff";
  
  /**
   * Must equal the number of assignments in GetAllPossibleKeys, currently 43; a longer list would
   * run past the end of the array and a shorter one would leave null slots.
   */
  public static final int KEY_COUNT = 43;
  /**
   * Built once on first request and then shared by all callers, so an edit to the returned array
   * is seen by every later caller.
   */
  static String[] s_keys = null;
  public static String[] GetAllPossibleKeys() {
    // The lazy fill has no locking, so two threads arriving first together may each build the
    // array, and the later assignment wins.
    if (s_keys == null) {
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = ACCESS_OVERRIDE;
      s_keys[i++] = ASYNC_MAP;
      s_keys[i++] = COMPRESSION;
      s_keys[i++] = DATABITS;
      s_keys[i++] = DESTINATION;
      s_keys[i++] = DEVICE;
      s_keys[i++] = DEVICE_SERVICE;
      s_keys[i++] = DIALBACK_DELAY;
      s_keys[i++] = DTR_IDLE;
      s_keys[i++] = GROUP;
      s_keys[i++] = HANGUP;
      s_keys[i++] = HARDWARE_TYPE;
      s_keys[i++] = HOST_1;
      s_keys[i++] = HOST_2;
      s_keys[i++] = HOST_3;
      s_keys[i++] = HOST_4;
      s_keys[i++] = IDLE_TIMEOUT;
      s_keys[i++] = INPUT_FILTER;
      s_keys[i++] = LOCAL_IP;
      s_keys[i++] = LOGIN_SERVICE;
      s_keys[i++] = MESSAGE;
      s_keys[i++] = MODEM;
      s_keys[i++] = MODEM_CONTROL;
      s_keys[i++] = MTU;
      s_keys[i++] = NETMASK;
      s_keys[i++] = NETWORK_TYPE;
      s_keys[i++] = OUTPUT_FILTER;
      s_keys[i++] = OVERRIDES;
      s_keys[i++] = PARITY;
      s_keys[i++] = PORT_TYPE;
      s_keys[i++] = PROMPT;
      s_keys[i++] = PROTOCOL;
      s_keys[i++] = RIP_BROAD;
      s_keys[i++] = RIP_LISTEN;
      s_keys[i++] = RTS_CTS;
      s_keys[i++] = SECURITY;
      s_keys[i++] = SPEED_1;
      s_keys[i++] = SPEED_2;
      s_keys[i++] = SPEED_3;
      s_keys[i++] = STOPBITS;
      s_keys[i++] = TERM_TYPE;
      s_keys[i++] = USERNAME;
      s_keys[i++] = XON_XOFF;
    }
    return s_keys;
  }
  
  /**
   * A async port.
   */

  public LEAsyncPort(LEPortMaster pm, String name) {
    super(pm, name);
  }
  
  public Object clone() {
    // The copy goes through copyTo, so nested override configs are recreated inside the new port
    // through its own getConfig rather than shared with this one.
    LEAsyncPort port = new LEAsyncPort(m_pm, m_name);
    copyTo(port);
    return port;
  }
  
  /**
   * The key is ignored: any nested config requested through getConfig becomes an LEHostOverrides
   * bound to this port's name.
   */
  LEConfig createConfig(String key) {
    // Create an override
    return new LEHostOverrides(m_pm, m_name);
  }

  /**
   * Generate the LEPM commands needed to set the current 
   * values. The commands are appended to the cmds list.  If keys
   * is not null, only commands for the given keys are generated.
   *
   * @param keys the subset of keys for which to generate commands
   * @param cmds the list to which to append any generated commands
   * @return true if any commands were generated
   */

  boolean generateCommands(LEVector keys, LEVector cmds) {
    // Without a port name no command can be addressed, so nothing is appended and false is
    // returned.
    if (m_name == null) return false;
    boolean all_cmds = keys == null;
    // The result is judged by whether cmds grew, because the return values of the helper calls
    // below are ignored.
    int start = cmds.size();

    if (all_cmds || keys.contains(ACCESS_OVERRIDE)) {
      // Through LEConfig.makeCommand, each block emits a line such as 'set S1 access <value>' for
      // port S1; a missing or non-String value adds nothing.
      makeSetCommand(cmds, m_name, ACCESS_OVERRIDE, "access");
    }
    if (all_cmds || keys.contains(ASYNC_MAP)) {
      makeSetCommand(cmds, m_name, ASYNC_MAP, "map");
    }
    if (all_cmds || keys.contains(COMPRESSION)) {
      makeSetCommand(cmds, m_name, COMPRESSION, "compression");
    }
    if (all_cmds || keys.contains(DATABITS)) {
      makeSetCommand(cmds, m_name, DATABITS, "databits");
    }
    if (all_cmds || keys.contains(DESTINATION)) {
      makeSetCommand(cmds, m_name, DESTINATION, "destination");
    }
    if (all_cmds || keys.contains(DEVICE_SERVICE)) {
      // Service values go through makeServiceCommand, which swaps each '@' for a space, so 'a@b'
      // is sent as 'set S1 service_device a b'.
      makeServiceCommand(cmds, m_name, DEVICE_SERVICE, "service_device");
    }
    if (all_cmds || keys.contains(DIALBACK_DELAY)) {
      makeSetCommand(cmds, m_name, DIALBACK_DELAY, "dialback_delay");
    }
    if (all_cmds || keys.contains(DTR_IDLE)) {
      makeSetCommand(cmds, m_name, DTR_IDLE, "dtr_idle");
    }
    if (all_cmds || keys.contains(GROUP)) {
      makeSetCommand(cmds, m_name, GROUP, "group");
    }
    if (all_cmds || keys.contains(HANGUP)) {
      makeSetCommand(cmds, m_name, HANGUP, "hangup");
    }
    if (all_cmds || keys.contains(HOST_1)) {
      // Numbered slots use a spaced tag: with m_name S1 and HOST_1 set to h, the command is 'set
      // S1 host 1 h', while the field key stays host_1. The speed 2 and speed 3 slots below follow
      // the same pattern.
      makeSetCommand(cmds, m_name, HOST_1, "host 1");
    }
    if (all_cmds || keys.contains(HOST_2)) {
      makeSetCommand(cmds, m_name, HOST_2, "host 2");
    }
    if (all_cmds || keys.contains(HOST_3)) {
      makeSetCommand(cmds, m_name, HOST_3, "host 3");
    }
    if (all_cmds || keys.contains(HOST_4)) {
      makeSetCommand(cmds, m_name, HOST_4, "host 4");
    }
    if (all_cmds || keys.contains(LOCAL_IP)) {
      makeSetCommand(cmds, m_name, LOCAL_IP, "address");
    }
    if (all_cmds || keys.contains(IDLE_TIMEOUT)) {
      // The field key is idle but the command tag is idletime, so a value of 30 yields 'set S1
      // idletime 30'.
      makeSetCommand(cmds, m_name, IDLE_TIMEOUT, "idletime");
    }
    if (all_cmds || keys.contains(INPUT_FILTER)) {
      makeSetCommand(cmds, m_name, INPUT_FILTER, "ifilter");
    }
      
    if (all_cmds || keys.contains(LOGIN_SERVICE)) {
      makeServiceCommand(cmds, m_name, LOGIN_SERVICE, "service_login");
    }
    if (all_cmds || keys.contains(MESSAGE)) {
      makeSetCommand(cmds, m_name, MESSAGE, "message");
    }
    if (all_cmds || keys.contains(MODEM)) {
      makeSetCommand(cmds, m_name, MODEM, "modem");
    }
    if (all_cmds || keys.contains(MODEM_CONTROL)) {
      makeSetCommand(cmds, m_name, MODEM_CONTROL, "cd");
    }
    if (all_cmds || keys.contains(MTU)) {
      makeSetCommand(cmds, m_name, MTU, "mtu");
    }
    if (all_cmds || keys.contains(NETMASK)) {
      makeSetCommand(cmds, m_name, NETMASK, "netmask");
    }
    if (all_cmds || keys.contains(OUTPUT_FILTER)) {
      makeSetCommand(cmds, m_name, OUTPUT_FILTER, "ofilter");
    }
    if (all_cmds || keys.contains(PARITY)) {
      makeSetCommand(cmds, m_name, PARITY, "parity");
    }
    if (all_cmds || keys.contains(PROMPT)) {
      makeSetCommand(cmds, m_name, PROMPT, "prompt");
    }
    if (all_cmds || keys.contains(PROTOCOL)) {
      makeSetCommand(cmds, m_name, PROTOCOL, "protocol");
    }
    if (all_cmds || keys.contains(RTS_CTS)) {
      makeSetCommand(cmds, m_name, RTS_CTS, "rts/cts");
    }
    if (all_cmds || keys.contains(SECURITY)) {
      makeSetCommand(cmds, m_name, SECURITY, "security");
    }
    if (all_cmds || keys.contains(SPEED_1)) {
      makeSetCommand(cmds, m_name, SPEED_1, "speed");
    }
    if (all_cmds || keys.contains(SPEED_2)) {
      makeSetCommand(cmds, m_name, SPEED_2, "speed 2");
    }
    if (all_cmds || keys.contains(SPEED_3)) {
      makeSetCommand(cmds, m_name, SPEED_3, "speed 3");
    }
    if (all_cmds || keys.contains(STOPBITS)) {
      makeSetCommand(cmds, m_name, STOPBITS, "stopbits");
    }
    if (all_cmds || keys.contains(TERM_TYPE)) {
      makeSetCommand(cmds, m_name, TERM_TYPE, "termtype");
    }
    if (all_cmds || keys.contains(USERNAME)) {
      makeSetCommand(cmds, m_name, USERNAME, "username");
    }
    if (all_cmds || keys.contains(XON_XOFF)) {
      makeSetCommand(cmds, m_name, XON_XOFF, "xon/xoff");
    }

    // Broadcast and listen share one rip command, so changing either key resends the state of
    // both. With broadcast on and listen unset the command is 'set S1 rip broadcast', and with
    // neither on it is 'set S1 rip off'. Because makeRIPCommand always appends, a full generation
    // for a named port always returns true.
    if (all_cmds ||
	keys.contains(RIP_BROAD) ||
	keys.contains(RIP_LISTEN)) {
      // Special, handle grouping
      makeRIPCommand(cmds, m_name, "rip",
		     (String)get(RIP_BROAD),
		     (String)get(RIP_LISTEN));
    }
    
    // Port type, network type and device are passed together, so a change to any one of them
    // regenerates the type setting from all three current values; no port name is passed here.
    if (all_cmds ||
	keys.contains(PORT_TYPE) ||
	keys.contains(NETWORK_TYPE) ||
	keys.contains(DEVICE)) {
      // Special, handle grouped types
      makeTypeCommand(cmds,
		      (String)get(PORT_TYPE),
		      (String)get(NETWORK_TYPE),
		      (String)get(DEVICE));
    }
    return cmds.size() > start;
  }
}
