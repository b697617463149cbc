/*
 * Holds the table of network users keyed by name and drives their creation and removal on the port
 * master. add and delete each run one command, save all on success and resync the table. Each
 * returns null on success or a vector holding the failing command result. getChildCommands emits
 * the creation command ahead of each child's own settings.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LENetUsers extends LETable
{
  public LENetUsers(LEPortMaster pm)
  {
    super(pm);
  }

  public Object clone()
  {
    LENetUsers config = new LENetUsers(m_pm); 
    copyTo(config);

    return config;
  }

  /**
   * The add runs under "netuser" while delete uses "user". The table is refreshed after the save
   * whether or not the save succeeded.
   */
  public LEVector add(String name)
  {
    LEVector errors = null;

    String cmd = makeAddCommand("netuser", name);
    LEPMCommand ret = m_pm.execute(cmd);
     
    if (ret.getStatus() == true) { 
      ret = m_pm.execute(SAVE_ALL);
      refresh();
    }
    if (ret.getStatus() == false) {
      errors = new LEVector();
      errors.addElement(ret);
    }
    return errors;
   }

  public LEVector delete(String name)
  {
    LEVector errors = null;

    // The local entry is dropped once the device accepts the delete. A refresh follows only if the
    // save fails, so the table matches the device again.
    String cmd = makeDeleteCommand("user", name);
    LEPMCommand ret = m_pm.execute(cmd);

    if (ret.getStatus() == true) {
      remove(name);
      ret = m_pm.execute(SAVE_ALL);
      if (ret.getStatus() == false) {
        refresh();
      }
    }
    if (ret.getStatus() == false) {
      errors = new LEVector();
      errors.addElement(ret);
    }
    return errors;
  }

  LEConfig createConfig(String key)
  {
    return new LENetUser(m_pm, key);
  }

  /**
   * The "add netuser <name>" line must come before the child's commands so that the user exists
   * before its settings are applied. Returns true even if the child adds nothing.
   */
  boolean getChildCommands(LEConfig child, LEVector cmds)
  {
    LENetUser user = (LENetUser)child;

    StringBuffer buf = new StringBuffer("add ");
    buf.append("netuser ");
    buf.append(user.getName()); 
    cmds.addElement(new String(buf));
    child.getAllCommands(cmds);

    return true;
  }
}
