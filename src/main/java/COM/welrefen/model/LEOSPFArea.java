/*
 * Holds one OSPF area's settings: area type, authentication, stub cost and its network ranges. It
 * turns them into set commands prefixed with "ospf area <name>". The range key is backed by a
 * nested LENetworkRanges that shares this area's tag, so range commands land under the same area.
 * Authentication with md5 adds an OSPF reset command after the key, and the owning table later
 * removes an earlier duplicate of that reset.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEOSPFArea extends LEConfig
{
  public static final String AREA_TYPE = "AreaType";
  public static final String AUTH_ID = "AuthID";
  public static final String AUTH_KEY = "AuthKey";
  public static final String AUTH_TYPE = "AuthType";
  public static final String NETWORK_RANGES = "range";
  public static final String PASSWORD = "password"; 
  public static final String STUB_COST = "stub-default-cost"; 

  /**
   * Must match the number of entries written in GetAllPossibleKeys (7).
   */
  public static final int KEY_COUNT = 7;
 
  /**
   * The trailing space lets a name be appended directly, so area 1 gives "ospf area 1".
   */
  public static final String OSPF_AREA_TAG = "ospf area "; 

  public static final String RESET = "reset ospf";

  public static final String AUTH_MD5 = "md5"; 
  public static final String AUTH_NONE = "none"; 
  public static final String AUTH_PASSWORD = "password"; 
  public static final String EXTERNAL = "external"; 
  public static final String NSSA = "nssa";
  public static final String STUB = "stub"; 

  static String[] s_keys = null;
  
  public static String[] GetAllPossibleKeys()
  {
    if (s_keys == null) {
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = AREA_TYPE;
      s_keys[i++] = AUTH_ID;
      s_keys[i++] = AUTH_KEY;
      s_keys[i++] = AUTH_TYPE;
      s_keys[i++] = NETWORK_RANGES;
      s_keys[i++] = PASSWORD; 
      s_keys[i++] = STUB_COST; 
    }
    return s_keys;
  }

  String 
    m_name;
  String m_tag;

  public LEOSPFArea(LEPortMaster pm, String area)
  {
    super(pm); 
    m_name = area; 
    m_tag = new StringBuffer(OSPF_AREA_TAG).append(m_name).toString();
  }

  public Object clone()
  {
    LEOSPFArea config = new LEOSPFArea(m_pm, m_name);
    copyTo(config);

    return config;
  }

  public String getName()
  {
    return m_name;
  }
  
  /**
   * The range key gets a LENetworkRanges with this area's tag, giving "ospf area 1 range ..."
   * commands. Every other key gets a plain LEConfig.
   */
  LEConfig createConfig(String key)
  {
    if (key.equals(NETWORK_RANGES) == true)  {
      return new LENetworkRanges(m_pm, m_tag); 
    }
    return new LEConfig(m_pm);
  }

  boolean generateCommands(LEVector keys, LEVector cmds)
  {
    boolean allCmds = (keys == null);
    int start = cmds.size();

    // Always emits two commands: the other mode off first, then the chosen mode on. For example,
    // "nssa" gives "set ospf area 1 external off" then "set ospf area 1 nssa on". Any other type,
    // such as stub, turns both modes off.
    if ((allCmds == true) || (keys.contains(AREA_TYPE) == true)) {
      String type = (String)get(AREA_TYPE);
      if (type != null) {
        StringBuffer buf1 = new StringBuffer("set "); 
        buf1.append(m_tag); 
        buf1.append(' ');
        
        StringBuffer buf2 = new StringBuffer("set "); 
        buf2.append(m_tag); 
        buf2.append(' ');
        
        if (type.equals(EXTERNAL) == true) {
          buf1.append(NSSA); 
          buf1.append(' ');
          buf1.append(LENetworkRanges.OFF);
          buf2.append(EXTERNAL); 
          buf2.append(' ');
          buf2.append("on");
        } else if (type.equals(NSSA) == true) {
          buf1.append(EXTERNAL); 
          buf1.append(' ');
          buf1.append(LENetworkRanges.OFF);
          buf2.append(NSSA); 
          buf2.append(' ');
          buf2.append("on");
        } else {  
          buf1.append(EXTERNAL); 
          buf1.append(' ');
          buf1.append(LENetworkRanges.OFF);
          buf2.append(NSSA); 
          buf2.append(' ');
          buf2.append(LENetworkRanges.OFF);
        }
        cmds.addElement(new String(buf1)); 
        cmds.addElement(new String(buf2)); 
      }
    }
    if (    (allCmds == true) 
         || (keys.contains(AUTH_TYPE) == true) 
         || (keys.contains(AUTH_KEY) == true) 
         || (keys.contains(AUTH_ID) == true) 
         || (keys.contains(PASSWORD) == true) 
       ) 
    {
      // For md5, both id and key must be non-empty or nothing is sent. When both are present, "set
      // <tag> md5 <id> <key>" is followed by the reset command. The password type goes through
      // makeSetCommand, and "none" sends nothing.
      String type = (String)get(AUTH_TYPE);
      if (type != null) {
        if (type.equals(AUTH_MD5) == true) {
          String 
            id = (String)get(AUTH_ID), 
            key = (String)get(AUTH_KEY);
          
          if (    (id != null) && (id.length() > 0) 
               && (key != null) && (key.length() > 0)  
             ) 
          {
            StringBuffer buf = new StringBuffer("set ");
            buf.append(m_tag);
            buf.append(" md5"); 
            buf.append(' ');
            buf.append(id);
            buf.append(' ');
            buf.append(key);
            cmds.addElement(new String(buf));
            cmds.addElement(new String(RESET)); 
          }
        } else if (type.equals(AUTH_PASSWORD) == true) {
          makeSetCommand(cmds, m_tag, PASSWORD, PASSWORD);
        }
      }
    }
    if ((allCmds == true) || (keys.contains(STUB_COST) == true)) {
      makeSetCommand(cmds, m_tag, STUB_COST, STUB_COST);
    }
    if (cmds.size() > start) {
      return true;
    }
    return false;
  }
}
