/*
 * Keeps the device-wide settings under the string keys declared below and turns them into "set"
 * command strings for the device. Values go in through set, which watches the address-pool size.
 * generateCommands later reads them with get and appends commands either for every handled key
 * (keys null) or only for the listed ones. The m_reboot flag carries the pool-shrink decision from
 * set to requiresReboot and generateCommands. GetAllPossibleKeys and GetSwitches build fixed
 * arrays of key names and ISDN switch names once and return the same arrays afterwards.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

/**
 * This class represents the global settings.
 */
public class LEGlobal extends LEConfig
{
  /**
   * Each constant is the key under which a value is stored with get and set. generateCommands maps
   * a key to a device command word, which need not match it: DEF_BROADCAST and DEF_LISTEN feed one
   * RIP command, and IPX_GATEWAY is sent as ipxgate.
   */
  public static final String ASSIGNED_ADDR = "assigned_address";
  public static final String ASSIGNED_POOL = "pool";
  public static final String BGP = "BGP";
  public static final String BRI_SWITCH = "bri_switch";
  public static final String CALL_CHECK = "call-check";
  public static final String CHAP = "chap";
  public static final String DEF_BROADCAST = "def_rip";
  public static final String DEF_LISTEN = "def_listen";
  public static final String DOMAIN = "domain";
  public static final String HARDWARE_VER = "hwversion";
  public static final String HOST_1 = "host_1";
  public static final String HOST_2 = "host_2";
  public static final String HOST_3 = "host_3";
  public static final String HOST_4 = "host_4";
  public static final String IP_GATEWAY = "gateway";
  public static final String IP_METRIC = "IPGatewayMetric";
  public static final String IPX = "IPX";
  public static final String IPX_GATEWAY = "ipxgateway";
  public static final String IPX_METRIC = "ipxgatewaymetric";
  public static final String IS_PRI = "isPri";
  public static final String ISDN_MSN = "isdn-msn";
  public static final String ISDN_NUM_AUTO = "isdn-numberauto";
  public static final String LOCAL_IP = "localip";
  public static final String LOGHOST = "loghost";
  public static final String MAC_ADDRESS = "mac";
  public static final String MAX_PMC = "max_pmconsole";
  public static final String MCPPP_ENDPOINT = "endpoint";
  public static final String NAME_SERVICE = "namesvc";
  public static final String NAME_SERVER_ALT = "alt_name_server";
  public static final String NAME_SERVER_PRI = "nameserver";
  public static final String NETBIOS = "netbios";
  public static final String NETBIOS_NS_ALT = "alt_nbns_server";
  public static final String NETBIOS_NS_PRI = "pri_nbns_server";
  public static final String NUM_ETHERS = "numethers";
  public static final String NUM_PORTS = "port";
  public static final String OSPF = "ospf";
  public static final String PAP = "pap";
  public static final String PASSWORD = "password";
  public static final String PRI_SWITCH = "pri_switch";
  public static final String PROXY_ARP = "arp-proxy";
  public static final String REPORTED_IP = "reported_ip";
  public static final String SERIAL_ADMIN = "serial-admin";
  public static final String SOFTWARE_VER = "swversion";
  public static final String SNMP = "snmp";
  public static final String TELNET_PORT = "telnet";
  public static final String UP_TIME = "uptime";
  public static final String USER_NETMASK = "user-netmask";

  /**
   * Must equal the number of assignments in GetAllPossibleKeys (47). More assignments would
   * overflow the array, and fewer would leave null slots at its end.
   */
  public static final int KEY_COUNT = 47;

  /**
   * Switch type names as returned by GetSwitches; they are values stored under a key, not keys
   * themselves.
   */
  public static final String SW_1TR6 = "1tr6",
  SW_ATT_4ESS = "att-4ess",
  SW_ATT_5ESS = "att-5ess",
  SW_ATT_5ESS_PTP = "att-5ess-ptp",
  SW_CCITT = "ccitt",
  SW_DMS_100 = "dms-100",
  SW_KDD = "kdd",
  SW_NET3 = "net3",
  SW_NET3_SWISS = "net3-swiss",
  SW_NET5 = "net5",
  SW_NET5_SWISS = "net5-swiss",
  SW_NI_1 = "ni-1",
  SW_NI_2 = "ni-2",
  SW_NTT = "ntt",
  SW_VN2 = "vn2",
  SW_VN3 = "vn3",
  SW_VN4 = "vn4",
  SW_VNP = "vnP";

  /**
   * Must match the 18 assignments in GetSwitches, for the same reason KEY_COUNT must match
   * GetAllPossibleKeys.
   */
  public static final int SWITCH_COUNT = 18;

