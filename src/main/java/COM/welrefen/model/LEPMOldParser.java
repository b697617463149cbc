/*
 * Pulls a device's configuration over an LEDSSPortMaster connection and copies it into the model
 * held by an LEPortMaster, one section at a time, with Parse choosing the section parser from a
 * type name. Each top-level parser sends an OP_GET_ITEM or OP_GET_LIST request and reads the reply
 * strictly by position through LETokenizer. It decodes option bit words with the constants below
 * into strings such as "on" and "off", then writes them into config objects with setField. List
 * sections are paged: the first reply carries a header, further entries arrive through recv, and
 * the next block is asked for with an index in the request; the list parsers call done before each
 * new request and when the section ends. ParseEthernets reads the "numethers" value that
 * ParseGlobal stores, so the global section has to be parsed first, and ParseLocations sets the
 * static DIAL_FS and DIAL_EOL strings on first use.
 */
package COM.welrefen.model;

import COM.welrefen.amf.LEAMManager;
import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEPortIOMessage;
import COM.welrefen.backend.LESendResponse;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEOctets;
import COM.welrefen.util.LETokenizer;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

/**
 * Holds no instance state: every member is static, so the parsers are called directly on the class
 * and share only the DIAL_FS and DIAL_EOL fields.
 */
public class LEPMOldParser {
  /**
   * Bits of the single options integer in the global reply. The GL_XOPT masks sit above 0xFFFF in
   * that same integer rather than in a separate word. Flags named NO_ invert the meaning, so a set
   * bit is stored as "off"; for example, GL_OPT_NO_PAP set gives pap "off".
   */
  final public static int GL_OPT_RIP                  = 0x0001;
  final public static int GL_OPT_SLIP                 = 0x0002;
  final public static int GL_OPT_ETHER_DOWN           = 0x0004;
  final public static int GL_OPT_BROAD_HIGH           = 0x0008;
  final public static int GL_OPT_SNMP                 = 0x0010;
  final public static int GL_OPT_NO_LISTEN            = 0x0020;
  final public static int GL_OPT_DEF_RIP              = 0x0040;
  final public static int GL_OPT_DEF_LISTEN           = 0x0080;
  final public static int GL_OPT_IP_FILTER            = 0x0100;
  final public static int GL_OPT_DNS                  = 0x0200;
  final public static int GL_OPT_PMEMSG               = 0x0400;
  final public static int GL_OPT_NO_LCL_IP            = 0x0800;
  final public static int GL_OPT_ETHER_IPX            = 0x1000;
  final public static int GL_OPT_NETBIOS              = 0x2000;
  final public static int GL_OPT_ACCOUNTING           = 0x4000;
  final public static int GL_OPT_NO_PAP               = 0x8000;
  final public static int GL_XOPT_NO_IPX              = 0x10000;
  final public static int GL_XOPT_NO_CHAP             = 0x20000;
  final public static int GL_XOPT_NO_SERIAL_ADMIN     = 0x40000;
  final public static int GL_XOPT_ANY_USER_NETMASK    = 0x80000;
  final public static int GL_XOPT_OSPF                = 0x100000;
  final public static int GL_XOPT_ISDN_MSN            = 0x200000;
  final public static int GL_XOPT_BGP                 = 0x400000;
  final public static int GL_XOPT_ISDN_AUTO           = 0x800000;
  final public static int GL_XOPT_CALL_CHECK          = 0x1000000;
  final public static int GL_XOPT_NO_PROXY_ARP        = 0x2000000;

  /**
   * Marks a PRI line in the switch-type integer. ParseGlobal tests and clears it before mapping
   * the remaining number to a switch name, so 0x41 means PRI with switch number 1.
   */
  final public static int GL_ISDN_PRI                 = 0x40;

  /**
   * Names sent as the OP_GET_LIST request body to fetch the IP, IPX and SAP filter lists. Later
   * blocks are requested with these names followed by indexes.
   */
  final public static String FIL_IP_FILTERS           = "bigfilt";
  final public static String FIL_IPX_FILTERS          = "ipxfilt";
  final public static String FIL_SAP_FILTERS          = "sapfilt";
  /**
   * Stored as the source or destination of an IP rule when neither the address flag nor the
   * matching CNET flag is set, so the rule matches any address.
   */
  final public static String FIL_BLANK_IP             = "0.0.0.0/0";

  /**
   * Bits of an IP rule's options integer. SRC and DST say the address and bit count are
   * meaningful, SPORT and DPORT say a port (or ICMP type) is present, and DENY selects "deny" over
   * "permit".
   */
  final public static int FIL_IP_OPT_SRC              = 0x0001;
  final public static int FIL_IP_OPT_DST              = 0x0002;
  final public static int FIL_IP_OPT_PROTO            = 0x0004;
  final public static int FIL_IP_OPT_SPORT            = 0x0008;
  final public static int FIL_IP_OPT_DPORT            = 0x0010;
  final public static int FIL_IP_OPT_ESTAB            = 0x0020;
  final public static int FIL_IP_OPT_DENY             = 0x0040;

  /**
   * Comparison bits for the ports, turned into "lt", "gt" or "eq" by GetComp. SCNET and DCNET mark
   * an address that is kept without a "/bits" suffix.
   */
  final public static int FIL_IP_OPT_SPORT_LT         = 0x0100;
  final public static int FIL_IP_OPT_SPORT_GT         = 0x0200;
  final public static int FIL_IP_OPT_DPORT_LT         = 0x0400;
  final public static int FIL_IP_OPT_DPORT_GT         = 0x0800;
  final public static int FIL_IP_OPT_LOG              = 0x1000;
  final public static int FIL_IP_OPT_NOTIFY           = 0x2000;
  final public static int FIL_IP_OPT_SCNET            = 0x4000;
  final public static int FIL_IP_OPT_DCNET            = 0x8000;

  /**
   * Standard IP protocol numbers for the rule's protocol field. 0 is stored as "ip", and any
   * number not listed here is stored as "protocol" with the raw number in protocol_number.
   */
  final public static int FIL_IP_PROTO_IP             = 0;
  final public static int FIL_IP_PROTO_ICMP           = 1;
  final public static int FIL_IP_PROTO_IPIP           = 4;
  final public static int FIL_IP_PROTO_TCP            = 6;
  final public static int FIL_IP_PROTO_UDP            = 17;
  final public static int FIL_IP_PROTO_ESP            = 50;
  final public static int FIL_IP_PROTO_AH             = 51;

  /**
   * Bits of an IPX rule's options integer. Each network, host or socket flag decides whether the
   * matching token is kept or replaced by a default; the token is read either way.
   */
  final public static int FIL_IPX_OPT_SRC_NETWORK     = 0x0001;
  final public static int FIL_IPX_OPT_DST_NETWORK     = 0x0002;
  final public static int FIL_IPX_OPT_SRC_HOST        = 0x0004;
  final public static int FIL_IPX_OPT_DST_HOST        = 0x0008;
  final public static int FIL_IPX_OPT_SRC_SOCKET      = 0x0010;
  final public static int FIL_IPX_OPT_DST_SOCKET      = 0x0020;
  final public static int FIL_IPX_OPT_DENY            = 0x0040;

  final public static int FIL_IPX_OPT_SRC_LT          = 0x0100;
  final public static int FIL_IPX_OPT_SRC_GT          = 0x0200;
  final public static int FIL_IPX_OPT_DST_LT          = 0x0400;
  final public static int FIL_IPX_OPT_DST_GT          = 0x0800;
  final public static int FIL_IPX_OPT_LOG             = 0x1000;
  final public static int FIL_IPX_OPT_NOTIFY          = 0x2000;

  /**
   * Bits of a SAP rule's options integer. LT and GT pick the socket comparison only when the
   * SOCKET bit is set.
   */
  final public static int FIL_SAP_OPT_SERVER          = 0x0001;
  final public static int FIL_SAP_OPT_NETWORK         = 0x0002;
  final public static int FIL_SAP_OPT_HOST            = 0x0004;
  final public static int FIL_SAP_OPT_NOT_USED        = 0x0008;
  final public static int FIL_SAP_OPT_SOCKET          = 0x0010;
  final public static int FIL_SAP_OPT_SERVICE         = 0x0020;
  final public static int FIL_SAP_OPT_DENY            = 0x0040;
  final public static int FIL_SAP_OPT_LT              = 0x0100;
  final public static int FIL_SAP_OPT_GT              = 0x0200;

  /**
   * USER_ID names the user list requested from the device. The four USER_TYPE strings are the
   * second token of each user entry, and ParseUser switches on them.
   */
  final public static String USER_ID                  = "passwd";
  final public static String USER_TYPE_LOGIN          = "USER";
  final public static String USER_TYPE_LOGIN_BACK     = "USERBACK";
  final public static String USER_TYPE_NET            = "IPIN";
  final public static String USER_TYPE_NET_BACK       = "IPBACK";
  /**
   * Sentinel addresses in a network user entry, which ParseUser maps to "negotiated" and
   * "assigned" when no option bit has already decided the destination. The USER_HOST keys are the
   * host values that mean "default" and "prompt" for login users.
   */
  final public static String USER_IP_NEGOTIATED       = "255.255.255.255";
  final public static String USER_IP_ASSIGNED         = "255.255.255.254";
  final public static String USER_HOST_DEFAULT_KEY    = "0.0.0.0";
  final public static String USER_HOST_PROMPT_KEY     = "255.255.255.255";

  /**
   * Bits of the first options integer of a network user. NO_LISTEN is inverted, so a set bit gives
   * RIPListen "off". The IP_NEGOTIATED and IP_ASSIGNED bits take priority over the sentinel
   * addresses.
   */
  final public static int USER_OPT_ROUTE              = 0x0001;
  final public static int USER_OPT_COMPRESSION        = 0x0002;
  final public static int USER_OPT_PPP_PROTO          = 0x0004;
  final public static int USER_OPT_NO_LISTEN          = 0x0008;
  final public static int USER_OPT_IP_NEGOTIATED      = 0x0100;
  final public static int USER_OPT_IP_ASSIGNED        = 0x0200;

  /**
   * Bits of the extended options word, which ParseUser reads from a hex token. Only IDLE_SECONDS
   * is tested, to choose "seconds" over "minutes" for the idle value.
   */
  final public static int USER_XOPT_FILTER            = 0x0010;
  final public static int USER_XOPT_INVALID           = 0x0020;
  final public static int USER_XOPT_LOOKING           = 0x0040;
  final public static int USER_XOPT_NEW               = 0x0080;
  final public static int USER_XOPT_PROTO_IP          = 0x0100;
  final public static int USER_XOPT_PROTO_IPX         = 0x0200;
  final public static int USER_XOPT_RADIUS            = 0x0400;
  final public static int USER_XOPT_CHALLENGE         = 0x0800;
  final public static int USER_XOPT_DISC_RADIUS       = 0x1000;
  final public static int USER_XOPT_PROTO_ATALK       = 0x2000;
  final public static int USER_XOPT_END_NODE          = 0x4000;
  final public static int USER_XOPT_IDLE_SECONDS      = 0x8000;

  /**
   * The list name requested for locations, and the prefix of later block requests such as
   * "location 10".
   */
  final public static String LOC_ID                   = "location";

  /**
   * Bits of a location's decimal options integer. ROUTE_QUIET and ROUTE_NOLIST are inverted, so a
   * set bit turns RIP broadcast or listen off.
   */
  final public static int LOC_OPT_ROUTE_QUIET         = 0x0001;
  final public static int LOC_OPT_CONTINUOUS          = 0x0002;
  final public static int LOC_OPT_ON_DEMAND           = 0x0004;
  final public static int LOC_OPT_COMPRESSION         = 0x0008;
  final public static int LOC_OPT_FRAME_RELAY         = 0x0010;
  final public static int LOC_OPT_PPP                 = 0x0020;
  final public static int LOC_OPT_ROUTE_NOLIST        = 0x0040;

