/*
 * Holds one IP filter rule as a set of named string fields and turns it into a single "set filter"
 * command line. initialize fills every known key with a starting value: any address, port 0,
 * protocol ip and all flags off. generateCommands reads the fields back and appends clauses chosen
 * by the protocol value. GetAllPossibleKeys builds the key list once into a static array shared by
 * all callers. clone builds a rule with the same port master, table name and number and copies the
 * fields into it through copyTo.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * This is a records in a ip filter rules table
 * 
 */


public class LEIPRule extends LEFilterRule
{
  /** key names for IP records */
  static final public String ACTION = "action";
  static final public String DESTINATION = "destination";
  static final public String DEST_COMPARE = "dst_cmp";
  static final public String DEST_PORT = "dst_port";
  static final public String ESTABLISH = "estab";
  static final public String LOG = "log";
  static final public String NOTIFY = "notify";
  static final public String PROTOCOL = "protocol";
  static final public String PROTOCOL_NUM = "protocol_number";
  static final public String SOURCE = "source";
  static final public String SRC_COMPARE = "src_cmp";
  static final public String SRC_PORT = "src_port";
  static final public String TYPE = "type";

  /**
   * Sizes s_keys, so it must equal the number of assignments in GetAllPossibleKeys, which is 13; a
   * key added there without raising this count throws ArrayIndexOutOfBoundsException.
   */
  public static final int KEY_COUNT = 13;

  static final public String DENY = "deny";
  static final public String PERMIT = "permit";

  static final public String COMPARE_EQ = "eq";
  static final public String COMPARE_GT = "gt";
  static final public String COMPARE_LT = "lt";

  static final public String PROTOCOL_IP = "ip";
  static final public String PROTOCOL_ICMP = "icmp";
  static final public String PROTOCOL_IPIP = "ipip";
  static final public String PROTOCOL_TCP = "tcp";
  static final public String PROTOCOL_UDP = "udp";
  static final public String PROTOCOL_ESP = "esp";
  static final public String PROTOCOL_AH = "ah";
  static final public String PROTOCOL_PROTO = "protocol";

  static final String DEFAULT_ADDR = "0.0.0.0/0";
  static final String DEFAULT_PORT = "0";
  static final String DEFAULT_TYPE = "0";

  /*
   * Returns an array of the known keys
   * The client should not change the array
   */
  public static String[] GetAllPossibleKeys()
  {
    // The array is filled only on the first call; every later call returns the same instance, so a
    // caller writing into it changes the list for everyone.
    if (s_keys == null)
    {
      s_keys = new String[KEY_COUNT];
  
      s_keys[0] = ACTION;
      s_keys[1] = DEST_COMPARE;
      s_keys[2] = DEST_PORT;
      s_keys[3] = DESTINATION;
      s_keys[4] = ESTABLISH;
      s_keys[5] = LOG;
      s_keys[6] = NOTIFY;
      s_keys[7] = PROTOCOL;
      s_keys[8] = PROTOCOL_NUM;
      s_keys[9] = SOURCE;
      s_keys[10] = SRC_COMPARE;
      s_keys[11] = SRC_PORT;
      s_keys[12] = TYPE;
    }

    return s_keys;
  }

  static String[] s_keys = null;


  /** constructer */
  public LEIPRule (LEPortMaster pm, String name, String number)
  {
    super (pm, name, number);
  }

  
  /** return a deep copy */
  public Object clone()
  {
    // The copy keeps the same table name and rule number, so it will generate the same command
    // prefix as this rule.
    LEIPRule config = new LEIPRule(m_pm, m_name, m_number);
    copyTo(config);

    return config;
  }


  /** initialize the object */
  void initialize(String action)
  {
    // Both compare fields start empty, so the port clauses stay out of the command even though
    // both ports start at "0". TYPE also starts empty, so an icmp rule gets no type clause.
    setField(ACTION, action);
    setField(DEST_COMPARE, "");
    setField(DEST_PORT, DEFAULT_PORT);
    setField(DESTINATION, DEFAULT_ADDR);
    setField(ESTABLISH, "off");
    setField(LOG, "off");
    setField(NOTIFY, "off");
    setField(PROTOCOL, PROTOCOL_IP);
    setField(PROTOCOL_NUM, "0");
    setField(SOURCE, DEFAULT_ADDR);
    setField(SRC_COMPARE, "");
    setField(SRC_PORT, DEFAULT_PORT);
    setField(TYPE, "");
  }