  public static final String DNS = "dns";
  public static final String NIS = "nis";

  /**
   * Filled lazily by the two static getters and then shared, so a caller that writes into a
   * returned array changes it for every later caller.
   */
  static String[] s_keys = null;
  static String[] s_switches = null;
  /**
   * Set by set when the pool value shrinks, and cleared by generateCommands once a pool command
   * has been produced for an explicit key list; read by requiresReboot.
   */
  boolean m_reboot;
  
  public static String[] GetAllPossibleKeys()
    {
      // Built on the first call only, in the order the constants are declared; later calls return
      // the same array.
      if (s_keys == null)
      {
        s_keys = new String[KEY_COUNT];
        int ii = 0;
        s_keys[ii++] = ASSIGNED_ADDR;
        s_keys[ii++] = ASSIGNED_POOL;
        s_keys[ii++] = BGP;
        s_keys[ii++] = BRI_SWITCH;
        s_keys[ii++] = CALL_CHECK;
        s_keys[ii++] = CHAP;
        s_keys[ii++] = DEF_BROADCAST;
        s_keys[ii++] = DEF_LISTEN;
        s_keys[ii++] = DOMAIN;
        s_keys[ii++] = HARDWARE_VER;
        s_keys[ii++] = HOST_1;
        s_keys[ii++] = HOST_2;
        s_keys[ii++] = HOST_3;
        s_keys[ii++] = HOST_4;
        s_keys[ii++] = IP_GATEWAY;
        s_keys[ii++] = IP_METRIC;
        s_keys[ii++] = IPX;
        s_keys[ii++] = IPX_GATEWAY;
        s_keys[ii++] = IPX_METRIC;
        s_keys[ii++] = IS_PRI;
        s_keys[ii++] = ISDN_MSN;
        s_keys[ii++] = ISDN_NUM_AUTO;
        s_keys[ii++] = LOCAL_IP;
        s_keys[ii++] = LOGHOST;
        s_keys[ii++] = MAC_ADDRESS;
        s_keys[ii++] = MAX_PMC;
        s_keys[ii++] = MCPPP_ENDPOINT;
        s_keys[ii++] = NAME_SERVICE;
        s_keys[ii++] = NAME_SERVER_ALT;
        s_keys[ii++] = NAME_SERVER_PRI;
        s_keys[ii++] = NETBIOS;
        s_keys[ii++] = NETBIOS_NS_ALT;
        s_keys[ii++] = NETBIOS_NS_PRI;
        s_keys[ii++] = NUM_ETHERS;
        s_keys[ii++] = NUM_PORTS;
        s_keys[ii++] = OSPF;
        s_keys[ii++] = PAP;
        s_keys[ii++] = PASSWORD;
        s_keys[ii++] = PRI_SWITCH;
        s_keys[ii++] = PROXY_ARP;
        s_keys[ii++] = REPORTED_IP;
        s_keys[ii++] = SERIAL_ADMIN;
        s_keys[ii++] = SOFTWARE_VER;
        s_keys[ii++] = SNMP;
        s_keys[ii++] = TELNET_PORT;
        s_keys[ii++] = UP_TIME;
        s_keys[ii++] = USER_NETMASK;
      }
      
      return s_keys;
    }
  
  public static String[] GetSwitches()
    {
      if (s_switches == null)
      {
        s_switches = new String[SWITCH_COUNT];
        int ii = 0;
        s_switches[ii++] = SW_1TR6;
        s_switches[ii++] = SW_ATT_4ESS;
        s_switches[ii++] = SW_ATT_5ESS;
        s_switches[ii++] = SW_ATT_5ESS_PTP;
        s_switches[ii++] = SW_CCITT;
        s_switches[ii++] = SW_DMS_100;
        s_switches[ii++] = SW_KDD;
        s_switches[ii++] = SW_NET3;
        s_switches[ii++] = SW_NET3_SWISS;
        s_switches[ii++] = SW_NET5;
        s_switches[ii++] = SW_NET5_SWISS;
        s_switches[ii++] = SW_NI_1;
        s_switches[ii++] = SW_NI_2;
        s_switches[ii++] = SW_NTT;
        s_switches[ii++] = SW_VN2;
        s_switches[ii++] = SW_VN3;
        s_switches[ii++] = SW_VN4;
        s_switches[ii++] = SW_VNP;
      }
      
      return s_switches;
    }
  
  /**
   * Constructor.
   * @param pm the PortMaster
   */
  public LEGlobal(LEPortMaster pm)
    {
      super(pm);
    }
  
  public Object clone()
    {
      LEGlobal config = new LEGlobal(m_pm);
      copyTo(config);
      return config;
    }