  /**
   * Bits of a location's extended options, read from a hex token. They cover multilink, CHAP,
   * voice, analog, idle units and the CCP LZS half of the compression setting.
   */
  final public static int LOC_XOPT_ATALK              = 0x0001;
  final public static int LOC_XOPT_MLPPP              = 0x0002;
  final public static int LOC_XOPT_ISDN_VOICE         = 0x0004;
  final public static int LOC_XOPT_LOCAL_ADDR         = 0x0008;
  final public static int LOC_XOPT_GEN_SCRIPT         = 0x0010;
  final public static int LOC_XOPT_NO_RIPDIAL         = 0x0020;
  final public static int LOC_XOPT_CHAP               = 0x0040;
  final public static int LOC_XOPT_OLD_OSPF           = 0x0080;
  final public static int LOC_XOPT_IDLE_SECONDS       = 0x0100;
  final public static int LOC_XOPT_ISDN_ANALOG        = 0x0200;
  final public static int LOC_XOPT_CCPLZS             = 0x0400;
  final public static int LOC_XOPT_DIALBACK           = 0x0800;

  /**
   * A location address equal to LOC_IP_NEGOTIATED sets destination "negotiated". LOC_IP_BLANK or
   * an empty address turns PPP IP off.
   */
  final public static String LOC_IP_NEGOTIATED        = "255.255.255.255";
  final public static String LOC_IP_BLANK             = "0.0.0.0";

  /**
   * Chooses the parser by section name and returns its result. "global", "radius" and "choicenet"
   * all go to ParseGlobal because that one reply fills all three config objects. An unrecognised
   * name returns false without any request.
   */
  static public boolean Parse(String type, LEDSSPortMaster dss,
                              LEPortMaster pmModel) {
    if (type.equals("global") || type.equals("radius") ||
        type.equals("choicenet")) {
      return ParseGlobal(dss, pmModel);
    } else if (type.equals("filter")) {
      return ParseFilters(dss, pmModel);
    } else if (type.equals("port")) {
      return ParsePorts(dss, pmModel);
    } else if (type.equals("user")) {
      return ParseUsers(dss, pmModel);
    } else if (type.equals("location")) {
      return ParseLocations(dss, pmModel);
    } else if (type.equals("ethernet")) {
      return ParseEthernets(dss, pmModel);
    }

    return false;
  }

  /**
   * Sends one OP_GET_ITEM request and reads the reply strictly by position, filling the global,
   * radius and choicenet configs. It returns false only when no tokenizer is obtained. Once one
   * exists, an exception while reading fields is logged and true is still returned, leaving the
   * fields read before it in place.
   */
  static public boolean ParseGlobal(LEDSSPortMaster dss, LEPortMaster pmModel) {
    LESendResponse resp;
    LETokenizer tok = null;

    try {
      byte[] req = new byte[1];
      req[0] = 0;
      resp = dss.send(LEDSSPortMaster.OP_GET_ITEM, (short)req.length, req, false);

      if (resp.successful()) {
        tok = resp.getStreamTok();
      }
    } catch (Exception ex) {
      // The failure is logged at level 20; tok stays null, so the check below returns false.
      LEDebug.getLog().logln(20, ex);
    }

    if (tok == null) {
      return false;
    }

    try {
      String tmp;
      // Each read consumes one token, so the reads whose values are discarded must stay in place:
      // removing any of them shifts every later field onto the wrong key.
      tmp = tok.getNextString();    // Unknown
      tmp = tok.getNextString();    // Serial Number
      LEGlobal global = (LEGlobal)pmModel.getConfig("global");
      global.setField("host_1",  tok.getNextString());
      global.setField("gateway", tok.getNextString());
      tmp = tok.getNextString();    // Unknown
      global.setField("port", tok.getNextString());
      tmp = tok.getNextString();
      global.setField("swversion", tok.getNextString());
      global.setField("host_2", tok.getNextString());
      global.setField("host_3", tok.getNextString());
      global.setField("host_4", tok.getNextString());
      global.setField("nameserver", tok.getNextString());
      global.setField("domain", tok.getNextQuotedString());
      // This one integer carries both the GL_OPT and GL_XOPT bits. The ISDN MSN and auto bits are
      // applied further down, only after the switch type shows the line is not PRI.
      int options = tok.getNextInt();

      // Figure out options next
      if ((options & GL_OPT_SNMP) != 0) {
        global.setField("snmp", "on");
      } else {
        global.setField("snmp", "off");
      }

      if ((options & GL_OPT_DEF_RIP) != 0) {
        global.setField("def_rip", "on");
      }  else {
        global.setField("def_rip", "off");
      }

      if ((options & GL_OPT_DEF_LISTEN) != 0) {
        global.setField("def_listen", "on");
      }  else {
        global.setField("def_listen", "off");
      }

      // The name service is a two-way choice: the DNS bit gives "dns", otherwise "nis".
      if ((options & GL_OPT_DNS) != 0) {
        global.setField("namesvc", "dns");
      } else {
        global.setField("namesvc", "nis");
      }

      if ((options & GL_OPT_NO_LCL_IP) != 0) {
        global.setField("localip", "off");
      } else {
        global.setField("localip", "on");
      }

      if ((options & GL_OPT_NETBIOS) != 0) {
        global.setField("netbios", "on");
      } else {
        global.setField("netbios", "off");
      }

      if ((options & GL_OPT_NO_PAP) != 0) {
        global.setField("pap", "off");
      }  else {
        global.setField("pap", "on");
      }

      if ((options & GL_XOPT_NO_IPX) != 0) {
        global.setField("IPX", "off");
      }  else {
        global.setField("IPX", "on");
      }

      if ((options & GL_XOPT_NO_CHAP) != 0) {
        global.setField("chap", "off");
      }  else {
        global.setField("chap", "on");
      }

      if ((options & GL_XOPT_NO_SERIAL_ADMIN) != 0) {
        global.setField("serial-admin", "off");
      }  else {
        global.setField("serial-admin", "on");
      }

      if ((options & GL_XOPT_ANY_USER_NETMASK) != 0) {
        global.setField("user-netmask", "on");
      }  else {
        global.setField("user-netmask", "off");
      }

      if ((options & GL_XOPT_OSPF) != 0) {
        global.setField("ospf", "enable");
      }  else {
        global.setField("ospf", "disable");
      }

      if ((options & GL_XOPT_BGP) != 0) {
        global.setField("BGP", "enable");
      }  else {
        global.setField("BGP", "disable");
      }

      if ((options & GL_XOPT_CALL_CHECK) != 0) {
        global.setField("call-check", "on");
      }  else {
        global.setField("call-check", "off");
      }

      if ((options & GL_XOPT_NO_PROXY_ARP) != 0) {
        global.setField("arp-proxy", "disable");
      }  else {
        global.setField("arp-proxy", "enable");
      }

      global.setField("telnet",  tok.getNextString());
      global.setField("loghost", tok.getNextString());
      global.setField("assigned_address", tok.getNextString());
      global.setField("IPGatewayMetric", tok.getNextString());
      global.setField("hwversion", tok.getNextString());
      // Both keys are consumed and dropped; the secret fields are blanked at the end instead of
      // taking these values.
      tmp = tok.getNextQuotedString();      // authentication key
      tmp = tok.getNextQuotedString();      // alt auth key

      // The radius and choicenet configs come from the same model and are filled from positions
      // inside this global reply.
      LERadius radius = (LERadius)pmModel.getConfig("radius");
      radius.setField("authentication_server", tok.getNextString());
      radius.setField("alternate_auth_server", tok.getNextString());

      tmp = tok.getNextString();
      tmp = tok.getNextString();
      tmp = tok.getNextString();
      tmp = tok.getNextString();

      global.setField("numethers", tok.getNextString());
      // Example: a switch word of 0x45 has the PRI bit set, so isPri is true and the key is
      // "pri_switch"; the cleared value 5 maps to "net3".
      int swType = tok.getNextInt();

      boolean isPri = ((swType & GL_ISDN_PRI) != 0);
      swType &= ~GL_ISDN_PRI;       // Clear pri out now
      String swName = "";
      String key = isPri ? "pri_switch" : "bri_switch";
      // Number 0 names "ni-1" only on a BRI line. A PRI with number 0, or any number outside 0 to
      // 17, stores an empty switch name.
      switch (swType) {
      case 0:
        if (!isPri) {
          swName = "ni-1";
        }
        break;
      case 1:
        swName = "att-5ess";
        break;
      case 2:
        swName = "dms-100";
        break;
      case 3:
        swName = "ccitt";
        break;
      case 4:
        swName = "att-5ess-ptp";
        break;
      case 5:
        swName = "net3";
        break;
      case 6:
        swName = "net3-swiss";
        break;
      case 7:
        swName = "1tr6";
        break;
      case 8:
        swName = "kdd";
        break;
      case 9:
        swName = "ntt";
        break;
      case 10:
        swName = "vn2";
        break;
      case 11:
        swName = "vn3";
        break;
      case 12:
        swName = "vn4";
        break;
      case 13:
        swName = "vnP";
        break;
      case 14:
        swName = "att-4ess";
        break;
      case 15:
        swName = "net5";
        break;
      case 16:
        swName = "net5-swiss";
        break;
      case 17:
        swName = "ni-2";
        break;
      }

      global.setField(key, swName);

      // The MSN and numbering-auto fields are written only for BRI; on a PRI this method does not
      // write them at all.
      if (!isPri) {
        if ((options & GL_XOPT_ISDN_MSN) != 0) {
          global.setField("isdn-msn", "on");
        }  else {
          global.setField("isdn-msn", "off");
        }

        if ((options & GL_XOPT_ISDN_AUTO) != 0) {
          global.setField("isdn-numberauto", "on");
        }  else {
          global.setField("isdn-numberauto", "off");
        }
      }

      // Reads resume after the switch word. uptime and reported_ip are stored as text exactly as
      // they appear in the reply.
      global.setField("max_pmconsole", tok.getNextString());
      global.setField("alt_name_server", tok.getNextString());
      global.setField("uptime", tok.getNextString());
      global.setField("reported_ip", tok.getNextQuotedString());

      radius.setField("accounting", tok.getNextQuotedString());

      radius.setField("alt_acct_server", tok.getNextQuotedString());

      LEChoicenet cnet = (LEChoicenet)pmModel.getConfig("choicenet");
      cnet.setField("choicenet", tok.getNextQuotedString());
      cnet.setField("alt_cnet_server", tok.getNextQuotedString());
      global.setField("pri_nbns_server", tok.getNextQuotedString());
      global.setField("alt_nbns_server", tok.getNextQuotedString());
      tmp = tok.getNextQuotedString();
      tmp = tok.getNextQuotedString();
      global.setField("endpoint", tok.getNextQuotedString());
      tmp = tok.getNextQuotedString();
      global.setField("pool", tok.getNextString());

      //Set the passwords to nothing
      global.setField("password", "");
      // Secrets are blanked here, like the global password just above, so none of them carries a
      // value from the reply.
      radius.setField("secret", "");
      cnet.setField("choicenet-secret", "");
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }

    return true;
  }

  /**
   * Runs all three list parsers on every call, because a compound |= always evaluates its
   * right-hand call. Returns true when at least one of them succeeded.
   */
  static public boolean ParseFilters(LEDSSPortMaster dss, LEPortMaster pmModel) {
    boolean success = ParseIPFilters(dss, pmModel);
    success |= ParseIPXFilters(dss, pmModel);
    success |= ParseSAPFilters(dss, pmModel);
    return success;
  }

  /**
   * Fetches the IP filter list. The first reply's header gives the filter count, the first
   * filter's data comes through recv, and each further filter i is requested as "bigfilt i 0".
   * done is called before every new send and once more at the end, whether or not the method
   * succeeded. Loading stops at the first failure.
   */
  static public boolean ParseIPFilters(LEDSSPortMaster dss, LEPortMaster pmModel) {
    LESendResponse resp;
    LEFilters filters = (LEFilters)pmModel.getConfig("filter");
    boolean success = true;

    try {
      resp = dss.send(LEDSSPortMaster.OP_GET_LIST, (short)FIL_IP_FILTERS.length(),
                      FIL_IP_FILTERS, true);

      // The header is the list name, the filter count and two more integers that are read only to
      // move past them.
      if (resp.successful()) {    // Filter name, num filters, next free, index
        LETokenizer tok = resp.getStreamTok();
        String temp = tok.getNextString();
        int count = tok.getNextInt();
        tok.getNextInt();
        tok.getNextInt();

        if (count > 0) {
          resp = dss.recv(true);

          // The assignment stores the reply status in success, so a failed recv makes the method
          // return false without looking at any filter.
          if (success = resp.successful()) {
            tok = resp.getStreamTok();
            success = ParseIPFilter(dss, filters, tok, 0);

            for (int i = 1; success && i < count; i++) {
              // The request names filter i and rule 0, so each filter starts from its first rule;
              // ParseIPFilter requests any later rule blocks itself.
              temp = FIL_IP_FILTERS + " " + i + " 0";
              dss.done();

              resp = dss.send(LEDSSPortMaster.OP_GET_LIST,
                              (short)temp.length(), temp, true);

              if (resp.successful()) {
                tok = resp.getStreamTok();
                success = ParseIPFilter(dss, filters, tok, i);
              } else {
                success = false;
              }
            }
          }
        }
      } else {
        success = false;
      }
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
      success = false;
    }

    dss.done();
    return success;
  }

