/*
 * Lists the numeric attribute codes that tag each value in a backend reply; each value read from
 * the data is preceded by one of these codes. LEDebugFactory, for example, reads attribute and
 * value pairs and acts only on DEBUG_STRING. Codes are grouped by the table or feature they
 * describe, with gaps between groups. A few names share a value, so code that switches on
 * attributes can use only one name of each such pair as a case label. The last constants are not
 * attribute codes but the markers and strings used when a reply continues or holds no table entry.
 */
package COM.welrefen.backend;

public class LEPMAttribute
{
  /**
   * Basic per-port and per-session attributes run without a gap from 0x0001 to 0x0034 (52 codes);
   * no constant uses 0x0035.
   */
  public static final int PORTNAME         = 0x0001;
  public static final int USERNAME         = 0x0002;
  public static final int HOSTNAME         = 0x0003;
  public static final int PORTTYPE         = 0x0004;
  public static final int IN_PKTS          = 0x0005;
  public static final int OUT_PKTS         = 0x0006;
  public static final int IN_ERRS          = 0x0007;
  public static final int OUT_ERRS         = 0x0008;
  public static final int IP_ADDRESS       = 0x0009;
  public static final int ENTITY           = 0x000a;
  public static final int DEVICE_NUMBER    = 0x000b;
  public static final int COUNT            = 0x000c;
  public static final int OFFSET           = 0x000d;
  public static final int ENTRY            = 0x000e;
  public static final int NETMASK          = 0x000f;
  public static final int DIRECTION        = 0x0010;
  public static final int STATUS           = 0x0011;
  public static final int START_TIME       = 0x0012;
  public static final int IDLE_TIME        = 0x0013;
  public static final int INPUT_BYTES      = 0x0014;
  public static final int OUTPUT_BYTES     = 0x0015;
  public static final int PENDING_BYTES    = 0x0016;
  public static final int MODEM            = 0x0017;
  public static final int LINE_STATUS      = 0x0018;
  public static final int FRAMING          = 0x0019;
  public static final int ENCODING         = 0x001a;
  public static final int PCM              = 0x001b;
  public static final int RECV_LEVEL       = 0x001c;
  public static final int BLUE_ALARM       = 0x001d;
  public static final int YELLOW_ALARM     = 0x001e;
  public static final int CARRIER_LOSS     = 0x001f;
  public static final int SYNC_LOSS        = 0x0020;
  public static final int BIPOLAR_ERR      = 0x0021;
  public static final int CRC_ERR          = 0x0022;
  public static final int SYNC_ERR         = 0x0023;
  public static final int UPTIME           = 0x0024;
  public static final int CONFIG           = 0x0025;
  public static final int SIGNALING        = 0x0026;
  public static final int LOOPBACK         = 0x0027;
  public static final int MODEM_PORT       = 0x0028;
  public static final int MODEM_STATE      = 0x0029;
  public static final int MODEM_PROTOCOL   = 0x002a;
  public static final int MODEM_COMPRESSION= 0x002b;
  public static final int MODEM_RX_SPEED   = 0x002c;
  public static final int MODEM_TX_SPEED   = 0x002d;
  public static final int MODEM_RX_COUNT   = 0x002e;
  public static final int MODEM_TX_COUNT   = 0x002f;
  public static final int MODEM_RENEG      = 0x0030;
  public static final int MODEM_RETRAIN    = 0x0031;
  public static final int MODEM_CALLS      = 0x0032;
  public static final int MODEM_DETECTS    = 0x0033;
  public static final int MODEM_CONNECTS   = 0x0034;

  // MCPPP - 0120 is reserved for debug
  public static final int MCPPP_PEER       = 0x0036;
  /**
   * These multichassis PPP codes follow MCPPP_PEER at 0x0036 without a gap, ending at 0x0039, just
   * before the alarm codes start at 0x003a.
   */
  public static final int MCPPP_IP_ADDRESS = 0x0037;
  public static final int MCPPP_NEIGHBOR   = 0x0038;
  public static final int MCPPP_ENDPOINT   = 0x0039;

