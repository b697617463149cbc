/*
 * Holds the channel count and speed of one channel group on one line, and emits set commands
 * addressed to that group.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * This class represents group settings.
 */
public class LEGroup extends LEConfig
{
  /**
   * These keys are numeric strings rather than words. AGGREGATE_SPEED is listed by
   * GetAllPossibleKeys, but generateCommands emits nothing for it.
   */
  public static final String SPEED = "130";
  public static final String AGGREGATE_SPEED = "131";
  public static final String CHANNELS = "132";

  public static final int KEY_COUNT = 3;
  public static final String GROUP_TAG = "group";
  
  static String[] s_keys = null;
  
  public static String[] GetAllPossibleKeys()
  {
    if (s_keys == null)
    {
      s_keys = new String[KEY_COUNT];
      int ii = 0;
      s_keys[ii++] = AGGREGATE_SPEED;
      s_keys[ii++] = CHANNELS;
      s_keys[ii++] = SPEED;
    }
    
    return s_keys;
  }
  
  String m_line;
  String m_cgroup;
  String m_tag;
  
  /**
   * Constructor.
   * @param pm the PortMaster
   * @param line the parent line name
   * @param cgroup the parent cgroup
   */
  public LEGroup(LEPortMaster pm, String line, String cgroup)
    {
      super(pm);
      m_line = line;
      m_cgroup = cgroup;
      // String.valueOf keeps a null line from throwing. For line "S1" and cgroup "2" the tag is
      // "S1 group 2", and it is passed as the target of every command from this group.
      m_tag = new StringBuffer(String.valueOf(m_line))
      .append(" ").append(GROUP_TAG)
      .append(" ").append(m_cgroup).toString();
    }
  
  public Object clone()
    {
      LEGroup config = new LEGroup(m_pm, m_line, m_cgroup);
      copyTo(config);
      return config;
    }
  
  public String getCGroup()
    {
      return m_cgroup;
    }
  
  boolean generateCommands(LEVector keys, LEVector cmds)
    {
      boolean allCmds = keys == null;
      int start = cmds.size();
      
      if (allCmds || keys.contains(CHANNELS))
        makeSetCommand(cmds, m_tag, CHANNELS, "channels");

      if (allCmds || keys.contains(SPEED))
        makeSetCommand(cmds, m_tag, SPEED, null);

      return (cmds.size() > start ? true : false);
    }
    
} /* LEGroup */
