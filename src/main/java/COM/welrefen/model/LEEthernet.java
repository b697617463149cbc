package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEEthernet extends LEConfig
{
   // Constant keys
   public final static String ADDRESS       = "address";
   public final static String BROADCAST     = "broadcast";
   public final static String INPUT_FILTER  = "ifilter";
   public final static String IP_STATUS     = "ip";
   public final static String IPX_FRAME     = "ipxframe";
   public final static String IPX_NETWORK   = "ipxnet";
   public final static String IPX_STATUS    = "ipx";
   public final static String MAC_ADDRESS   = "macaddress";
   public final static String NETMASK       = "netmask";
   public final static String OSPF          = "ospf";
   public final static String OUTPUT_FILTER = "ofilter";
   public final static String RIP_BROAD     = "RIPBroadcast";
   public final static String RIP_LISTEN    = "RIPListen";

   // Key values
   public final static int KEY_COUNT = 13;

   // Constant values
   public final static String HIGH  = "high";
   public final static String LOW   = "low";

   // Ethernet frames
   public final static String ETHERNET_802_2     = "ethernet_802.2";
   public final static String ETHERNET_802_2_II  = "ethernet_802.2_ii";
   public final static String ETHERNET_802_3     = "ethernet_802.3";
   public final static String ETHERNET_II        = "ethernet_ii";

   // Static keys variables
   static String []s_keys = null;

   static public String[] GetAllPossibleKeys() {
      // Initialize keys
      if (s_keys == null) {
         s_keys = new String[KEY_COUNT];
         int i=0;
         s_keys[i++] = ADDRESS;
         s_keys[i++] = BROADCAST;
         s_keys[i++] = INPUT_FILTER;
         s_keys[i++] = IP_STATUS;
         s_keys[i++] = IPX_FRAME;
         s_keys[i++] = IPX_NETWORK;
         s_keys[i++] = IPX_STATUS;
         s_keys[i++] = MAC_ADDRESS;
         s_keys[i++] = NETMASK;
         s_keys[i++] = OSPF;
         s_keys[i++] = OUTPUT_FILTER;
         s_keys[i++] = RIP_BROAD;
         s_keys[i++] = RIP_LISTEN;
      }
      return s_keys;
   }

   // Instance variables
   String m_name;

   public LEEthernet (LEPortMaster pm, String name) {
      super(pm);
      m_name = name;
   }

   public Object clone() {
      // Create copy
      LEEthernet config = new LEEthernet(m_pm,m_name);
      copyTo(config);
      return config;
   }

   /**
    * Generate commands required to recreate portion of configuration.
    *
    * @param keys - LEVector containing keys to create;
    *    if null, all keys created
    * @param cmds - LEVector in which to place commands
    * @return true if commands generated
    */
   boolean generateCommands (LEVector keys, LEVector cmds) {
      // A null keys means every command is generated. Otherwise only the keys listed are
      // generated.
      boolean allCmds = (keys == null);
      int start = cmds.size();

      // "set <ethernet> address <addr>"
      if (allCmds || keys.contains(ADDRESS)) {
         makeSetCommand(cmds,m_name,ADDRESS,ADDRESS);
      }

      // "set <ethernet> broadcast <addr>"
      if (allCmds || keys.contains(BROADCAST)) {
         makeSetCommand(cmds,m_name,BROADCAST,BROADCAST);
      }

      // "set <ethernet> ifilter <name>"
      if (allCmds || keys.contains(INPUT_FILTER)) {
         makeSetCommand(cmds,m_name,INPUT_FILTER,INPUT_FILTER);
      }

      // "set <ethernet> ip <value>"
      if (allCmds || keys.contains(IP_STATUS)) {
         makeSetCommand(cmds,m_name,IP_STATUS,IP_STATUS);
      }

      // "set <ethernet> ipxframe <frame>", "ipxnet <net>", "ipx <value>"
      if (allCmds || keys.contains(IPX_FRAME)) {
         makeSetCommand(cmds,m_name,IPX_FRAME,IPX_FRAME);
      }
      if (allCmds || keys.contains(IPX_NETWORK)) {
         makeSetCommand(cmds,m_name,IPX_NETWORK,IPX_NETWORK);
      }
      if (allCmds || keys.contains(IPX_STATUS)) {
         makeSetCommand(cmds,m_name,IPX_STATUS,IPX_STATUS);
      }

      // "set <ethernet> netmask <addr>"
      if (allCmds || keys.contains(NETMASK)) {
         makeSetCommand(cmds,m_name,NETMASK,NETMASK);
      }

      // "set <ethernet> ospf <value>"
      if (allCmds || keys.contains(OSPF)) {
         makeSetCommand(cmds,m_name,OSPF,OSPF);
      }

      // "set <ethernet> ofilter <name>"
      if (allCmds || keys.contains(OUTPUT_FILTER)) {
         makeSetCommand(cmds,m_name,OUTPUT_FILTER,OUTPUT_FILTER);
      }

      // "set <ethernet> rip ..." from the broadcast and listen values
      if (allCmds || keys.contains(RIP_BROAD) || keys.contains(RIP_LISTEN)) {
         makeRIPCommand(cmds,m_name,"rip",(String)get(RIP_BROAD),(String)get(RIP_LISTEN));
      }

      // This returns true only if at least one command was appended.
      if (cmds.size()>start) {
         return true;
      }
      return false;
   }
}