  /**
   * Only the pool key gets extra handling: both the stored and the new value are parsed as
   * integers, and a smaller new value requests a reboot. Changing the pool from "10" to "8" sets
   * m_reboot. Going from "8" to "10" leaves the flag as it was, so an earlier pending decrease
   * still stands until generateCommands clears it.
   */
  public void set(String key, Object value)
    {
      // If the assigned pool is going to change, set the flag to
      // require a reboot if it's going DOWN.
      if (key.equals(ASSIGNED_POOL))
      {
        String oldValue = (String) get(ASSIGNED_POOL);
        // With no stored pool value there is nothing to compare against, so the first assignment
        // never requests a reboot.
        if (oldValue != null)
          try
          {
            int prev = Integer.parseInt(oldValue);
            int curr = Integer.parseInt(value.toString());
            if (curr < prev)
              m_reboot = true;
          }
          catch (NumberFormatException exc)
          {
            // A non-numeric old or new value is logged at level 20 and the comparison is skipped;
            // the value is still stored by super.set below.
            LEDebug.getLog().logln(20, exc);
          }
      }
      
      super.set(key, value);
    }
  
  /**
   * The pool key reports true only while a decrease is pending. The BGP, OSPF, SNMP, endpoint and
   * both ISDN switch keys always report true, and every other key reports false.
   */
  public boolean requiresReboot(String key)
    {
      if (key.equals(ASSIGNED_POOL))
        return m_reboot;
      
      return key.equals(BGP)
      || key.equals(OSPF)
      || key.equals(SNMP)
      || key.equals(MCPPP_ENDPOINT)
      || key.equals(BRI_SWITCH)
      || key.equals(PRI_SWITCH);
    }
  
