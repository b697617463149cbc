/*
 * Holds the table of OSPF areas keyed by area name and creates or deletes areas on the port
 * master, saving and resyncing after each change. Generated command lists first take the parent
 * table's output. checkCommands then scans only the newly appended part and removes an earlier
 * OSPF reset whenever a later one appears, so several md5 area changes lead to fewer resets.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LEOSPFAreas extends LETable
{
  public LEOSPFAreas(LEPortMaster pm)
  {
    super(pm);
  }

  public Object clone()
  {
    LEOSPFAreas config = new LEOSPFAreas(m_pm); 
    copyTo(config);

    return config;
  }

  /**
   * Returns null on success or a vector holding the failing result. The table is refreshed after
   * any accepted add.
   */
  public LEVector add(String area)
  {
    LEVector errors = null;

    String cmd = makeAddCommand("ospf area", area);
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

  /**
   * The entry is removed locally once the delete succeeds. A refresh runs only if the save fails.
   */
  public LEVector delete(String area)
  {
    LEVector errors = null;

    String cmd = makeDeleteCommand("ospf area", area);
    LEPMCommand ret = m_pm.execute(cmd);

    if (ret.getStatus() == true) {
      remove(area);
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
    return new LEOSPFArea(m_pm, key);
  }

  /**
   * The "add ospf area <name>" line comes before the area's own settings so that the area exists
   * when they run.
   */
  boolean getChildCommands(LEConfig child, LEVector cmds)
  {
    LEOSPFArea area = (LEOSPFArea)child;

    StringBuffer buf = new StringBuffer("add ");
    buf.append(LEOSPFArea.OSPF_AREA_TAG);
    buf.append(area.getName());
    cmds.addElement(new String(buf));
    child.getAllCommands(cmds);

    return true;
  }

  /**
   * start marks where this call's output begins, so checkCommands leaves earlier commands alone.
   */
  boolean getChangedCommands(LEVector cmds)
  {
    int start = cmds.size();
    boolean gen = super.getChangedCommands(cmds);
    if (gen == true) { 
      checkCommands(cmds, start);
    }
    return gen;
  }

  boolean getAllCommands(LEVector cmds)
  {
    int start = cmds.size();
    boolean gen = super.getAllCommands(cmds);
    if (gen == true) {
      checkCommands(cmds, start);
    }
    return gen;
  }

  /**
   * When a reset follows a recorded one at an index above 0, the earlier one is removed and the
   * loop index and end step back by one. For example, [a, reset, b, reset] from start 0 becomes
   * [a, b, reset].
   */
  void checkCommands(LEVector cmds, int start) 
  {
    int 
      end = cmds.size(),
      reset = -1,
      save = -1;

    for (int i = start; i < end; i++) {
      String cmd = (String)cmds.elementAt(i); 
      if (cmd.equals(LEOSPFArea.RESET) == true) { 
        if (reset > 0) { 
          // remove the first occurrence...
          cmds.removeElementAt(reset); 
          i--;
          end--;
          save--;
        }
        reset = i;
      } else if (cmd.equals(SAVE_ALL) == true) {
        save = i;
      }
    }
  }
}