  /**
   * Loads one IP filter whose rules may span several replies. The block header gives the filter
   * name, the total rule count and the index of the first rule in this block. Rules are then read
   * from the same tokenizer until ParseIPRule reports the block's last rule. If rules remain, the
   * next block is requested as "bigfilt filterNum nextIndex" and its header is skipped. Returns
   * false when a follow-up request fails or anything throws.
   */
  static public boolean ParseIPFilter(LEDSSPortMaster dss, LEFilters filters,
                                      LETokenizer tok, int filterNum) {
    try {
      String tmp;
      String name = tok.getNextString();            // Filter name
      LEFilter filter = (LEFilter)filters.getConfig(name);
      LEIPRules rules = (LEIPRules)filter.getConfig("ip_rule");
      filter.getConfig("ipx_rule");
      filter.getConfig("sap_rule");

      int numRules = tok.getNextInt();

      // ruleNum is where this block starts, so a block beginning at rule 3 loops from 3; the token
      // after it is skipped.
      int ruleNum = tok.getNextInt();
      tmp = tok.getNextString();

      // Example with 5 rules and blocks of three: rule 2 comes back as its block's last, and i is
      // 2, below 4. So "bigfilt N 3" is sent, and rules 3 and 4 are read from the new reply.
      for (int i = ruleNum ; i < numRules; i++) {
        boolean gotLast = ParseIPRule(rules, tok);

        // More rules follow in the current block, or this was the final rule
        if (!gotLast || i >= numRules - 1) {
          continue;
        }

        // done ends the current exchange before the next request is sent.
        tmp = FIL_IP_FILTERS + " " + filterNum + " " + (i + 1);
        dss.done();

        LESendResponse resp = dss.send(LEDSSPortMaster.OP_GET_LIST,
                                       (short)tmp.length(), tmp, true);

        if (resp.successful()) {
          // For the first filter, the new block's data arrives through an extra recv after the
          // send reply; later filters take the rules from the send reply itself.
          if (filterNum == 0) {
            resp = dss.recv(true);
          }

          if (resp.successful()) {
            tok = resp.getStreamTok();
            // The new block starts with the same header as the first: name, two integers and one
            // more token. All are skipped so the tokenizer stands at the next rule.
            tmp = tok.getNextString(); // Filter name
            tok.getNextInt();
            tok.getNextInt();
            tmp = tok.getNextString();
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
      return false;
    }
    return true;
  }

  /**
   * Reads one rule and writes it into the rule config keyed by its number. The fields come in
   * order: number, options, source and destination addresses with bit counts, protocol, source
   * port and destination port. Returns true when the rule is the last in its reply block, and
   * false when a trailing '|' says more follow. If a read or number conversion throws, the
   * exception is logged and lastRule's current value is returned, which is true unless the '|' was
   * already seen.
   */
  static public boolean ParseIPRule(LEIPRules rules, LETokenizer tok) {
    boolean lastRule = true;

    try {
      int options;
      int proto;
      String dPortToken;
      String ruleNum = tok.getNextString();
      int icmpType = 0;
      int protoNum = 0;
      boolean estab = false;
      options = tok.getNextInt();
      String srcAddr = tok.getNextString(); // Source address
      String srcBits = tok.getNextString(); // Source bits
      String dstAddr = tok.getNextString(); // Destination address
      String dstBits = tok.getNextString(); // Destination bits
      proto = tok.getNextInt();
      String sPort = tok.getNextString(); // Source port or ICMP Type

      String sPortComp = "";
      String dPortComp = "";
      String dPort;
      dPortToken = tok.getNextString(); // Destination port
      int len = dPortToken.length();

      // A trailing '|' marks that more rules follow in this block
      if (len > 0 && dPortToken.charAt(len - 1) == '|') {
        // Example: a token "80|" stores port "80" and makes the method return false.
        dPort = dPortToken.substring(0, len - 1);
        lastRule = false;
      } else {
        dPort = dPortToken;
      }

      LEIPRule rule = (LEIPRule)rules.getConfig(ruleNum);

      if ((options & FIL_IP_OPT_DENY) != 0) {
        rule.setField("action", "deny");
      }  else {
        rule.setField("action", "permit");
      }

      // An explicit source with bits wins over SCNET; SCNET stores the address with no "/bits";
      // with neither flag the rule matches any source (FIL_BLANK_IP).
      if ((options & FIL_IP_OPT_SRC) != 0) {
        rule.setField("source", srcAddr + "/" + srcBits);
      }  else {
        if ((options & FIL_IP_OPT_SCNET) != 0) {
          rule.setField("source", srcAddr);
        } else {
          rule.setField("source", FIL_BLANK_IP);
        }
      }

      if ((options & FIL_IP_OPT_DST) != 0) {
        rule.setField("destination", dstAddr + "/" + dstBits);
      } else {
        if ((options & FIL_IP_OPT_DCNET) != 0) {
          rule.setField("destination", dstAddr);
        } else {
          rule.setField("destination", FIL_BLANK_IP);
        }
      }

      // The protocol number picks both the stored name and which option bits still matter. The
      // SPORT bit means an ICMP type for ICMP, and a source port comparison for TCP and UDP.
      switch (proto) {
      case FIL_IP_PROTO_IP:
        rule.setField("protocol", "ip");
        break;
      case FIL_IP_PROTO_ICMP:
        rule.setField("protocol", "icmp");

        if ((options & FIL_IP_OPT_SPORT) != 0) {
          // A source token that is not a decimal integer throws here, and the catch leaves the
          // remaining fields of this rule unwritten.
          icmpType = Integer.parseInt(sPort);
        }
        break;
      case FIL_IP_PROTO_IPIP:
        rule.setField("protocol", "ipip");
        break;
      case FIL_IP_PROTO_TCP:
      case FIL_IP_PROTO_UDP:
        if (proto == FIL_IP_PROTO_TCP) {
          rule.setField("protocol", "tcp");
        } else {
          rule.setField("protocol", "udp");
        }

        // Example: options 0x0118 set SPORT, DPORT and SPORT_LT, giving src_cmp "lt" and dst_cmp
        // "eq".
        if ((options & FIL_IP_OPT_SPORT) != 0) {
          sPortComp = GetComp((options & FIL_IP_OPT_SPORT_LT),
                              (options & FIL_IP_OPT_SPORT_GT));
        }

        if ((options & FIL_IP_OPT_DPORT) != 0) {
          dPortComp = GetComp((options & FIL_IP_OPT_DPORT_LT),
                              (options & FIL_IP_OPT_DPORT_GT));
        }

        // ESTAB only counts for TCP and UDP; for other protocols estab stays off even if the bit
        // is set.
        if ((options & FIL_IP_OPT_ESTAB) != 0) {
          estab = true;
        }

        break;
      case FIL_IP_PROTO_ESP:
        rule.setField("protocol", "esp");
        break;
      case FIL_IP_PROTO_AH:
        rule.setField("protocol", "ah");
        break;
      // Any other number is stored with the generic name "protocol", and the number itself goes to
      // protocol_number below.
      default:
        rule.setField("protocol", "protocol");
        protoNum = proto;
        break;
      }

      // src_port and dst_port are written for every protocol, so an ICMP rule keeps its type text
      // in src_port as well as in type. The comparison strings stay empty unless TCP or UDP set
      // them.
      rule.setField("src_cmp", sPortComp);
      rule.setField("src_port", sPort);
      rule.setField("dst_cmp", dPortComp);
      rule.setField("dst_port", dPort);
      // type is "0" except for ICMP rules with the SPORT bit, and protocol_number is "0" except in
      // the default case.
      rule.setField("type", Integer.toString(icmpType));
      rule.setField("protocol_number", Integer.toString(protoNum));
      rule.setField("protocol_number", Integer.toString(protoNum));

      if (estab) {
        rule.setField("estab", "on");
      }  else {
        rule.setField("estab", "off");
      }

      if ((options & FIL_IP_OPT_LOG) != 0) {
        rule.setField("log", "on");
      } else {
        rule.setField("log", "off");
      }

      if ((options & FIL_IP_OPT_NOTIFY) != 0) {
        rule.setField("notify", "on");
      } else {
        rule.setField("notify", "off");
      }

    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }

    return lastRule;
  }

  /**
   * Same request pattern as the IP list, but the header has one integer after the count, and each
   * further filter is asked for as "ipxfilt i" without a rule index. ParseIPXFilter returns
   * nothing, so success reflects only the reply statuses and caught exceptions. done is called
   * once at the end on every path.
   */
  static public boolean ParseIPXFilters(LEDSSPortMaster dss, LEPortMaster pmModel) {
    LESendResponse resp;
    boolean success = true;

    try {
      resp = dss.send(LEDSSPortMaster.OP_GET_LIST,
                      (short)FIL_IPX_FILTERS.length(), FIL_IPX_FILTERS, true);

      if (resp.successful()) {    // Filter name, num filters
        LETokenizer tok = resp.getStreamTok();
        String temp = tok.getNextString();
        int count = tok.getNextInt();
        tok.getNextInt();

        if (count > 0) {
          LEFilters filters = (LEFilters)pmModel.getConfig("filter");
          resp = dss.recv(true);

          if (success = resp.successful()) {
            ParseIPXFilter(filters, resp.getStreamTok());

            for (int i = 1; success && i < count; i++) {
              temp = FIL_IPX_FILTERS + " " + i;
              dss.done();

              resp = dss.send(LEDSSPortMaster.OP_GET_LIST,
                              (short)temp.length(), temp, true);

              if (resp.successful()) {
                ParseIPXFilter(filters, resp.getStreamTok());
              } else {
                success = false;
              }
            }
          }
        }
      } else {
        success = false;
      }
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
      success = false;
    }

    dss.done();
    return success;
  }

  /**
   * Reads one IPX filter's rules. After the name and rule count comes a separator token; while
   * more rules follow, each rule's destination socket token ends with that separator. So the loop
   * runs until a socket token lacks it, rather than counting to the rule count. Exceptions are
   * logged, and the rules read so far stay set.
   */
  static public void ParseIPXFilter(LEFilters filters, LETokenizer tok) {
    try {
      String tmp;
      String name = tok.getNextString();      // Filter name
      LEFilter filter = (LEFilter)filters.getConfig(name);
      LEIPXRules ipxRules = (LEIPXRules)filter.getConfig("ipx_rule");
      filter.getConfig("ip_rule");
      filter.getConfig("sap_rule");

      int count = tok.getNextInt();
      int options;

      // A zero count returns with the filter config fetched but no rules read; any other count
      // only decides whether the loop runs.
      if (count == 0) {
        return;
      }

      String sep = tok.getNextString();    // Separator

      boolean foundSep = true;

      while (foundSep) {
        // Each rule starts with its key, looked up in the rule list, then the options integer that
        // governs the six tokens after it.
        LEIPXRule rule = (LEIPXRule)ipxRules.getConfig(tok.getNextString());
        options = tok.getNextInt();

        if ((options & FIL_IPX_OPT_DENY) != 0) {
          rule.setField("action", "deny");
        } else {
          rule.setField("action", "permit");
        }

        // The comparison strings are set before the socket tokens are read, and stay empty when
        // the socket flag is clear.
        if ((options & FIL_IPX_OPT_SRC_SOCKET) != 0) {
          rule.setField("src_cmp", GetComp((options & FIL_IPX_OPT_SRC_LT),
                                           (options & FIL_IPX_OPT_SRC_GT)));
        } else {
          rule.setField("src_cmp", "");
        }

        if ((options & FIL_IPX_OPT_DST_SOCKET) != 0) {
          rule.setField("dst_cmp", GetComp((options & FIL_IPX_OPT_DST_LT),
                                           (options & FIL_IPX_OPT_DST_GT)));
        }  else {
          rule.setField("dst_cmp", "");
        }

        // Every token is consumed even when its flag is clear, which keeps later rules aligned;
        // unflagged networks and hosts become empty strings.
        tmp = tok.getNextString();      // Source network

        if ((options & FIL_IPX_OPT_SRC_NETWORK) != 0) {
          rule.setField("src_net", tmp);
        }  else {
          rule.setField("src_net", "");
        }

        tmp = tok.getNextString();      // Source host

        if ((options & FIL_IPX_OPT_SRC_HOST) != 0) {
          rule.setField("src_host", tmp);
        }  else {
          rule.setField("src_host", "");
        }

        tmp = tok.getNextString();      // Source socket

        // An unflagged socket is stored as "1", not as an empty string.
        if ((options & FIL_IPX_OPT_SRC_SOCKET) != 0) {
          rule.setField("src_socket", tmp);
        } else {
          rule.setField("src_socket", "1");
        }

        tmp = tok.getNextString();      // Destination network

        if ((options & FIL_IPX_OPT_DST_NETWORK) != 0) {
          rule.setField("dst_net", tmp);
        }  else {
          rule.setField("dst_net", "");
        }

        tmp = tok.getNextString();      // Destination host

        if ((options & FIL_IPX_OPT_DST_HOST) != 0) {
          rule.setField("dst_host", tmp);
        } else {
          rule.setField("dst_host", "");
        }

        tmp = tok.getNextString();      // Destination socket

        // The check runs before the flag test, so the marker is stripped and the loop decision
        // made for every rule. Only the final character is removed; with a separator "|", the
        // token "4000|" leaves "4000".
        if (tmp.endsWith(sep)) {
          tmp = tmp.substring(0, tmp.length() - 1);
        } else {
          foundSep = false;
        }

        if ((options & FIL_IPX_OPT_DST_SOCKET) != 0) {
          rule.setField("dst_socket", tmp);
        } else {
          rule.setField("dst_socket", "1");
        }
      }  // End of Rule of Filter --> while foundSep
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }

  /**
   * Mirrors ParseIPXFilters for the SAP list: further filters are requested as "sapfilt i", and
   * done is called before returning.
   */
  static public boolean ParseSAPFilters(LEDSSPortMaster dss, LEPortMaster pmModel) {
    LESendResponse resp;
    boolean success = true;

    try {
      resp = dss.send(LEDSSPortMaster.OP_GET_LIST,
                      (short)FIL_SAP_FILTERS.length(), FIL_SAP_FILTERS, true);

      if (resp.successful()) {    // Filter name, num filters
        LETokenizer tok = resp.getStreamTok();
        String temp = tok.getNextString();
        int count = tok.getNextInt();
        tok.getNextInt();

        if (count > 0) {
          LEFilters filters = (LEFilters)pmModel.getConfig("filter");
          resp = dss.recv(true);

          if (success = resp.successful()) {
            ParseSAPFilter(filters, resp.getStreamTok());

            for (int i = 1; success && i < count; i++) {
              temp = FIL_SAP_FILTERS + " " + i;
              dss.done();

              resp = dss.send(LEDSSPortMaster.OP_GET_LIST,
                              (short)temp.length(), temp, true);

              if (resp.successful()) {
                ParseSAPFilter(filters, resp.getStreamTok());
              } else {
                success = false;
              }
            }
          }
        }
      } else {
        success = false;
      }
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
      success = false;
    }

    dss.done();
    return success;
  }

  /**
   * Reads one SAP filter with the same separator scheme as ParseIPXFilter: the rule list ends at
   * the first socket token not ending in the separator read after the count.
   */
  static public void ParseSAPFilter(LEFilters filters, LETokenizer tok) {
    try {
      String tmp;
      String name = tok.getNextString();      // Filter name
      LEFilter filter = (LEFilter)filters.getConfig(name);
      LESAPRules sapRules = (LESAPRules)filter.getConfig("sap_rule");
      filter.getConfig("ip_rule");
      filter.getConfig("ipx_rule");

      int count = tok.getNextInt();

      if (count == 0) {
        return;
      }

      String sep = tok.getNextString();    // Separator

      boolean foundSep = true;
      int options;

      while (foundSep) {
        LESAPRule rule = (LESAPRule)sapRules.getConfig(tok.getNextString());
        options = tok.getNextInt();

        if ((options & FIL_SAP_OPT_DENY) != 0) {
          rule.setField("action", "deny");
        } else {
          rule.setField("action", "permit");
        }

        if ((options & FIL_SAP_OPT_SOCKET) != 0) {
          rule.setField("cmp", GetComp((options & FIL_SAP_OPT_LT),
                                       (options & FIL_SAP_OPT_GT)));
        }  else {
          rule.setField("cmp", "");
        }

        // The server is a quoted token, followed by a reserved token that is read and dropped.
        rule.setField("server", tok.getNextQuotedString());
        tmp = tok.getNextString();      // Reserved

        tmp = tok.getNextString();      // Source network

        if ((options & FIL_SAP_OPT_NETWORK) != 0) {
          rule.setField("network", tmp);
        } else {
          rule.setField("network", "");
        }

        tmp = tok.getNextString();      // Source host

        if ((options & FIL_SAP_OPT_HOST) != 0) {
          rule.setField("host", tmp);
        } else {
          rule.setField("host", "");
        }

        tmp = tok.getNextString();      // Source socket

        // The separator is stripped before the SOCKET flag decides whether the value or the
        // default "1" is stored.
        if (tmp.endsWith(sep)) {
          tmp = tmp.substring(0, tmp.length() - 1);
        } else {
          foundSep = false;
        }

        if ((options & FIL_SAP_OPT_SOCKET) != 0) {
          rule.setField("socket", tmp);
        } else {
          rule.setField("socket", "1");
        }
      }  // End of Rule of Filter --> while foundSep
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }

  /**
   * Turns masked LT and GT bits into a comparison name. Only zero versus non-zero matters: LT wins
   * when both are set, and neither gives "eq". Example: options 0x0208 masked with 0x0100 and
   * 0x0200 give 0 and 0x200, so the result is "gt".
   */
  static String GetComp(int lt, int gt) {
    if (lt != 0) {
      return "lt";
    }

    if (gt != 0) {
      return "gt";
    }

    return "eq";
  }

  /**
   * Reads the user list in blocks. The first reply gives the list name, entry count and block
   * size, and entries inside a block arrive through recv. At every nonzero multiple of the block
   * size, done is called and "passwd i" is sent; that reply carries entry i. A failed reply
   * returns false at once, after done. A block size of 0 with a positive count throws
   * ArithmeticException at i % blockSize, and the catch turns it into false.
   */
  static public boolean ParseUsers(LEDSSPortMaster dss, LEPortMaster pmModel) {
    LESendResponse resp;
    boolean success = true;

    try {
      resp = dss.send(LEDSSPortMaster.OP_GET_LIST, (short)USER_ID.length(),
                      USER_ID, true);

      if (!resp.successful()) {
        dss.done();
        return false;
      }

      LEUsers users = (LEUsers)pmModel.getConfig("user");
      users.getConfig("logindialback");
      users.getConfig("netdialback");
      users.getConfig("user");
      users.getConfig("netuser");

      LETokenizer tok = resp.getStreamTok();
      String temp = tok.getNextString();  // Name
      int count = tok.getNextInt();
      int blockSize = tok.getNextInt();

      for (int i = 0; i < count; i++) {
        // Example: count 25 and block size 10 give recv for entries 0 to 9, a request "passwd 10"
        // for entry 10, recv for 11 to 19, then "passwd 20".
        if (i % blockSize == 0 && i > 0) {
          dss.done();
          temp = USER_ID + " " + Integer.toString(i);
          resp = dss.send(LEDSSPortMaster.OP_GET_LIST,
                          (short)temp.length(), temp, true);
        } else {
          resp = dss.recv(true);
        }

        if (!resp.successful()) {
          dss.done();
          return false;
        }

        // Each entry is parsed from its own tokenizer, so an entry that ParseUser stops reading
        // early does not shift the next one.
        ParseUser(users, resp.getStreamTok());
      }
    } catch (Exception e) {
      success = false;
      LEDebug.getLog().logln(20, e);
    }

    dss.done();
    return success;
  }

  /**
   * Reads one user entry: the name, then a type token that chooses which user group receives it
   * and which fields follow. Types other than the four known tags are ignored. Exceptions are
   * logged, keeping the fields already written.
   */
  static public void ParseUser(LEUsers users, LETokenizer tok) {
    try {
      String tmp ;
      String username = tok.getNextString();
      String usertype = tok.getNextString();

      if (usertype.equals(USER_TYPE_NET)) {
        LENetUsers netusers = (LENetUsers)users.getConfig("netuser");
        LENetUser user = (LENetUser)netusers.getConfig(username);

        // The quoted address is read before the options but judged after them, since the option
        // bits take priority over the sentinel addresses.
        String ipaddress = tok.getNextQuotedString();

        user.setField("netmask", tok.getNextQuotedString());
        int options = tok.getNextInt();
        String destination;

        if ((options & USER_OPT_IP_NEGOTIATED) != 0) {
          destination = "negotiated";
        } else if ((options & USER_OPT_IP_ASSIGNED) != 0) {
          destination = "assigned";
        } else if (ipaddress.equals(USER_IP_NEGOTIATED)) {
          destination = "negotiated";
        } else if (ipaddress.equals(USER_IP_ASSIGNED)) {
          destination = "assigned";
        } else {
          destination = "specified";
        }

        user.setField("destination", destination);
        user.setField("IPAddress", ipaddress);

        // ROUTE turns RIP broadcast on, PPP_PROTO picks "ppp" over "slip", and NO_LISTEN is
        // inverted.
        if ((options & USER_OPT_ROUTE) != 0) {
          user.setField("RIPBroadcast", "on");
        } else {
          user.setField("RIPBroadcast", "off");
        }

        if ((options & USER_OPT_PPP_PROTO) != 0) {
          user.setField("protocol", "ppp");
        } else {
          user.setField("protocol", "slip");
        }

        if ((options & USER_OPT_COMPRESSION) != 0) {
          user.setField("compression", "on");
        }  else {
          user.setField("compression", "off");
        }

        if ((options & USER_OPT_NO_LISTEN) != 0) {
          user.setField("RIPListen", "off");
        }  else {
          user.setField("RIPListen", "on");
        }

        user.setField("mtu", tok.getNextString());
        user.setField("map", tok.getNextString());

        // One token between map and the filters is skipped, and the password field is blanked
        // instead of being filled from the reply.
        tmp = tok.getNextString();

        user.setField("password", "");
        user.setField("ifilter", tok.getNextQuotedString());

        user.setField("ofilter", tok.getNextQuotedString());
        user.setField("ipxnet", tok.getNextString());

        // The extended options arrive as a hex token and are cast to int before the bit test.
        options = (int)tok.getNextHex();
        // Example: an idle token "30" with IDLE_SECONDS (0x8000) set stores "30 seconds";
        // otherwise it stores "30 minutes".
        String idle = tok.getNextString() + " ";

        if ((options & USER_XOPT_IDLE_SECONDS) != 0) {
          idle += "seconds";
        } else {
          idle += "minutes";
        }

        user.setField("idle", idle);
        user.setField("session", tok.getNextString());
        user.setField("maxports", tok.getNextString());
        user.setField("local-ip-address", tok.getNextString());

      } else if (usertype.equals(USER_TYPE_NET_BACK)) {
        // Dial-back network users carry only a location name after the type; the password is
        // blanked.
        LEDBNetUsers netusers = (LEDBNetUsers)users.getConfig("netdialback");
        LEDBNetUser user = (LEDBNetUser)netusers.getConfig(username);
        user.setField("location", tok.getNextString());
        user.setField("password", "");
      } else if (usertype.equals(USER_TYPE_LOGIN)) {
        LELoginUsers lusers = (LELoginUsers)users.getConfig("user");
        LELoginUser user = (LELoginUser)lusers.getConfig(username);

        // The host token is compared against the two sentinel keys. Only a real address is copied
        // into HostAddress, which is cleared for "default" and "prompt".
        String host = tok.getNextString();

        if (host.equals(USER_HOST_DEFAULT_KEY)) {
          user.setField("host", "default");
          user.setField("HostAddress", "");
        } else if (host.equals(USER_HOST_PROMPT_KEY)) {
          user.setField("host", "prompt");
          user.setField("HostAddress", "");
        } else {
          user.setField("host", "specified");
          user.setField("HostAddress", host);
        }

        // The service number and port token are both always read; the port appears in the value
        // only for services 2 and 3, so 2 with "23" gives "telnet@23". A number outside 0 to 3
        // leaves service unwritten.
        int servNum = tok.getNextInt();
        String port = tok.getNextString();
        String service = null;

        switch (servNum) {
        case 0:
          service = "portmaster";
          break;
        case 1:
          service = "rlogin";
          break;
        case 2:
          service = "telnet@" + port;
          break;
        case 3:
          service = "netdata@" + port;
          break;
        }

        if (service != null) {
          user.setField("service", service);
        }

        // Two tokens are skipped to reach the input filter, and the trailing token after the idle
        // value is read and dropped.
        tmp = tok.getNextString();
        tmp = tok.getNextString();

        user.setField("password", "");
        user.setField("ifilter", tok.getNextQuotedString());

        int options = (int)tok.getNextHex();

        String idle = (tok.getNextString() + " ");

        if ((options & USER_XOPT_IDLE_SECONDS) != 0) {
          idle += "seconds";
        } else {
          idle += "minutes";
        }

        user.setField("idle", idle);
        tmp = tok.getNextString();
      } else if (usertype.equals(USER_TYPE_LOGIN_BACK)) {
        LEDBLoginUsers lusers = (LEDBLoginUsers)users.getConfig("logindialback");
        LEDBLoginUser user = (LEDBLoginUser)lusers.getConfig(username);

        // The first three tokens after the type are skipped; only the telephone number and the
        // idle time are stored for dial-back login users.
        tmp = tok.getNextString();
        tmp = tok.getNextString();
        tmp = tok.getNextString();
        user.setField("telephone", tok.getNextString());
        tmp = tok.getNextString();
        tmp = tok.getNextQuotedString();

        int options = (int)tok.getNextHex();

        String idle = (tok.getNextString() + " ");

        if ((options & USER_XOPT_IDLE_SECONDS) != 0) {
          idle += "seconds";
        } else {
          idle += "minutes";
        }

        user.setField("idle", idle);
        tmp = tok.getNextString();
      }
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }

  /*
   * Dial script separators, set on first use in ParseLocations
   */
  static public String DIAL_FS  = null;
  /**
   * DIAL_FS and DIAL_EOL are one-character strings of char 1 and char 2, built by ParseLocations
   * on its first call and kept in these static fields afterwards. LoadScript uses local chars with
   * the same values rather than these fields.
   */
  static public String DIAL_EOL = null;

  /**
   * Ethernet items are requested by this prefix and an index, e.g. "ether0" and "ether1".
   */
  final public static String ETHERNET_ID              = "ether";

  /**
   * Bits of an Ethernet options integer. IP_DOWN and NO_LISTEN are inverted, and BROAD_HIGH picks
   * "high" over "low".
   */
  final public static int ETHER_OPT_RIP               = 0x0001;
  final public static int ETHER_OPT_IP_DOWN           = 0x0004;
  final public static int ETHER_OPT_BROAD_HIGH        = 0x0008;
  final public static int ETHER_OPT_NO_LISTEN         = 0x0020;
  final public static int ETHER_OPT_DEF_RIP           = 0x0040;
  final public static int ETHER_OPT_DEF_LISTEN        = 0x0080;
  final public static int ETHER_OPT_IP_FILTER         = 0x0100;
  final public static int ETHER_OPT_OSPF_MIGR         = 0x0800;
  final public static int ETHER_OPT_IPX               = 0x1000;
  final public static int ETHER_OPT_APPLETALK         = 0x2000;
  final public static int ETHER_OPT_NO_SEED           = 0x4000;
  final public static int ETHER_OPT_OSPF              = 0x8000;

  /**
   * NOXONXOFF and RTSCTS are tested against the first port options integer, while the other
   * PORT_OPT bits belong to the separate portOptions word. That is why the values 0x0004 and
   * 0x0020 each appear twice.
   */
  final public static int PORT_OPT_NOXONXOFF          = 0x0004;
  final public static int PORT_OPT_RTSCTS             = 0x0020;
  final public static int PORT_OPT_NONE               = 0x0000;
  final public static int PORT_OPT_HOSTNAME           = 0x0001;
  final public static int PORT_OPT_EXTENDED           = 0x0002;
  final public static int PORT_OPT_LOGIN_PROMPT       = 0x0004;
  final public static int PORT_OPT_ROUTE_BROAD        = 0x0008;
  final public static int PORT_OPT_SLIP_DIALIN        = 0x0010;
  final public static int PORT_OPT_SLIP_DIALOUT       = 0x0020;
  final public static int PORT_OPT_EPS                = 0x0040;
  final public static int PORT_OPT_DTR_IDLE           = 0x0080;
  final public static int PORT_OPT_COMPRESS           = 0x0100;
  final public static int PORT_OPT_PPP                = 0x0200;
  final public static int PORT_OPT_ROUTE_NOLIST       = 0x0400;
  final public static int PORT_OPT_ALT_ENCODE         = 0x0800;
  final public static int PORT_OPT_SECURE             = 0x1000;
  final public static int PORT_OPT_DMA                = 0x2000;
  final public static int PORT_OPT_ACCESS             = 0x4000;
  /**
   * ANNEXD has the same value as ACCESS; in portOptions that bit is read as the access flag.
   */
  final public static int PORT_OPT_ANNEXD             = 0x4000;
  final public static int PORT_OPT_NO_DISCONN         = 0x8000;
  final public static int PORT_OPT_ATALK              = 0x10000;
  final public static int PORT_OPT_ATALK_NODE         = 0x20000;
  final public static int PORT_OPT_OSPF               = 0x40000;
  final public static int PORT_OPT_IDLE_SECS          = 0x80000;
  final public static int PORT_OPT_CCP                = 0x200000;

  /**
   * Bits of the third port word, the host override options; each tested bit becomes "on" or "off"
   * in the override sub-config.
   */
  final public static int PORT_OPT_OVER_XONXOFF       = 0x0001;
  final public static int PORT_OPT_OVER_SPEED         = 0x0002;
  final public static int PORT_OPT_OVER_DATABITS      = 0x0004;
  final public static int PORT_OPT_OVER_STOPBITS      = 0x0008;
  final public static int PORT_OPT_OVER_PARITY        = 0x0010;
  final public static int PORT_OPT_OVER_RTSCTS        = 0x0020;
  final public static int PORT_OPT_OVER_PARCTL        = 0x0040;

  /**
   * Port type names, matched case-insensitively against the halves of a "kind/network" token such
   * as "TwoWay/PPP".
   */
  final public static String PORT_TYPE_LOGIN          = "Login";
  final public static String PORT_TYPE_TWOWAY         = "TwoWay";
  final public static String PORT_TYPE_DEVICE         = "Device";
  final public static String PORT_TYPE_NETWORK        = "Netwrk";
  final public static String PORT_TYPE_SLIP           = "SLIP";
  final public static String PORT_TYPE_PPP            = "PPP";

  final public static String PORT_DEF_IP              = "0.0.0.0";
  final public static String PORT_DEF_IPX             = "00000000";
  /**
   * A device token of "/" means no device and is stored as an empty string. An MTU of "0"
   * (PORT_MTU_BUG) is replaced by PORT_MTU_DEF.
   */
  final public static String PORT_NO_DEVICE           = "/";
  final public static String PORT_LMI_LMI             = "LMI";
  final public static String PORT_LMI_ANNEXD          = "ANNEXD";
  final public static String PORT_MTU_BUG             = "0";
  final public static String PORT_MTU_DEF             = "1500";
  /**
   * For the port named PORT_P0, a reply that ends early is not logged. PORT_DLCI_PRE is stripped
   * from a sync port's message before its DLCI numbers are split out.
   */
  final public static String PORT_P0                  = "P0";
  final public static String PORT_DLCI_PRE            = "DLCI:";

  /**
   * Reads the location list with the same block paging as ParseUsers, requesting later blocks as
   * "location i". On the first call it also creates the DIAL_FS and DIAL_EOL strings. done is
   * called before returning, and exceptions give false.
   */
  static public boolean ParseLocations(LEDSSPortMaster dss, LEPortMaster pmModel) {
    LESendResponse resp;
    boolean success = true;

    try {
      // Get the location data
      LELocations locs = (LELocations)pmModel.getConfig("location");

      // Only the first call builds the strings; later calls reuse them.
      if (DIAL_FS == null) {
        byte[] b1 = new byte[1];
        b1[0] = 1;
        DIAL_FS = new String(b1, 0, 1);
        byte[] b2 = new byte[1];
        b2[0] = 2;
        DIAL_EOL = new String(b2, 0, 1);
      }

      resp = dss.send(LEDSSPortMaster.OP_GET_LIST, (short)LOC_ID.length(), LOC_ID,
                      true);

      if (!resp.successful()) {
        dss.done();
        return false;
      }

      // The header is the list name, the location count and the block size, as in the user list.
      LETokenizer tok = resp.getStreamTok();
      String temp = tok.getNextString();
      int count = tok.getNextInt();
      int blockSize = tok.getNextInt();

      for (int i = 0; i < count; i++) {
        if (i % blockSize == 0 && i > 0) {
          dss.done();
          temp = LOC_ID + " " + i;
          resp = dss.send(LEDSSPortMaster.OP_GET_LIST,
                          (short)temp.length(), temp, true);
        } else {
          resp = dss.recv(true);
        }

        if (!resp.successful()) {
          dss.done();
          return false;
        }

        ParseLocation(locs, resp.getStreamTok());
      }
    } catch (Exception e) {
      success = false;
      LEDebug.getLog().logln(20, e);
    }

    dss.done();
    return success;
  }

  /**
   * Reads one location in reply order, storing addressing, RIP, dial type, both dial scripts, PAP
   * credentials, protocol, extended flags and compression. Some fields can only be decided after
   * later tokens arrive: the idle unit waits for the extended options, and the PPP IP and IPX
   * switches wait for the protocol bits. An exception is logged and stops the location partway.
   */
  static public void ParseLocation(LELocations locs, LETokenizer tok) {
    try {
      String name = tok.getNextString();
      LELocation loc = (LELocation)locs.getConfig(name);
      String ipaddress = tok.getNextString();

      if (ipaddress.equals(LOC_IP_NEGOTIATED)) { // Destination Address
        loc.setField("destination", "negotiated");
      }  else {
        loc.setField("destination", "specified");
      }

      loc.setField("IPAddress", ipaddress);
      // pppip starts true and is cleared by an empty or all-zero address here, or later by the
      // slip fallback protocol.
      boolean pppip = true;
      if (ipaddress.length() == 0 || ipaddress.equals(LOC_IP_BLANK)) {
        pppip = false;
      }

      loc.setField("netmask", tok.getNextString()); // Netmask
      loc.setField("group", tok.getNextString()); // Group
      int options = tok.getNextInt(); // Options

      // LOC_OPT_ROUTE_QUIET set means RIP broadcasts off.
      if ((options & LOC_OPT_ROUTE_QUIET) != 0) {
        loc.setField("RIPBroadcast", "off");
      } else {
        loc.setField("RIPBroadcast", "on");
      }

      if ((options & LOC_OPT_ROUTE_NOLIST) != 0) {
        loc.setField("RIPListen", "off");
      } else {
        loc.setField("RIPListen", "on");
      }

      // CONTINUOUS wins when both dial-type bits are set; with neither, the location is "manual".
      if ((options & LOC_OPT_CONTINUOUS) != 0) {
        loc.setField("type", "continuous");
      } else if ((options & LOC_OPT_ON_DEMAND) != 0) {
        loc.setField("type", "on_demand");
      } else {
        loc.setField("type", "manual");
      }

      // The timeout number is held until the extended options give its unit.
      String timeout = tok.getNextString(); // Timeout
      loc.setField("maxports", tok.getNextString());  //maximum channels
      loc.setField("high_water", tok.getNextString()); // High Water

      // This is the script data.
      LEDialScript script = (LEDialScript)loc.getConfig("script");
      // The quoted token is split by LoadScript into the script's send and expect fields.
      LoadScript(script, tok.getNextQuotedString());
      loc.setField("mtu", tok.getNextString()); // MTU
      loc.setField("map", tok.getNextString()); // Map Class
      loc.setField("ifilter", tok.getNextQuotedString()); // Filter Input
      loc.setField("ofilter", tok.getNextQuotedString()); // Filter Output

      String ipxnet = tok.getNextString();     // IPX Network
      loc.setField("ipxnet",ipxnet);

      boolean pppipx = true;
      // The IPX network is parsed as hex, so "00000000" turns PPP IPX off while "1A" keeps it on.
      // A non-hex token throws, and the catch ends this location.
      if (ipxnet.length() == 0 || Long.parseLong(ipxnet, 16) == 0) {
        pppipx = false;
      }

      script = (LEDialScript)loc.getConfig("v25bis");
      LoadScript(script, tok.getNextQuotedString());

      String papScript = tok.getNextQuotedString();
      String phone = "";
      String user = "";
      String pw = "";

      // A PAP script is split only when it is longer than two characters. Example: "1", char 2,
      // "5551234", char 2, "u1", char 2, "pw" gives version "1", phone "5551234", user "u1" and
      // password "pw". Any version other than 1 leaves all three empty, and a non-numeric version
      // throws.
      if (papScript.length() > 2) {
        StringReader reader = new StringReader(papScript);
        String version = ParsePAPScript(reader);

        if (Integer.parseInt(version) == 1) {
          phone = ParsePAPScript(reader);
          user = ParsePAPScript(reader);
          pw = ParsePAPScript(reader);
        }
      }

      loc.setField("phone", phone);
      loc.setField("username", user);
      loc.setField("password", pw);

      // PPP wins over frame relay. The slip fallback forces both PPP switches off, whatever the
      // address and network said.
      if ((options & LOC_OPT_PPP) != 0) {
        loc.setField("protocol", "ppp");
      }  else if ((options & LOC_OPT_FRAME_RELAY) != 0) {
        loc.setField("protocol", "frame-relay");
      } else {
        loc.setField("protocol", "slip");
        pppip = false;
        pppipx = false;
      }

      // PPP IP and IPX
      if (pppip) {
        loc.setField("PPPIPType", "on");
      } else {
        loc.setField("PPPIPType", "off");
      }

      if (pppipx) {
        loc.setField("PPPIPXType", "on");
      }  else {
        loc.setField("PPPIPXType", "off");
      }

      // Extended Options
      long xoptions = tok.getNextHex();

      // xoptions is a long read from a hex token and tested against the LOC_XOPT bits.
      if ((xoptions & LOC_XOPT_MLPPP) != 0) {
        loc.setField("multilink", "on");
      }  else {
        loc.setField("multilink", "off");
      }

      if ((xoptions & LOC_XOPT_CHAP) != 0) {
        loc.setField("chap", "on");
      } else {
        loc.setField("chap", "off");
      }

      if ((xoptions & LOC_XOPT_ISDN_VOICE) != 0) {
        loc.setField("voice", "on");
      }  else {
        loc.setField("voice", "off");
      }

      // Now we calculate Idle Timeout
      if ((xoptions & LOC_XOPT_IDLE_SECONDS) != 0) {
        // Example: timeout "5" with IDLE_SECONDS set gives "5 seconds".
        timeout += " seconds";
      } else {
        timeout += " minutes";
      }

      loc.setField("idle", timeout);
      if ((xoptions & LOC_XOPT_ISDN_ANALOG) != 0) {
        loc.setField("analog", "on");
      }  else {
        loc.setField("analog", "off");
      }

      // VJ comes from the decimal options and stac from the extended options. Both set gives "on",
      // one alone gives its own name, and neither gives "off".
      boolean vj = ((options & LOC_OPT_COMPRESSION) != 0);
      boolean stac = ((xoptions & LOC_XOPT_CCPLZS) != 0);

      if (vj && stac) {
        loc.setField("compression", "on");
      } else if (vj) {
        loc.setField("compression", "vj");
      } else if (stac) {
        loc.setField("compression", "stac");
      }  else {
        loc.setField("compression", "off");
      }

      // Two quoted tokens are skipped before the local address, which is the last field read.
      tok.getNextQuotedString();
      tok.getNextQuotedString();
      loc.setField("local-ip-address", tok.getNextString());

    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }

  /**
   * Splits script data into send1/expect1 through send6/expect6, always writing all twelve fields.
   * A field ends at char 1 or char 2, treated the same, and the terminator is not kept. Once start
   * reaches the end of the data, every remaining field is set to "". Example: "A", char 1, "B",
   * char 2 gives send1 "A", expect1 "B" and empty strings for the other ten.
   */
  static public void LoadScript(LEDialScript script, String data) {
    char fs = 1;
    char eol = 2;
    int start = 0;
    int end = 0;
    int len = data.length();

    for (int i = 0; i < 6; i++) {
      String key = "send" + (i + 1);
      String val;
      char ch = 0;

      // ch begins at 0 for each field, so the separator that ended the previous field does not
      // stop this scan at once.
      while (end < len && (ch != fs) && ch != eol) {
        ch = data.charAt(end++);
      }

      if (start < len) {
        // end - 1 drops the terminator character that the scan consumed.
        val = data.substring(start, end - 1);
      }  else {
        val = "";
      }

      script.setField(key, val);

      // start moves past the terminator, so the next field begins at the following character.
      start = end;
      key = "expect" + (i + 1);

      ch = 0;
      while (end < len && ch != fs && ch != eol) {
        ch = data.charAt(end++);
      }

      if (start < len) {
        val = data.substring(start, end - 1);
      } else {
        val = "";
      }

      script.setField(key, val);
      start = end;
    }
  }

  /**
   * Returns the characters up to the next char 2 or the end of the data, consuming the separator
   * but not returning it. Repeated calls on one reader therefore yield successive fields, and ""
   * once the data is used up. An IOException from the reader is swallowed.
   */
  static public String ParsePAPScript(StringReader reader) {
    StringBuffer buf = new StringBuffer();

    try {
      int ch;

      // Read up to the 0x02 separator or the end of the data
      while ((ch = reader.read()) != -1 && ch != 2) {
        buf.append((char)ch);
      }
    } catch (IOException ioe) {}

    return new String(buf);
  }

  /**
   * Requests "ether0" up to "ether(n-1)" with OP_GET_ITEM, where n is the numethers field stored
   * by ParseGlobal, and parses each reply. Returns false at the first failed reply, or when
   * numethers is missing or not an integer, because Integer.parseInt then throws and the catch
   * handles it.
   */
  static public boolean ParseEthernets(LEDSSPortMaster dss, LEPortMaster pmModel) {
    try {
      LEGlobal global = (LEGlobal)pmModel.get("global");
      String tmp = (String)global.get("numethers");
      int numEthers = Integer.parseInt(tmp);

      LEEthernets ethernets = (LEEthernets)pmModel.getConfig("ethernet");
      LESendResponse resp;
      for(int i = 0; i < numEthers; i++) {
        String id = ETHERNET_ID + i;
        resp = dss.send(LEDSSPortMaster.OP_GET_ITEM, (short)id.length(), id, false);

        if(resp.successful()) {
          LEEthernet ethernet = (LEEthernet)ethernets.getConfig(id);
          ParseEthernet(ethernet, resp.getStreamTok());
        } else {
          return false;
        }
      }
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
      return false;
    }

    return true;
  }

  /**
   * Reads one Ethernet item. The leading identifier token is skipped, since the caller already
   * chose the config by id.
   */
  static public void ParseEthernet(LEEthernet ether, LETokenizer tok) {
    try {
      String tmp;
      tok.getNextString();          // Ethernet ID
      ether.setField("address", tok.getNextString());
      ether.setField("netmask", tok.getNextString());
      int options = tok.getNextInt();

      if ((options & ETHER_OPT_BROAD_HIGH) != 0) {
        ether.setField("broadcast", "high");
      } else {
        ether.setField("broadcast", "low");
      }

      if ((options & ETHER_OPT_RIP) != 0) {
        ether.setField("RIPBroadcast", "on");
      } else {
        ether.setField("RIPBroadcast", "off");
      }

      if ((options & ETHER_OPT_NO_LISTEN) != 0) {
        ether.setField("RIPListen", "off");
      } else {
        ether.setField("RIPListen", "on");
      }

      if ((options & ETHER_OPT_IP_DOWN) != 0) {
        ether.setField("ip", "disable");
      } else {
        ether.setField("ip", "enable");
      }

      if ((options & ETHER_OPT_IPX) != 0) {
        ether.setField("ipx", "enable");
      } else {
        ether.setField("ipx", "disable");
      }

      ether.setField("ifilter", tok.getNextQuotedString());
      ether.setField("ofilter", tok.getNextQuotedString());
      tmp = tok.getNextString();    // IPX Network
      // The IPX network is left-padded with '0' characters to eight, since append(0) adds the
      // digit "0": "1A2B" becomes "00001A2B", and a token of eight or more characters is kept as
      // is.
      StringBuffer buf = new StringBuffer();
      int len = tmp.length();

      for (int i = len; i < 8; i++) {
        buf.append(0);
      }

      buf.append(tmp);
      ether.setField("ipxnet", buf.toString());
      // Frame types 0 to 3 map to names; any other number leaves ipxframe unwritten.
      int frameType = tok.getNextInt();

      switch(frameType) {
      case 0:
        ether.setField("ipxframe", "ethernet_802.2_ii");
        break;
      case 1:
        ether.setField("ipxframe", "ethernet_802.2");
        break;
      case 2:
        ether.setField("ipxframe", "ethernet_802.3");
        break;
      case 3:
        ether.setField("ipxframe", "ethernet_ii");
        break;
      }

      ether.setField("macaddress", tok.getNextString());
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }

  /**
   * Asks for port items "0", "1", "2" and so on until a reply is unsuccessful, which is treated as
   * the end of the list, so true is returned then. Each reply starts with the port name and a
   * token: "-" sends it to the parallel parser, anything else to ParsePort. Both read from the
   * same tokenizer just past these two tokens. An exception, including one from
   * ParseParallelPort's config lookup, returns false.
   */
  static public boolean ParsePorts(LEDSSPortMaster dss, LEPortMaster pmModel) {
    try {
      LEPorts ports = (LEPorts)pmModel.getConfig("port");
      String host = pmModel.getHostname();

      int count = 0;
      boolean found = true;
      while(found) {
        String id = Integer.toString(count++);
        LESendResponse resp = dss.send(LEDSSPortMaster.OP_GET_ITEM, (short)id.length(), id, false);

        if(resp.successful()) {
          LETokenizer tok = resp.getStreamTok();
          String portName = tok.getNextString();
          String tmp = tok.getNextString();
          if(tmp.equals("-"))
            ParseParallelPort(host, ports, portName, tok);
          else
            ParsePort(host, ports, portName, tok);
        } else {
          found = false;
        }
      }
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
      return false;
    }

    return true;
  }

  /**
   * Reads one serial or ISDN port reply in fixed order and gathers the values into locals. It then
   * writes them into the async, sync or ISDN port config chosen by the port type number, and
   * finally passes the port's state and counters to LEAMManager. Every local starts null and each
   * write is guarded, so a reply that ends early or throws still stores whatever was read before
   * it. Port kind and network type come from a "kind/network" token and the portOptions bits.
   */
  static public void ParsePort(String hostname, LEPorts ports, String portName,
                               LETokenizer tok) {
    LEPortIOMessage msg = new LEPortIOMessage();
    String tmp;

    // Either a sync, async or ISDN port depending on type
    String databits   = null;
    String stopbits   = null;
    String parity     = null;
    String modemControl  = null;
    String portType   = null;
    String networkType   = null;
    String speed1     = null;
    String speed2     = null;
    String speed3     = null;
    String device     = null;
    String message    = null;
    String xonxoff    = null;
    String rtscts     = null;
    String host1      = null;
    String host2      = null;
    String host3      = null;
    String host4      = null;
    String destination   = null;
    String netmask    = null;
    String ipxnet     = null;
    String localip    = null;
    String dest2      = null;
    String netm2      = null;
    String ipx2       = null;
    String termType   = null;
    String username   = null;
    int portOptions   = 0;
    boolean isNetwork    = false;
    boolean isLogin      = false;
    boolean isDevice     = false;
    boolean isDialin     = false;
    boolean isDialout    = false;
    boolean isHardwired  = false;
    String protocol   = "ppp";
    String security      = null;
    String hangup     = null;
    String ripBroad      = null;
    String ripListen     = null;
    String compression   = null;
    String ho_xonxoff = null;
    String ho_speed   = null;
    String ho_databits   = null;
    String ho_parity  = null;
    String ho_rtscts  = null;
    String prompt     = null;
    String loginService  = null;
    int lmiTimer        = 0;
    String lmiType    = null;
    String deviceService = null;
    String group      = null;
    String mtu        = null;
    String inputFilter   = null;
    String outputFilter  = null;
    String idleMinutes   = null;
    String spid       = null;
    String dirno      = null;
    // Defaults to async (0x10) when the type number is never read.
    int pType      =  0x10;
    String dialback      = null;
    String modem      = null;
    String idleSeconds   = null;
    String access        = null;
    String dtr        = null;

    try {
      msg.setPortName(portName);
      databits = tok.getNextString();
      stopbits = tok.getNextString();
      parity = tok.getNextString();
      modemControl = tok.getNextString();
      portType = tok.getNextString();
      // State and byte counters go into the PORT_IO message, not into the port config.
      msg.setState(tok.getNextString());
      msg.setInputBytes(tok.getNextLong());
      msg.setOutputBytes(tok.getNextLong());
      msg.setPendingBytes(tok.getNextLong());
      speed1 = tok.getNextString();
      speed2 = tok.getNextString();
      speed3 = tok.getNextString();

      device = tok.getNextString();

      // "/" means no device and becomes "". A leading "//" loses one slash, so "//x" becomes "/x".
      if(device.equals(PORT_NO_DEVICE)) {
        device = "";
      } else {
        if(device.startsWith("//")) {
          device = device.substring(1, device.length());
        }
      }

      message = tok.getNextQuotedString();
      tmp = tok.getNextString();       // modem_id
      tmp = tok.getNextString();       // trigger reset (not used)
      tmp = tok.getNextString();       // trigger set (not used)
      tmp = tok.getNextString();       // not used
      tmp = tok.getNextString();       // not used
      tmp = tok.getNextString();       // not used

      // Only the XON/XOFF and RTS/CTS bits of this first word are tested; the wider option set
      // comes later in portOptions.
      int options = tok.getNextInt();

      if((options & PORT_OPT_NOXONXOFF) != 0) {
        xonxoff = "off";
      } else {
        xonxoff = "on";
      }

      if((options & PORT_OPT_RTSCTS) != 0) {
        rtscts = "on";
      } else {
        rtscts = "off";
      }

      tmp = tok.getNextString();
      tmp = tok.getNextString();

      host1 = tok.getNextString();
      host2 = tok.getNextString();
      host3 = tok.getNextString();
      host4 = tok.getNextString();
      termType = tok.getNextQuotedString();
      msg.setOverrunErrors(tok.getNextLong());
      msg.setParityErrors(tok.getNextLong());
      msg.setFramingErrors(tok.getNextLong());
      // Usernames are cut to eight characters, e.g. "abcdefghij" becomes "abcdefgh".
      username = tok.getNextQuotedString();

      if(username.length() > 8) {
        username = username.substring(0,8);
      }

      portOptions = tok.getNextInt();
      tmp = portType;

      // The part before '/' decides the login and device roles, and the part after it the network
      // role; without '/', the whole token is used for both tests. Example: "TwoWay/PPP" sets
      // login, device and network, giving portType "twoway".
      int index = portType.indexOf('/');

      if(index != -1) {
        tmp = portType.substring(0, index);
      }

      if (tmp.equalsIgnoreCase(PORT_TYPE_LOGIN) ||
          tmp.equalsIgnoreCase(PORT_TYPE_TWOWAY)) {
        isLogin = true;
      }

      if (tmp.equalsIgnoreCase(PORT_TYPE_DEVICE) ||
          tmp.equalsIgnoreCase(PORT_TYPE_TWOWAY)) {
        isDevice = true;
      }

      if(index != -1) {
        tmp = portType.substring(index + 1);
      }

      // portType is reused: the raw token has been consumed above, and the field is rebuilt below
      // as "twoway", "device" or "login". "login" also covers ports that are neither.
      portType = null;

      if(tmp.equalsIgnoreCase(PORT_TYPE_NETWORK) ||
         tmp.equalsIgnoreCase(PORT_TYPE_SLIP) ||
         tmp.equalsIgnoreCase(PORT_TYPE_PPP)) {
        isNetwork = true;

        if((portOptions & PORT_OPT_SLIP_DIALIN) != 0) {
          isDialin = true;
        }

        if((portOptions & PORT_OPT_SLIP_DIALOUT) != 0) {
          isDialout = true;
        }

        // A network port with neither dial bit is hardwired. Non-network ports keep all three
        // flags false and end up with networkType "none".
        if(!isDialin && !isDialout) {
          isHardwired = true;
        }

        // Without the PPP bit the protocol is "frame"; for async ports this becomes "slip" once
        // the type number is known.
        if((portOptions & PORT_OPT_PPP) != 0) {
          protocol = "ppp";
        } else {
          protocol = "frame";
        }
      }

      if (isLogin && isDevice) {
        portType = "twoway";
      } else if (isDevice) {
        portType = "device";
      } else {
        portType = "login";
      }

      if(isHardwired) {
        networkType = "hardwired";
      } else if(isDialin && isDialout) {
        networkType = "twoway";
      } else if(isDialin) {
        networkType = "dialin";
      } else if(isDialout) {
        networkType = "dialout";
      }  else {
        networkType = "none";
      }

      // The four host tokens double as destination, netmask, IPX network and local address. Port
      // "C0" later replaces destination and netmask with the second pair.
      destination = host1;
      netmask  = host2;
      ipxnet   = host3;
      localip  = host4;

      LEOctets octs = new LEOctets(ipxnet);
      ipxnet = octs.toHexString();

      if((portOptions & PORT_OPT_DTR_IDLE) != 0) {
        dtr = "off";
      } else {
        dtr = "on";
      }

      if((portOptions & PORT_OPT_SECURE) != 0) {
        security = "on";
      } else {
        security = "off";
      }

      if((portOptions & PORT_OPT_NO_DISCONN) != 0) {
        hangup = "off";
      } else {
        hangup = "on";
      }

      if((portOptions & PORT_OPT_ROUTE_BROAD) != 0) {
        ripBroad = "on";
      } else {
        ripBroad = "off";
      }

      if((portOptions & PORT_OPT_ROUTE_NOLIST) != 0) {
        ripListen = "off";
      } else {
        ripListen = "on";
      }

      if((portOptions & PORT_OPT_ACCESS) != 0) {
        access = "on";
      } else {
        access = "off";
      }

      // Compression follows the same rule as locations: both bits give "on", VJ alone "vj", CCP
      // alone "stac", and neither "off".
      boolean compress = ((portOptions & PORT_OPT_COMPRESS) != 0);
      boolean ccp  = ((portOptions & PORT_OPT_CCP) != 0);

      if(compress && ccp) {
        compression = "on";
      } else if(compress) {
        compression = "vj";
      } else if(ccp) {
        compression = "stac";
      } else {
        compression = "off";
      }

      // The override word replaces options. Each tested bit becomes "on" or "off" for the override
      // sub-config written in the async case.
      options = tok.getNextInt(); // port options override

      if((options & PORT_OPT_OVER_XONXOFF) != 0) {
        ho_xonxoff = "on";
      } else {
        ho_xonxoff = "off";
      }

      if((options & PORT_OPT_OVER_SPEED) != 0) {
        ho_speed = "on";
      } else {
        ho_speed = "off";
      }

      if((options & PORT_OPT_OVER_DATABITS) != 0) {
        ho_databits = "on";
      } else {
        ho_databits = "off";
      }

      if((options & PORT_OPT_OVER_PARITY) != 0) {
        ho_parity = "on";
      } else {
        ho_parity = "off";
      }

      if((options & PORT_OPT_OVER_RTSCTS) != 0) {
        ho_rtscts = "on";
      } else {
        ho_rtscts = "off";
      }

      prompt = tok.getNextQuotedString();
      tmp = tok.getNextString();

      // Services are lowercased, and a bare "telnet" gets the standard telnet port, becoming
      // "telnet@23". The '@' index is taken before that append, so a bare telnet service is not
      // treated as an LMI setting.
      loginService = tok.getNextString().toLowerCase();
      index = loginService.indexOf('@');

      if((index == -1) && loginService.equals("telnet"))
        loginService = loginService + "@23";

      boolean isLMI = false;
      boolean isAnnexD = false;

      // For a service "name@n", n must be a decimal integer, or the catch stops the port here.
      // Example: "lmi@10" gives timer 10 and type "lmi", and "annexd@0" gives "none" because the
      // timer is 0. "telnet@23" also gives "none" but leaves lmiTimer at 23, which the sync case
      // writes as LMITimer.
      if(index != -1) {
        tmp = loginService.substring(index + 1);
        lmiTimer = Integer.parseInt(tmp);
        tmp = loginService.substring(0,index);

        if(lmiTimer > 0) {
          if(tmp.equalsIgnoreCase(PORT_LMI_LMI)) {
            isLMI = true;
          } else if (tmp.equalsIgnoreCase(PORT_LMI_ANNEXD)) {
            isAnnexD = true;
          }
        }
      }

      if(isLMI) {
        lmiType = "lmi";
      } else if(isAnnexD) {
        lmiType = "annex-d";
      } else {
        lmiType = "none";
      }

      tmp = tok.getNextString();    // log_file_name (not used)
      deviceService = tok.getNextString().toLowerCase();
      index = deviceService.indexOf('@');

      if((index == -1) && deviceService.equals("telnet")) {
        deviceService = deviceService + "@23";
      }

      // The second destination and netmask always feed sync ports, and for port "C0" they also
      // replace the values taken from the host tokens.
      dest2 = tok.getNextString();

      netm2 = tok.getNextString();
      if(portName.equals("C0")) {
        destination = dest2;
        netmask  = netm2;
      }

      // The remote destination is only reported in the PORT_IO message.
      msg.setDestination(tok.getNextString());
      ipx2 = tok.getNextString();

      octs = new LEOctets(ipx2);
      ipx2 = octs.toHexString();

      tmp = tok.getNextQuotedString(); // extra modem init (not used)
      tmp = tok.getNextString(); // trigger character (not used)
      group = tok.getNextString();
      mtu = tok.getNextString();

      if (mtu.equals(PORT_MTU_BUG))
      {
        mtu = PORT_MTU_DEF;            // Change a bad default MTU value of 0 to "1500"
      }

      tmp = tok.getNextString();        // map class
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      // Filters are quoted tokens, read after the map class and seven unused plain tokens.
      inputFilter = tok.getNextQuotedString();
      outputFilter = tok.getNextQuotedString();
      tmp = tok.getNextQuotedString();
      tmp = tok.getNextQuotedString();
      tmp = tok.getNextQuotedString();
      idleMinutes = tok.getNextString();
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      tmp = tok.getNextString();        // not used
      spid = tok.getNextQuotedString();
      dirno = tok.getNextQuotedString();
      // The wire type number is converted to a category in the high nibble: 0 becomes async 0x10,
      // 1 becomes 0x20, 2 sync 0x40, 3 ISDN 0x80, and 0x11 ISDN 0x81. Other numbers stay as read,
      // and the switch below uses their high nibble. 0x20 has no case, so it writes no port
      // config, though the message is still processed.
      pType = tok.getNextInt();

      if(pType == 0) {
        pType = 0x10;
      } else if(pType == 1) {
        pType = 0x20;
      } else if(pType == 2) {
        pType = 0x40;
      } else if (pType == 3) {
        pType = 0x80;
      } else if (pType == 0x11) {
        pType = 0x81;
      }

      // Async ports take "slip" in place of "frame"; only this type number is changed.
      if((pType == 0x10) && protocol.equals("frame")) {
        protocol = "slip";
      }

      dialback = tok.getNextString();
      tmp = tok.getNextString();
      modem = tok.getNextQuotedString();
      msg.setModemStatus(tok.getNextString());
      // The session termination and disconnect codes are hex tokens passed to the message.
      msg.setSessionTermination(tok.getNextHex());
      msg.setDisconnectCode(tok.getNextHex());
      idleSeconds = tok.getNextString();
      tmp = tok.getNextString();        // Reserved
    } catch(EOFException ee) {
      if(portName.equals(PORT_P0)) {
        pType = 0x20;
      } else {
        LEDebug.getLog().logln(20, ee);
      }
    } catch(Exception e) {
      LEDebug.getLog().logln(20, e);
    }

    // A null port name returns without writing any config or processing the message.
    if(portName == null) {
      return;
    }

    String idle  = null;

    // Seconds win only when the seconds value was read and PORT_OPT_IDLE_SECS is set. For example,
    // idleSeconds "45" with the bit gives "45 seconds"; otherwise idleMinutes "10" gives "10
    // minutes". If neither was read, idle stays null and is not written.
    if(idleSeconds != null && (portOptions & PORT_OPT_IDLE_SECS) != 0) {
      idle = idleSeconds + " " + "seconds";
    } else if(idleMinutes != null) {
      idle = idleMinutes + " "  + "minutes";
    }

    // Only the high nibble chooses the config group: 0x10 async, 0x40 sync, 0x80 ISDN (including
    // 0x81). Other values write nothing.
    switch (pType & 0xF0) {
    case 0x10: // Async
      {
        // The async port gets the serial line settings, both service strings and the host-derived
        // addresses; its override sub-config receives the five ho_ values.
        LEAsyncPorts aports = (LEAsyncPorts)ports.getConfig("AsyncPort");
        LEAsyncPort aport = (LEAsyncPort)aports.getConfig(portName);
        if(networkType != null) {
          aport.setField("NetworkType", networkType);
        }
        if(portType != null) {
          aport.setField("PortType", portType);
        }
        if(access != null) {
          aport.setField("access", access);
        }
        if(compression != null) {
          aport.setField("compression", compression);
        }
        if(databits != null) {
          aport.setField("databits", databits);
        }
        if(destination != null) {
          aport.setField("destination", destination);
        }
        if(device != null) {
          aport.setField("device", device);
        }
        if(deviceService != null) {
          aport.setField("service_device", deviceService);
        }
        if(dialback != null) {
          aport.setField("dialback_delay", dialback);
        }
        if(dtr != null) {
          aport.setField("dtr_idle", dtr);
        }
        if(group != null) {
          aport.setField("group", group);
        }
        if(hangup != null) {
          aport.setField("hangup", hangup);
        }
        if(host1 != null) {
          aport.setField("host_1", host1);
        }
        if(host2 != null) {
          aport.setField("host_2", host2);
        }
        if(host3 != null) {
          aport.setField("host_3", host3);
        }
        if(host4 != null) {
          aport.setField("host_4", host4);
        }
        if(localip != null) {
          aport.setField("address", localip);
        }
        if(idle != null) {
          aport.setField("idle", idle);
        }
        if(inputFilter != null) {
          aport.setField("ifilter", inputFilter);
        }
        if(loginService != null) {
          aport.setField("service_login", loginService);
        }
        if(message != null) {
          aport.setField("message", message);
        }
        if(modem != null) {
          aport.setField("modem", modem);
        }
        if(modemControl != null) {
          aport.setField("cd", modemControl);
        }
        if(mtu != null) {
          aport.setField("mtu", mtu);
        }
        if(netmask != null) {
          aport.setField("netmask", netmask);
        }
        if(outputFilter != null) {
          aport.setField("ofilter", outputFilter);
        }
        LEHostOverrides overrides = (LEHostOverrides)aport.getConfig("override");
        if(ho_databits != null) {
          overrides.setField("databits", ho_databits);
        }
        if(ho_parity != null) {
          overrides.setField("parity", ho_parity);
        }
        if(ho_speed != null) {
          overrides.setField("speed", ho_speed);
        }
        if(ho_rtscts != null) {
          overrides.setField("rts", ho_rtscts);
        }
        if(ho_xonxoff != null) {
          overrides.setField("xon", ho_xonxoff);
        }
        if(parity != null) {
          aport.setField("parity", parity);
        }
        if(prompt != null) {
          aport.setField("prompt", prompt);
        }
        if(protocol != null) {
          aport.setField("protocol", protocol);
        }
        if(ripBroad != null) {
          aport.setField("RIPBroadcast", ripBroad);
        }
        if(ripListen != null) {
          aport.setField("RIPListen", ripListen);
        }
        if(rtscts != null) {
          aport.setField("rts/cts", rtscts);
        }
        if(security != null) {
          aport.setField("security", security);
        }
        if(speed1 != null) {
          aport.setField("speed", speed1);
        }
        if(speed2 != null) {
          aport.setField("speed2", speed2);
        }
        if(speed3 != null) {
          aport.setField("speed3", speed3);
        }
        if(stopbits != null) {
          aport.setField("stopbits", stopbits);
        }
        if(termType != null) {
          aport.setField("termtype", termType);
        }
        if(username != null) {
          aport.setField("username", username);
        }
        if(xonxoff != null) {
          aport.setField("xon/xoff", xonxoff);
        }
        break;
      }  // End of case 0x10
    // Sync ports take their destination and netmask from the second pair and their IPX network
    // from ipx2, and they store the LMI settings. The free-text message is reinterpreted as the
    // DLCI list.
    case 0x40: // Sync port
      {
        LESyncPorts sports = (LESyncPorts)ports.getConfig("SyncPort");
        LESyncPort sport = (LESyncPort)sports.getConfig(portName);

        if(networkType != null) {
          sport.setField("NetworkType", networkType);
        }
        if(dest2 != null) {
          sport.setField("destination", dest2);
        }
        if(compression != null) {
          sport.setField("compression", compression);
        }
        if(group != null) {
          sport.setField("group", group);
        }
        if(hangup != null) {
          sport.setField("hangup", hangup);
        }
        if(ipxnet != null) {
          sport.setField("ipxnet", ipx2);
        }
        if(idle != null) {
          sport.setField("idle", idle);
        }
        if(inputFilter != null) {
          sport.setField("ifilter", inputFilter);
        }
        if(lmiType != null) {
          sport.setField("LMIType", lmiType);
          sport.setField("LMITimer", Integer.toString(lmiTimer));
        }
        if(localip != null) {
          sport.setField("address", localip);
        }
        if(modemControl != null) {
          sport.setField("cd", modemControl);
        }
        if(mtu != null) {
          sport.setField("mtu", mtu);
        }
        if(netm2 != null) {
          sport.setField("netmask", netm2);
        }
        if(outputFilter != null) {
          sport.setField("ofilter", outputFilter);
        }
        if(protocol != null) {
          sport.setField("protocol", protocol);
        }
        if(ripBroad != null) {
          sport.setField("RIPBroadcast", ripBroad);
        }
        if(ripListen != null) {
          sport.setField("RIPListen", ripListen);
        }
        if(speed1 != null) {
          sport.setField("speed", speed1);
        }
        LEDLCIList dlciList = (LEDLCIList)sport.getConfig("dlci");
        if(message != null) {
          // The list is cleared first, so reparsing replaces the DLCIs instead of adding to them.
          // Example: "DLCI:16 17" becomes the entries "16" and "17".
          dlciList.clearList();
          if(message.startsWith(PORT_DLCI_PRE)) {
            message = message.substring(PORT_DLCI_PRE.length());
          }

          StringTokenizer stok = new StringTokenizer(message);

          while(stok.hasMoreTokens()) {
            dlciList.addField(stok.nextToken());
          }
        }
        break;
      }
    // ISDN ports get the host-derived fields like async ports, plus the SPID and directory number,
    // but no serial line or override settings.
    case 0x80: // ISDN port
      {
        LEISDNPorts iports = (LEISDNPorts)ports.getConfig("ISDNPort");
        LEISDNPort iport = (LEISDNPort)iports.getConfig(portName);
        if(networkType != null) {
          iport.setField("NetworkType", networkType);
        }
        if(portType != null) {
          iport.setField("PortType", portType);
        }
        if(compression != null) {
          iport.setField("compression", compression);
        }
        if(destination != null) {
          iport.setField("destination", destination);
        }
        if(device != null) {
          iport.setField("device", device);
        }
        if(deviceService != null) {
          iport.setField("service_device", deviceService);
        }
        if(dialback != null) {
          iport.setField("dialback_delay", dialback);
        }
        if(dirno != null) {
          iport.setField("directory", dirno);
        }
        if(group != null) {
          iport.setField("group", group);
        }
        if(hangup != null) {
          iport.setField("hangup", hangup);
        }
        if(host1 != null) {
          iport.setField("host_1", host1);
        }
        if(host2 != null) {
          iport.setField("host_2", host2);
        }
        if(host3 != null) {
          iport.setField("host_3", host3);
        }
        if(host4 != null) {
          iport.setField("host_4", host4);
        }
        if(idle != null) {
          iport.setField("idle", idle);
        }
        if(inputFilter != null) {
          iport.setField("ifilter", inputFilter);
        }
        if(ipxnet != null) {
          iport.setField("ipxnet", ipxnet);
        }
        if(localip != null) {
          iport.setField("address", localip);
        }
        if(loginService != null) {
          iport.setField("service_login", loginService);
        }
        if(message != null) {
          iport.setField("message", message);
        }
        if(mtu != null) {
          iport.setField("mtu", mtu);
        }
        if(netmask != null) {
          iport.setField("netmask", netmask);
        }
        if(outputFilter != null) {
          iport.setField("ofilter", outputFilter);
        }
        if(prompt != null) {
          iport.setField("prompt", prompt);
        }
        if(ripBroad != null) {
          iport.setField("RIPBroadcast", ripBroad);
        }
        if(ripListen != null) {
          iport.setField("RIPListen", ripListen);
        }
        if(security != null) {
          iport.setField("security", security);
        }
        if(speed1 != null) {
          iport.setField("speed", speed1);
        }
        if(speed2 != null) {
          iport.setField("speed2", speed2);
        }
        if(speed3 != null) {
          iport.setField("speed3", speed3);
        }
        if(spid != null) {
          iport.setField("spid", spid);
        }
        if(termType != null) {
          iport.setField("termtype", termType);
        }
        if(username != null) {
          iport.setField("username", username);
        }
        break;
      }
    } // End of switch
    // Also process the port message
    LEAMManager.Process(hostname, "PORT_IO", msg);
  }

  /**
   * Reads a parallel port reply. Its state and byte counters are sent to LEAMManager right away,
   * before the rest is read; after that only the device, host and device service are stored in the
   * parallel port config. The many reads whose results are dropped keep the tokenizer aligned with
   * the reply. The config lookups happen outside the try, so a failure there reaches the caller,
   * while read errors are logged.
   */
  static public void ParseParallelPort(String hostname, LEPorts ports,
                                       String portName, LETokenizer tok) {
    LEParallelPorts pports = (LEParallelPorts)ports.getConfig("ParallelPort");
    LEParallelPort port = (LEParallelPort)pports.getConfig(portName);

    try {
      tok.getNextString();
      tok.getNextString();
      tok.getNextString();
      tok.getNextString();
      tok.getNextString();

      LEPortIOMessage msg = new LEPortIOMessage();
      msg.setPortName(portName);
      msg.setState(tok.getNextString());
      msg.setInputBytes(tok.getNextLong());
      msg.setOutputBytes(tok.getNextLong());
      msg.setPendingBytes(tok.getNextLong());
      LEAMManager.Process(hostname, "PORT_IO", msg);

      tok.getNextLong();
      tok.getNextLong();
      tok.getNextLong();

      String device = tok.getNextString();

      // A device of one character or less, such as "/", is stored as "", and a leading "//" loses
      // one slash.
      if(device.length() > 1) {
        if (device.startsWith("//")) {
          port.setField("device", device.substring(1));
        } else {
          port.setField("device", device);
        }
      } else {
        port.setField("device", "");
      }

      tok.getNextQuotedString();
      tok.getNextString();
      tok.getNextString();
      tok.getNextString();
      tok.getNextLong();
      tok.getNextString();
      tok.getNextLong();
      tok.getNextLong();
      tok.getNextString();
      tok.getNextString();
      port.setField("host", tok.getNextString());
      tok.getNextLong();
      tok.getNextLong();
      tok.getNextLong();
      tok.getNextQuotedString();
      tok.getNextLong();
      tok.getNextLong();
      tok.getNextLong();
      tok.getNextQuotedString();
      tok.getNextLong();
      tok.getNextLong();
      tok.getNextQuotedString();
      tok.getNextString();
      tok.getNextString();
      tok.getNextString();

      // Same service rule as serial ports: lowercased, with a bare "telnet" extended to
      // "telnet@23".
      String service = tok.getNextString().toLowerCase();
      int index = service.indexOf('@');

      if((index == -1) && service.equals("telnet")) {
        service = service + "@23";
      }

      port.setField("service_device", service);
    } catch (Exception e) {
      LEDebug.getLog().logln(20, e);
    }
  }
}
