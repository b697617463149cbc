/*
 * Holds the choicenet server pair and shared secret as global settings and emits unnamed set
 * commands for them. The secret is left out of full generation.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * Config for choicenet.
 */

public class LEChoicenet extends LEConfig {
  public static final String SERVER_0 = "choicenet";
  public static final String SERVER_1 = "alt_cnet_server";
  public static final String SECRET = "choicenet-secret";
  
  public static final int KEY_COUNT = 3;
  static String[] s_keys = null;
  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = SERVER_0;
      s_keys[i++] = SERVER_1;
      s_keys[i++] = SECRET;
    }
    return s_keys;
  }

  /**
   * The config for choicenet.
   */

  public LEChoicenet(LEPortMaster pm) {
    super(pm);
  }
  
  public Object clone() {
    LEChoicenet config = new LEChoicenet(m_pm);
    copyTo(config);
    return config;
  }
  
  /**
   * Because the name is null, the commands are global: a SERVER_1 value s becomes 'set choicenet 2
   * s', and SERVER_0 uses the plain choicenet tag.
   */
  boolean generateCommands(LEVector keys, LEVector cmds) {
    int start = cmds.size();

    boolean all_cmds = keys == null;
    if (all_cmds || keys.contains(SERVER_0)) makeSetCommand(cmds, null, SERVER_0, "choicenet");
    if (all_cmds || keys.contains(SERVER_1)) makeSetCommand(cmds, null, SERVER_1, "choicenet 2");
    // The secret is only sent when it was changed explicitly
    if (!all_cmds && keys.contains(SECRET)) makeSetCommand(cmds, null, SECRET, SECRET);
    return cmds.size() > start;
  }

}