  /**
    * Generate command
    * @param keys keys to generate commands, null for all.
    * @return true if successfully generated command
    */
  boolean generateCommands(LEVector keys, LEVector cmds)
  {
    String action = (String)get(ACTION);
    // When this check fails, nothing is added to cmds.
    if (m_name == null || m_number == null || action == null)
      return false;

    StringBuffer buf = new StringBuffer("set ");
    buf.append("filter ");
    buf.append(m_name);
    buf.append(" ");
    buf.append(m_number);
    buf.append(" ");
    buf.append(action);

    // source and destination are only written as a pair
    String src = (String)get(SOURCE);
    String dst = (String)get(DESTINATION);
    // Both addresses are needed; if either one is null or empty, neither is written.
    if (src != null && src.length() > 0 &&
       dst != null && dst.length() > 0)
    {
      buf.append(" ");
      buf.append(src);
      buf.append(" ");
      buf.append(dst);
    }

    String protocol = (String)get(PROTOCOL);
    // A null protocol, or a value matching none of the branches below, adds no protocol clause at
    // all.
    if (protocol != null)
    {
      // Plain ip writes no protocol word but still takes port clauses.
      if (protocol.equals(PROTOCOL_IP) ||
         protocol.equals(PROTOCOL_TCP) ||
         protocol.equals(PROTOCOL_UDP))
      {
        if (protocol.equals(PROTOCOL_TCP))
          buf.append(" tcp");
        else if (protocol.equals(PROTOCOL_UDP))
          buf.append(" udp");

        String cmp = (String)get(SRC_COMPARE);
        String port = (String)get(SRC_PORT);
        // A port clause needs both the comparison and the port to be non-empty.
        if (cmp != null && cmp.length() > 0 &&
           port != null && port.length() > 0)
        {
          buf.append(" src ");
          buf.append(cmp);
          buf.append(" ");
          buf.append(port);
        }

        cmp = (String)get(DEST_COMPARE);
        port = (String)get(DEST_PORT);
        if (cmp != null && cmp.length() > 0 &&
           port != null && port.length() > 0)
        {
          buf.append(" dst ");
          buf.append(cmp);
          buf.append(" ");
          buf.append(port);
        }

        // Only tcp rules can carry the established flag.
        if (protocol.equals(PROTOCOL_TCP))
        {
          String est = (String)get(ESTABLISH);
          if (est != null && est.equals("on"))
            buf.append(" established");
        }
      }

      else if (protocol.equals(PROTOCOL_ICMP))
      {
        buf.append(" icmp");
        String type = (String)get(TYPE);
        if (type != null && type.length() > 0)
        {
          buf.append(" type ");
          buf.append(type);
        }
      }

      else if (protocol.equals(PROTOCOL_PROTO))
      {
        // After initialize the number is "0", so this branch writes " protocol 0" until it is
        // changed.
        String num = (String)get(PROTOCOL_NUM);
        if (num != null && num.length() > 0)
        {
          buf.append(" protocol ");
          buf.append(num);
        }
      }

      else if (protocol.equals(PROTOCOL_ESP) ||
         protocol.equals(PROTOCOL_AH) ||
         protocol.equals(PROTOCOL_IPIP))
      {
        // These protocols take no further options, so only the name is written.
        buf.append(" ");
        buf.append(protocol);
      }
    }
    
    // handle log and notify options
    String log = (String)get(LOG);
    // Only the exact value "on" adds the keyword; "off", null and any other value add nothing.
    if (log != null && log.equals("on"))
      buf.append(" log");
    String notify = (String)get(NOTIFY);
    if (notify != null && notify.equals("on"))
      buf.append(" notify");

    cmds.addElement(new String(buf));
    return true;
  }
}