  /**
   * Alarm table attributes take 0x003a to 0x003e; no constant uses 0x003f to 0x0043.
   */
  public static final int ALARM_TIME       = 0x003a;
  public static final int ALARM_STATE      = 0x003b;
  public static final int ALARM_MESSAGE    = 0x003c;
  public static final int ALARM_SEVERITY   = 0x003d;
  public static final int ALARM_COUNT      = 0x003e;

  /**
   * Interface counter codes start at 0x0044; INT_NAME identifies the interface, the others are its
   * counts.
   */
  public static final int INT_NAME         = 0x0044;
  public static final int INT_COLLIS       = 0x0045;
  public static final int INT_RESETS       = 0x0046;
  public static final int INT_QUEUE        = 0x0047;

  /**
   * Route table codes run from 0x004a, but no constant uses 0x0050, so INTERFACE at 0x0051 sits
   * one past a gap after METRIC.
   */
  public static final int DESTINATION      = 0x004a;
  public static final int GATEWAY          = 0x004b;
  public static final int MASK             = 0x004c;
  public static final int SOURCE           = 0x004d;
  public static final int TYPE             = 0x004e;
  public static final int METRIC           = 0x004f;
  public static final int INTERFACE        = 0x0051;
  public static final int ROUTE_SLD        = 0x0052;
  public static final int CHANGED          = 0x0053;
  public static final int OBSOLETE         = 0x0054;
  public static final int READ_COMMUNITY   = 0x0055;
  public static final int WRITE_COMMUNITY  = 0x0056;
  public static final int SYSNAME          = 0x0057;

/**
 * Syslog attributes: FACILITY and LOG_TYPE are the two codes in this group.
 */
public static final int FACILITY          = 0x005a;
public static final int LOG_TYPE          = 0x005b;

// ospf
  public static final int OSPF_NEIGHBOR_ID = 0x005f;
  /**
   * OSPF neighbor fields continue on from OSPF_NEIGHBOR_ID at 0x005f without a gap, up to AUTH_ID
   * at 0x0063.
   */
  public static final int STATE            = 0x0060;
  public static final int PRIORITY         = 0x0061;
  public static final int LAST_HELLO       = 0x0062;
  public static final int AUTH_ID          = 0x0063;

// ospf area table
  public static final int ROUTER_ID        = 0x0064;
  /**
   * OSPF area codes follow ROUTER_ID in order, from 0x0065 to 0x0067, and NETWORK_RANGE comes
   * right after at 0x0068.
   */
  public static final int AUTH_TYPE        = 0x0065;
  public static final int AUTH_KEY         = 0x0066;
  public static final int AREA_TYPE        = 0x0067;

// summary ranges
  public static final int NETWORK_RANGE    = 0x0068;

// bgp
  public static final int BGP_ID           = 0x0069;
  /**
   * ASN_ID pairs with BGP_ID just before it, at the next code up.
   */
  public static final int ASN_ID           = 0x006a;

// bgp peer
  public static final int CONNECT          = 0x006b;
  /**
   * BGP peer timers and identifiers follow CONNECT at 0x006b in order.
   */
  public static final int KEEP_ALIVE       = 0x006c;
  public static final int HOLD             = 0x006d;
  public static final int CLUSTER_ID       = 0x006e;

/**
 * BGP configuration codes run from 0x006f to 0x0075; DEBUG_STRING after them is 0x0078, which is
 * 120 in decimal.
 */
public static final int CONFEDERATION     = 0x006f;
public static final int IGP_LOCKSTEP      = 0x0070;
public static final int HOP_COUNT         = 0x0071;
public static final int CONFIG_CONFEDERATION = 0x0072;
public static final int CONFIG_REFLECTION = 0x0073;
public static final int CONFIG_HOP        = 0x0074;
public static final int ADVERTISE         = 0x0075;

// debug
  public static final int DEBUG_STRING     = 0x0078;

/**
 * Group and speed codes start at 0x0080, leaving 0x0079 to 0x007f unused.
 */
public static final int GROUP_COUNT       = 0x0080;
public static final int GROUP             = 0x0081;
public static final int SPEED             = 0x0082;
public static final int AGGREGATE_SPEED   = 0x0083;
public static final int CHANNELS          = 0x0084;

//conf vars
public static final int STUB_DEFAULT_COST = 0x0089;
/**
 * Configuration variables for routing continue from STUB_DEFAULT_COST at 0x0089 without a gap to
 * 0x008e.
 */
public static final int PROPAGATION       = 0x008a;
public static final int ACCEPT_RIP        = 0x008b;
public static final int EXTERNAL          = 0x008c;
public static final int ROUTE_FILTER      = 0x008d;
public static final int NEIGHBOR          = 0x008e;

/**
 * System description codes: no constant uses 0x0093, so NUMBER_PORTS follows HW_VERSION with a gap
 * of one.
 */
public static final int SW_VERSION        = 0x0091;
public static final int HW_VERSION        = 0x0092;
public static final int NUMBER_PORTS      = 0x0094;
public static final int NUMBER_LINES      = 0x0095;
public static final int NUMBER_ETHERNETS  = 0x0096;

/**
 * Gateway codes for IP and IPX take three consecutive values from 0x0097.
 */
public static final int IP_GATEWAY_METRIC = 0x0097;
public static final int IPX_GATEWAY       = 0x0098;
public static final int IPX_GATEWAY_METRIC= 0x0099;

public static final int DEFAULT_BROADCAST = 0x009a;
public static final int DEFAULT_LISTEN    = 0x009b;

/**
 * Name service codes: the two numbered servers take consecutive values after NAME_SERVICE.
 */
public static final int NAME_SERVICE      = 0x009c;
public static final int NAME_SERVER_0     = 0x009d;
public static final int NAME_SERVER_1     = 0x009e;
public static final int DOMAIN_NAME       = 0x009f;

/**
 * Global settings and authentication protocol codes continue without a gap from 0x00a0 to 0x00ac.
 */
public static final int TELNET_ADMIN_PORT = 0x00a0;
public static final int MAX_1643          = 0x00a1;
public static final int LOG_HOST          = 0x00a2;
public static final int SERIAL_ADMIN      = 0x00a3;
public static final int ASSIGNED_ADDRESS  = 0x00a4;
public static final int ASSIGNED_POOL_SIZE= 0x00a5;
public static final int REPORTED_IP_ADDRESS= 0x00a6;
public static final int NBNS_SERVER_0     = 0x00a7;
public static final int NBNS_SERVER_1     = 0x00a8;
public static final int PAP               = 0x00a9;
public static final int CHAP              = 0x00aa;
public static final int PRI               = 0x00ab;
public static final int SWITCH_TYPE       = 0x00ac;

/**
 * The four host slots take consecutive codes, so HOST_n is HOST_0 plus n; for example HOST_2 is
 * 0x00ad + 2 = 0x00af.
 */
public static final int HOST_0            = 0x00ad;
public static final int HOST_1            = 0x00ae;
public static final int HOST_2            = 0x00af;
public static final int HOST_3            = 0x00b0;

/**
 * LOCAL_IP_ADDRESS and ISDN_MSN are both 0x00b1, so a code of 0x00b1 read from data cannot tell
 * them apart by value alone.
 */
public static final int LOCAL_IP_ADDRESS  = 0x00b1;
public static final int ISDN_MSN          = 0x00b1;
public static final int PROXY_ARP         = 0x00b2;
public static final int ISDN_NUMBER_AUTO  = 0x00b3;
public static final int USER_NETMASK      = 0x00b4;

public static final int OSPF_BUNDLE       = 0x00b5;
/**
 * BGP_BUNDLE and SNMP_BUNDLE are both 0x00b6, and the values from there on are one lower than a
 * strict one-per-name sequence would give.
 */
public static final int BGP_BUNDLE        = 0x00b6;
public static final int SNMP_BUNDLE       = 0x00b6;
public static final int IPX_BUNDLE        = 0x00b7;

public static final int NBNS_BUNDLE       = 0x00b8;
public static final int CALL_CHECK        = 0x00b9;
public static final int BROADCAST_ADDRESS = 0x00ba;
public static final int RIP_BROADCAST     = 0x00bb;
public static final int RIP_LISTEN        = 0x00bc;
public static final int IPX_NETWORK       = 0x00bd;
public static final int IPX_FRAME         = 0x00be;

/**
 * Protocol status codes for IP and IPX sit next to each other, followed by the filter and MAC
 * address codes.
 */
public static final int IP_STATUS         = 0x00bf;
public static final int IPX_STATUS        = 0x00c0;

public static final int INPUT_FILTER      = 0x00c1;
public static final int OUTPUT_FILTER     = 0x00c2;
public static final int MAC_ADDRESS       = 0x00c3;

/**
 * Server addresses take 0x00d0 to 0x00d3, after a gap from 0x00c4 that no constant uses.
 */
public static final int SERVER_0          = 0x00d0;
public static final int SERVER_1          = 0x00d1;
public static final int ACCT_SERVER_0     = 0x00d2;
public static final int ACCT_SERVER_1     = 0x00d3;

// advpacketfilter
public static final int SECURITY_ASSOCIATION = 0xe0;
/**
 * Packet filter codes continue from SECURITY_ASSOCIATION at 0xe0 (the same value as 0x00e0) up to
 * 0xef without a gap.
 */
public static final int SECURITY_FILTER   = 0xe1;
public static final int ESP_PROTOCOL      = 0xe2;
public static final int AH_PROTOCOL       = 0xe3;
public static final int ESP_LOCAL_SPI     = 0xe4;
public static final int AH_LOCAL_SPI      = 0xe5;
public static final int ESP_DEST_SPI      = 0xe6;
public static final int AH_DEST_SPI       = 0xe7;
public static final int ESP_LOCAL_KEY     = 0xe8;
public static final int AH_LOCAL_KEY      = 0xe9;
public static final int ESP_DEST_KEY      = 0xea;
public static final int AH_DEST_KEY       = 0xeb;
public static final int ANY_DESTINATION   = 0xec;
public static final int NAME              = 0xed;
public static final int SOURCE_PORT       = 0xee;
public static final int DESTINATION_PORT  = 0xef;

// tacplus
public static final int SECRET            = 0xf0;

// location
public static final int MIGRATION         = 0xf1;
/**
 * Location codes follow MIGRATION at 0xf1 in order up to 0xf6.
 */
public static final int COST              = 0xf2;
public static final int HELLOINTERVAL     = 0xf3;
public static final int DEADTIME          = 0xf4;
public static final int WANTYPE           = 0xf5;
public static final int OSPF_STATUS       = 0xf6;
/**
 * MAX_ATTRS shares the value 0xf6 with OSPF_STATUS, the highest code in the groups that run
 * without large gaps from 0x0001.
 */
public static final int MAX_ATTRS         = 0xf6;
/**
 * MAX_ATTRIBUTE is 0xfffe, one below MORE, so every attribute code defined here is below it.
 */
public static final int MAX_ATTRIBUTE     = 0xfffe;

// e1 line table
public static final int E1_EBIT           = 0x0100;
/**
 * E1 line table and subinterface codes start at 0x0100, above MAX_ATTRS but below MAX_ATTRIBUTE.
 */
public static final int E1_FASBIT         = 0x0101;
public static final int E1_FSTATE         = 0x0102;
public static final int SUBINTERFACE      = 0x0103;
public static final int ETHER_PORTNAME    = 0x0104;

/**
 * Codes from 0x1001 upward are a separate group for messages, logins, commands and enabling, with
 * gaps between some values.
 */
public static final int MESSAGE           = 0x1001;
public static final int DISCONNECT        = 0x1004;
public static final int ADMIN_LOGIN       = 0x1005;
public static final int PACKET_FILTER     = 0x1006;
public static final int COMMANDS          = 0x1007;
public static final int USER_LOGIN        = 0x1008;
public static final int TERMINATION       = 0x1009;
public static final int ENABLE            = 0x1014;
/**
 * MORE is 0xffff, the largest 16-bit value, placed above MAX_ATTRIBUTE.
 */
public static final int MORE              = 0xffff;

/**
 * THERES_MORE is the value 1, used alongside MORE to mark that a reply continues.
 */
public static final int THERES_MORE       = 1;
/**
 * MORE_STR is MORE written as decimal text: 0xffff is 65535, for comparing with values read as
 * strings.
 */
public static final String   MORE_STR     = "65535";
/**
 * NO_TABLE_ENTRY is the string form of zero, for comparing with values read as strings.
 */
public static final String NO_TABLE_ENTRY = "0";
}