  boolean generateCommands(LEVector keys, LEVector cmds)
    {
      // start marks where this call begins appending, so the final size comparison counts only the
      // commands added here.
      int start = cmds.size();
      // A null key list means a full regeneration; otherwise only listed keys are emitted. Keys
      // without a branch below, such as the version, uptime and MAC keys, never produce a command.
      boolean allCmds = keys == null;
      // True if reboot is needed.
      boolean reboot = false;
      
      if (allCmds || keys.contains(ASSIGNED_ADDR))
        makeSetCommand(cmds, null, ASSIGNED_ADDR, "assigned_address");
      
      if (allCmds || keys.contains(ASSIGNED_POOL))
        if (makeSetCommand(cmds, null, ASSIGNED_POOL, "pool") && !allCmds)
        {
          if (m_reboot)
            reboot = true;
          
          m_reboot = false;
        }
      
      if (allCmds || keys.contains(BGP))
        if (makeSetCommand(cmds, null, BGP, "bgp"))
          reboot = true;
      
      // Both switch keys are sent with the same isdn-switch word. Because || short-circuits, the
      // PRI call is made only when the BRI call returns false.
      if (allCmds || keys.contains(BRI_SWITCH) || keys.contains(PRI_SWITCH))
        if (makeSetCommand(cmds, null, BRI_SWITCH, "isdn-switch")
        || makeSetCommand(cmds, null, PRI_SWITCH, "isdn-switch"))
          reboot = true;
      
      if (allCmds || keys.contains(CALL_CHECK))
        makeSetCommand(cmds, null, CALL_CHECK, "call-check");
      
      if (allCmds || keys.contains(CHAP))
        makeSetCommand(cmds, null, CHAP, "chap");
      
      // Broadcast and listen travel together in one RIP command for the default target, so a
      // change to either one rebuilds the command with both current values.
      if (allCmds || keys.contains(DEF_BROADCAST)
      || keys.contains(DEF_LISTEN))
      {
        makeRIPCommand(cmds, null, "default",
        (String) get(DEF_BROADCAST), (String) get(DEF_LISTEN));
      }
      
      if (allCmds || keys.contains(DOMAIN))
        makeSetCommand(cmds, null, DOMAIN, "domain");
      
      if (allCmds || keys.contains(HOST_1))
        makeSetCommand(cmds, null, HOST_1, "host 1");
      
      if (allCmds || keys.contains(HOST_2))
        makeSetCommand(cmds, null, HOST_2, "host 2");
      
      if (allCmds || keys.contains(HOST_3))
        makeSetCommand(cmds, null, HOST_3, "host 3");
      
      if (allCmds || keys.contains(HOST_4))
        makeSetCommand(cmds, null, HOST_4, "host 4");
      
      if (allCmds || keys.contains(IP_GATEWAY)
      || keys.contains(IP_METRIC))
      {
        String gateway = (String) get(IP_GATEWAY);
        if (gateway != null)
        {
          StringBuffer buf = new StringBuffer("set ");
          buf.append(IP_GATEWAY);
          buf.append(" ");
          buf.append(gateway);
          
          String metric = (String) get(IP_METRIC);
          
          if (metric != null && metric.length() > 0)
          {
            buf.append(" ");
            buf.append(metric);
            buf.append(" ");
          }
          
          cmds.addElement(new String(buf));
        }
      }
      
      if (allCmds || keys.contains(IPX))
        makeSetCommand(cmds, null, IPX, "ipx");
      
      // Same layout as the IP gateway command, but the command word is ipxgate rather than the
      // stored key name.
      if (allCmds || keys.contains(IPX_GATEWAY)
      || keys.contains(IPX_METRIC))
      {
        String gateway = (String) get(IPX_GATEWAY);
        if (gateway != null)
        {
          StringBuffer buf = new StringBuffer("set ");
          buf.append("ipxgate");
          buf.append(" ");
          buf.append(gateway);
          
          String metric = (String) get(IPX_METRIC);
          
          if (metric != null && metric.length() > 0)
          {
            buf.append(" ");
            buf.append(metric);
            buf.append(" ");
          }
          
          cmds.addElement(new String(buf));
        }
      }
      
      if (allCmds || keys.contains(ISDN_MSN))
        makeSetCommand(cmds, null, ISDN_MSN, "isdn-msn");
      
      if (allCmds || keys.contains(ISDN_NUM_AUTO))
        makeSetCommand(cmds, null, ISDN_NUM_AUTO, "isdn-numberauto");
      
      if (allCmds || keys.contains(LOGHOST))
        makeSetCommand(cmds, null, LOGHOST, "loghost");
      
      if (allCmds || keys.contains(MAX_PMC))
        makeSetCommand(cmds, null, MAX_PMC, "maximum pmconsole");
      
      if (allCmds || keys.contains(MCPPP_ENDPOINT))
        if (makeSetCommand(cmds, null, MCPPP_ENDPOINT, "endpoint"))
          reboot = true;
      
      if (allCmds || keys.contains(NAME_SERVICE))
        makeSetCommand(cmds, null, NAME_SERVICE, "namesvc");
      
      if (allCmds || keys.contains(NAME_SERVER_ALT))
        makeSetCommand(cmds, null, NAME_SERVER_ALT, "nameserver 2");
      
      if (allCmds || keys.contains(NAME_SERVER_PRI))
        makeSetCommand(cmds, null, NAME_SERVER_PRI, "nameserver");
      
      if (allCmds || keys.contains(NETBIOS))
        makeSetCommand(cmds, null, NETBIOS, "netbios");
      
      if (allCmds || keys.contains(NETBIOS_NS_ALT))
        makeSetCommand(cmds, null, NETBIOS_NS_ALT, "nbns 2");
      
      if (allCmds || keys.contains(NETBIOS_NS_PRI))
        makeSetCommand(cmds, null, NETBIOS_NS_PRI, "nbns 1");

      if (allCmds || keys.contains(OSPF))
        if (makeSetCommand(cmds, null, OSPF, "ospf"))
          reboot = true;
      
      if (allCmds || keys.contains(PAP))
        makeSetCommand(cmds, null, PAP, "pap");
      
      // The password is only sent when explicitly changed.
      if (!allCmds && keys.contains(PASSWORD))
        makeSetCommand(cmds, null, PASSWORD, "password");
      
      if (allCmds || keys.contains(PROXY_ARP))
        makeSetCommand(cmds, null, PROXY_ARP, "arp-proxy");
      
      if (allCmds || keys.contains(REPORTED_IP))
        makeSetCommand(cmds, null, REPORTED_IP, "reported-ip");
      
      if (allCmds || keys.contains(SERIAL_ADMIN))
        makeSetCommand(cmds, null, SERIAL_ADMIN, "serial-admin");
      
      if (allCmds || keys.contains(SNMP))
        if (makeSetCommand(cmds, null, SNMP, "snmp"))
          reboot = true;
      
      if (allCmds || keys.contains(TELNET_PORT))
        makeSetCommand(cmds, null, TELNET_PORT, "telnet");
      
      if (allCmds || keys.contains(USER_NETMASK))
        makeSetCommand(cmds, null, USER_NETMASK, "user-netmask");
      
      // SAVE_ALL precedes REBOOT so the settings above are saved before the restart. The pair is
      // appended once, after every setting command, however many keys asked for a reboot.
      if (reboot)
      {
        cmds.addElement(SAVE_ALL);
        cmds.addElement(REBOOT);
      }
      
      // True when this call appended anything, including the save and reboot pair.
      return cmds.size() > start;
    }
    
} /* LEGlobal */
