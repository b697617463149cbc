/*
 * Gives each backend entity type a code and maps that code to a display name. Every code is a
 * multiple of 0x10000, so the high 16 bits select the entity and GetEntityString uses them as an
 * index into a name table. That table is built the first time a name is asked for, and its order
 * must match the codes here, since name index n belongs to the code n times 0x10000.
 */
package COM.welrefen.backend;

public class LEPMEntity
{
/**
 * Each entity type is given a range of 0x10000 (65536) values; the name
 * index of an entity is its value shifted right by 16.
 */
  public static final int MIN_ENTITY      = 0x00010000;
  /**
   * SESSIONS has the same value as MIN_ENTITY, so the first real entity has name index 1; index 0
   * is never reached from a valid code.
   */
  public static final int SESSIONS        = 0x00010000;
  public static final int LINES           = 0x00020000;
  public static final int MODEMS          = 0x00030000;
  public static final int PORTS           = 0x00040000;
  public static final int SYSLOG          = 0x00050000;
  public static final int DEBUG           = 0x00060000;
  public static final int MCPPP           = 0x00070000;
  public static final int OSPFAREA        = 0x00080000;
  public static final int BGP             = 0x00090000;
  public static final int ALARMS          = 0x000a0000;
  public static final int ETHERNET        = 0x000b0000;
  public static final int ETHER1          = 0x000c0000;
  public static final int PTP             = 0x000d0000; // Point-to-Point
  public static final int PTPW            = 0x000e0000;
  public static final int OSPFNEIGHBOR    = 0x000f0000;
  public static final int OSPF            = 0x00100000;
  public static final int MCPPPNEIGHBOR   = 0x00110000;
  public static final int INTERFACES      = 0x00120000;
  public static final int HOSTS           = 0x00130000;
  public static final int ROUTES          = 0x00140000;
  public static final int SNMP            = 0x00150000;
  public static final int BGPPEER         = 0x00160000;
  public static final int CHOICENET       = 0x00170000;
  public static final int HEARTBEAT       = 0x00180000;
  public static final int ISDN            = 0x00190000;
  public static final int LOCATIONS       = 0x001a0000;
  public static final int FILTERS         = 0x001b0000;
  public static final int USERS           = 0x001c0000;
  public static final int TOC             = 0x001d0000;
  public static final int VPORTS          = 0x001e0000;
  public static final int BUNDLES         = 0x001f0000;
  public static final int IPX             = 0x00200000;
  public static final int GLOBAL          = 0x00210000;
  public static final int RADIUS          = 0x00220000;
  public static final int NFAS            = 0x00230000;
  public static final int VPN             = 0x00240000;
  public static final int SECURITYASSN    = 0x00250000;
  public static final int SUBINTERFACE    = 0x00260000;
  /**
   * MAX_ENTITY is one step past SUBINTERFACE; its index 0x27 (39) is the last slot of the 40-entry
   * name table.
   */
  public static final int MAX_ENTITY      = 0x00270000;

  /**
   * Filled by Initialize on the first lookup, then reused for all later calls.
   */
  static String[] s_strings = null;

  /**
   * Returns null for codes outside MIN_ENTITY to MAX_ENTITY, otherwise the name at the code's high
   * 16 bits.
   */
  public static String GetEntityString( int entity )
  {
    if( entity < MIN_ENTITY || entity > MAX_ENTITY )
      return (null);

    if( s_strings == null )
      Initialize();

    // Low bits are dropped, so any code inside an entity's range maps to that entity; for example
    // 0x00020005 >> 16 is 2, giving "Lines", the same as LINES.
    int index = entity >> 16;

    // Initialize fills indices 0-38 (up to SUBINTERFACE), so MAX_ENTITY passes the range check
    // but returns null.
    return (s_strings[index]);
  }

  /**
   * Entries are written in code order with a running index, so adding an entity means adding its
   * name at the matching position. The array has 40 slots, MAX_ENTITY >> 16 plus one, so every
   * index that passes the range check fits.
   */
  static void Initialize()
  {
    s_strings = new String[40];
    int i = 0;

    // Index 0 has no entity code; lookups start at index 1 because of the MIN_ENTITY check.
    s_strings[i++] = "Unknown";
    s_strings[i++] = "Sessions";
    s_strings[i++] = "Lines";
    s_strings[i++] = "Modems";
    s_strings[i++] = "Ports";
    s_strings[i++] = "Syslog";
    s_strings[i++] = "Debug";
    s_strings[i++] = "Multichassis PPP";
    s_strings[i++] = "OSPF Area";
    s_strings[i++] = "BGP 4";
    s_strings[i++] = "Alarms";
    s_strings[i++] = "Ethernet";
    // Index 12 belongs to ETHER1 and shows the same name as ETHERNET at index 11.
    s_strings[i++] = "Ethernet";
    s_strings[i++] = "Point-to-Point";
    // Index 14 belongs to PTPW, whose display name is the single letter shown.
    s_strings[i++] = "X";
    s_strings[i++] = "OSPF Neighbor";
    s_strings[i++] = "OSPF";
    s_strings[i++] = "MCPPP Neighbor";
    s_strings[i++] = "Interfaces";
    s_strings[i++] = "Hosts";
    s_strings[i++] = "Routes";
    s_strings[i++] = "SNMP";
    s_strings[i++] = "BGP Peer";
    s_strings[i++] = "ChoiceNet";
    s_strings[i++] = "Hearbeat";
    s_strings[i++] = "ISDN";
    s_strings[i++] = "Locations";
    s_strings[i++] = "Filters";
    s_strings[i++] = "Users";
    s_strings[i++] = "TOC";
    s_strings[i++] = "VPorts";
    s_strings[i++] = "Bundles";
    s_strings[i++] = "IPX";
    s_strings[i++] = "Global";
    s_strings[i++] = "RADIUS";
    s_strings[i++] = "NFAS";
    s_strings[i++] = "VPN";
    s_strings[i++] = "Security Association";
    // Subinterface is the last name written, at index 38; index 39 stays null.
    s_strings[i++] = "Subinterface";
  }
}
