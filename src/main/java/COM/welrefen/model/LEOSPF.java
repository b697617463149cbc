/*
 * Holds the global OSPF settings, priority and router id, under numeric-string keys. Set commands
 * are prefixed with "ospf". A router-id command is followed by save-all and reboot commands,
 * matching requiresReboot.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEOSPF extends LEConfig
{
  public static final String PRIORITY = "97";
  public static final String ROUTER_ID = "100";

  /**
   * Must match the number of entries written in GetAllPossibleKeys.
   */
  public static final int KEY_COUNT = 2;
  public static final String OSPF_TAG = "ospf";

  static String[] s_keys = null;
  
  public static String[] GetAllPossibleKeys() 
  {
    if (s_keys == null) {
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = PRIORITY;
      s_keys[i++] = ROUTER_ID;
    }
    return s_keys;
  }

  public LEOSPF(LEPortMaster pm) 
  {
    super(pm);
  }

  public Object clone() 
  {
    LEOSPF config = new LEOSPF(m_pm);
    copyTo(config);

    return config;
  }

  public boolean requiresReboot(String key)
  {
    return key.equals(ROUTER_ID);
  }

  /**
   * The save and reboot commands are added only when the router-id makeSetCommand call returns
   * true. Returns true if any command was appended.
   */
  boolean generateCommands(LEVector keys, LEVector cmds)
  {
    boolean reboot = false, allCmds = (keys == null);
    int start = cmds.size();

    if ((allCmds == true) || (keys.contains(PRIORITY) == true)) {
      makeSetCommand(cmds, OSPF_TAG, PRIORITY, "priority");
    }
    if ((allCmds == true) || (keys.contains(ROUTER_ID) == true)) {
      reboot = makeSetCommand(cmds, OSPF_TAG, ROUTER_ID, "router-id");
    }
    if (reboot) {
      cmds.addElement(SAVE_ALL);
      cmds.addElement(REBOOT);
    }
    return (cmds.size() > start);
  }
}
