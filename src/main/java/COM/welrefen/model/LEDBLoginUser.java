/*
 * Represents one userdb user and emits set commands addressed as 'user <name>' for the idle and
 * telephone fields.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * Encapsulates a user in userdb.
 */

public class LEDBLoginUser extends LEConfig {
  public static final String DIALBACK = "dialback";
  public static final String IDLE_TIMEOUT = "idle";
  public static final String TELEPHONE = "telephone";
  
  public static final int KEY_COUNT = 3;
  static String[] s_keys = null;
  public static String[] GetAllPossibleKeys() {
    if (s_keys == null) {
      s_keys = new String[KEY_COUNT];
      int i = 0;
      s_keys[i++] = DIALBACK;
      s_keys[i++] = IDLE_TIMEOUT;
      s_keys[i++] = TELEPHONE;
    }
    return s_keys;
  }

  String m_name;
  String m_tag;

  public LEDBLoginUser(LEPortMaster pm, String name) {
    super(pm);
    
    m_name = name;
    // The address prefix is built once here, so a user named u1 gets commands such as 'set user u1
    // idle 10'.
    m_tag = new StringBuffer("user ").append(m_name).toString();
  }
  
  public Object clone() {
    LEDBLoginUser config = new LEDBLoginUser(m_pm, m_name);
    copyTo(config);
    return config;
  }
  
  public String getName() {
    return m_name;
  }

  boolean generateCommands(LEVector keys, LEVector cmds) {
    boolean all_cmds = keys == null;
    int start = cmds.size();
    if (all_cmds || keys.contains(IDLE_TIMEOUT)) {
      makeSetCommand(cmds, m_tag, IDLE_TIMEOUT, "idle");
    }
    if (all_cmds || keys.contains(TELEPHONE)) {
      // The telephone field is sent under the dialback tag, so a value of 123 becomes 'set user u1
      // dialback 123'.
      makeSetCommand(cmds, m_tag, TELEPHONE, "dialback");
    }
    return cmds.size() > start;
  }
  
}
