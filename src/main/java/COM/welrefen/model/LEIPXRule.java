/*
 * Holds one IPX filter rule as named string fields and turns it into a single "set ipxfilter"
 * command. initialize sets the action and leaves the network, host and compare fields empty. It
 * sets both sockets to "1". generateCommands writes the source clauses (net, host, socket) and
 * then the destination clauses in the same order, skipping any clause whose fields are empty. Keys
 * are listed once in a shared static array, and clone copies the fields into a rule with the same
 * name and number.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * This is a records in a ipx filter rules table
 * 
 */


public class LEIPXRule extends LEFilterRule
{
  /** alphabetical key names for IPX records */
  static final public String ACTION = "action";
  static final public String DST_COMPARE = "dst_cmp";
  static final public String DST_HOST = "dst_host";
  static final public String DST_NET = "dst_net";
  static final public String DST_SOCKET = "dst_socket";
  static final public String SRC_COMPARE = "src_cmp";
  static final public String SRC_HOST = "src_host";
  static final public String SRC_NET = "src_net";
  static final public String SRC_SOCKET = "src_socket";

  /**
   * Must match the nine assignments in GetAllPossibleKeys; a tenth key without raising this count
   * throws ArrayIndexOutOfBoundsException.
   */
  public static final int KEY_COUNT = 9;

  static final public String DENY = "deny";
  static final public String PERMIT = "permit";

  static final String DEFAULT_NUM = "1";

  /*
   * Returns an array of alphabetically sorted known keys
   * The client should not change the array.
   */
  public static String[] GetAllPossibleKeys()
  {
    // Built on the first call only; all callers then share this one array.
    if (s_keys == null)
    {
      s_keys = new String[KEY_COUNT];
      s_keys[0] = ACTION;
      s_keys[1] = DST_COMPARE;
      s_keys[2] = DST_HOST;
      s_keys[3] = DST_NET;
      s_keys[4] = DST_SOCKET;
      s_keys[5] = SRC_COMPARE;
      s_keys[6] = SRC_HOST;
      s_keys[7] = SRC_NET;
      s_keys[8] = SRC_SOCKET;
    }

    return s_keys;
  }

  static String[] s_keys = null;

  /** constructer */
  public LEIPXRule (LEPortMaster pm, String name, String number)
  {
    super (pm, name, number);
  }


  /** return a deep copy */
  public Object clone()
  {
    LEIPXRule config = new LEIPXRule(m_pm, m_name, m_number);
    copyTo(config);

    return config;
  }


  /** initialize the object */
  void initialize(String action)
  {
    // With the compare fields empty, the socket values of "1" are not written until a comparison
    // is set.
    setField(ACTION, action);
    setField(DST_COMPARE, "");
    setField(DST_HOST, "");
    setField(DST_NET, "");
    setField(DST_SOCKET, DEFAULT_NUM);
    setField(SRC_COMPARE, "");
    setField(SRC_HOST, "");
    setField(SRC_NET, "");
    setField(SRC_SOCKET, DEFAULT_NUM);
  }


  /**
    * Generate command
    * @param keys keys to generate commands, null for all.
    * @return true if successfully generated command
    */
  boolean generateCommands(LEVector keys, LEVector cmds)
  {
    String action = (String)get(ACTION);
    // When this check fails, the method returns without adding anything to cmds.
    if (m_name == null || m_number == null || action == null)
      return false;

    StringBuffer buf = new StringBuffer("set ");
    buf.append("ipxfilter ");
    buf.append(m_name);
    buf.append(" ");
    buf.append(m_number);
    buf.append(" ");
    buf.append(action);

    String tmp = (String)get(SRC_NET);
    if (tmp != null && tmp.length() > 0)
    {
      buf.append(" srcnet ");
      buf.append(tmp);
    }

    tmp = (String)get(SRC_HOST);
    if (tmp != null && tmp.length() > 0)
    {
      buf.append(" srchost ");
      buf.append(tmp);
    }

    tmp = (String)get(SRC_COMPARE);
    String sck = (String)get(SRC_SOCKET);
    // A socket clause needs both the comparison and the socket to be non-empty; having just one of
    // them drops the clause.
    if (tmp != null && tmp.length() > 0 &&
       sck != null && sck.length() > 0)
    {
      buf.append(" srcsocket ");
      buf.append(tmp);
      buf.append(" ");
      buf.append(sck);
    }

    tmp = (String)get(DST_NET);
    if (tmp != null && tmp.length() > 0)
    {
      buf.append(" dstnet ");
      buf.append(tmp);
    }

    tmp = (String)get(DST_HOST);
    if (tmp != null && tmp.length() > 0)
    {
      buf.append(" dsthost ");
      buf.append(tmp);
    }

    tmp = (String)get(DST_COMPARE);
    sck = (String)get(DST_SOCKET);
    if (tmp != null && tmp.length() > 0 &&
       sck != null && sck.length() > 0)
    {
      buf.append(" dstsocket ");
      buf.append(tmp);
      buf.append(" ");
      buf.append(sck);
    }

    // One command per rule. For example, name "x", number "2", deny, src_net "5", dst_cmp "eq" and
    // dst_socket "1" give "set ipxfilter x 2 deny srcnet 5 dstsocket eq 1".
    cmds.addElement(new String(buf));
    return true;
  }
}
