package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

/**
 * This class manages a <b>list</b> of groups.
 */
public class LEGroups extends LETable
{
  String m_line;
  
  /**
   * Constructor.
   * @param pm the PortMaster
   * @param line the parent line name
   */
  public LEGroups(LEPortMaster pm, String line)
    {
      super(pm);
      m_line = line;
    }
  
  public Object clone()
    {
      LEGroups config = new LEGroups(m_pm, m_line);
      copyTo(config);
      return config;
    }

  public String getLine()
    {
      return m_line;
    }

  /**
   * Add the given group configuration.
   * @param cgroup the cgroup name
   * @param channels the number of channels
   * @param rate the data rate
   */
  public LEVector add(String cgroup, String channels, String rate)
    {
      // Both values are set before one saveChanges, so they are sent together. refresh runs
      // whether or not errors came back.
      LEGroup group = (LEGroup) getConfig(cgroup);
      group.set(LEGroup.CHANNELS, channels);
      group.set(LEGroup.SPEED, rate);
      LEVector errors = group.saveChanges();
      refresh();
      return errors;
    }
  
  /**
   * Delete the given group configuration.
   * @param cgroup the group name
   */
  public LEVector delete(String cgroup)
    {
      // Clears every group on the line with "set <line> group none", then resends the groups still
      // in the cache. Returns null on success, otherwise the failed commands. With no PortMaster,
      // only the cache entry is removed.
      LEVector errors = null;
      
      // First delete it from the cache, in case it was
      // just added but not refreshed.
      m_fields.remove(cgroup);
      
      // Then get rid of it.
      if (m_pm != null)
      {
        StringBuffer buf = new StringBuffer("set ");
        buf.append(m_line);
        buf.append(" group none");
        LEPMCommand ret = m_pm.execute(buf.toString());
        if (!ret.getStatus())
        {
          errors = new LEVector();
          errors.addElement(ret);
        }
      }
      
      if (errors == null && m_pm != null)
      {
        LEVector cmds = new LEVector();
        // Every remaining command is tried even after a failure; each failure is collected.
        if (getCommands(cmds))
        {
          int len = cmds.size();
          for (int i = 0; i < len; i++)
          {
            LEPMCommand ret = m_pm.execute((String) cmds.elementAt(i));
            if (!ret.getStatus())
            {
              if (errors == null)
                errors = new LEVector();
              errors.addElement(ret);
            }
          }
        }
      }
      
      // On success the cache already matches the unit, so it is reloaded only after an error.
      if (errors != null)
        refresh();

      return errors;
    }

  /**
   * Create a LEGroup.
   * @param key the group name that will be <b>both</b> cgroup and key.
   * @return a new LEGroup.
   */
  LEConfig createConfig(String key)
    {
      // The key is used as the cgroup, so table keys and cgroup names are the same.
      return new LEGroup(m_pm, m_line, key);
    }

} /* LEGroups */
