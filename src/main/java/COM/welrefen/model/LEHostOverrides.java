/*
 * Holds the serial overrides (data bits, parity, speed and the two flow control flags) for one
 * named host. It emits an override command for each handled key, with the host name passed as the
 * target of every command.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * This class represents host override settings for a specific hostname.
 */
public class LEHostOverrides extends LEConfig
{
  public static final String DATABITS = "databits";
  public static final String PARITY = "parity";
  public static final String SPEED = "speed";
  public static final String RTS_CTS = "rts";
  public static final String XON_XOFF = "xon";
  
  public static final int KEY_COUNT = 5;
  static String[] s_keys = null;
  
  public static String[] GetAllPossibleKeys()
    {
      if (s_keys == null)
      {
        s_keys = new String[KEY_COUNT];
        // Slots are filled by fixed index, so KEY_COUNT must stay at 5 unless a slot is added here
        // as well.
        s_keys[0] = DATABITS;
        s_keys[1] = PARITY;
        s_keys[2] = SPEED;
        s_keys[3] = RTS_CTS;
        s_keys[4] = XON_XOFF;
      }
      
      return s_keys;
    }
  
  String m_name;
  
  /**
   * Constructor.
   * @param pm the PortMaster
   * @param hostname the host this config applies to
   */
  public LEHostOverrides(LEPortMaster pm, String hostname)
    {
      super(pm);
      m_name = hostname;
    }
  
  public Object clone()
    {
      LEHostOverrides config = new LEHostOverrides(m_pm, m_name);
      copyTo(config);
      return config;
    }
  
  boolean generateCommands(LEVector keys, LEVector cmds)
    {
      // A null key list emits all five overrides in declaration order; otherwise only the listed
      // keys are sent. The result is true only if this call appended at least one command.
      boolean allCmds = keys == null;
      int start = cmds.size();
      
      if (allCmds || keys.contains(DATABITS))
        makeSetCommand(cmds, m_name, DATABITS, "override databits");

      if (allCmds || keys.contains(PARITY))
        makeSetCommand(cmds, m_name, PARITY, "override parity");

      if (allCmds || keys.contains(SPEED))
        makeSetCommand(cmds, m_name, SPEED, "override speed");

      if (allCmds || keys.contains(RTS_CTS))
        makeSetCommand(cmds, m_name, RTS_CTS, "override rts");

      if (allCmds || keys.contains(XON_XOFF))
        makeSetCommand(cmds, m_name, XON_XOFF, "override xon");
      
      return cmds.size() > start;
    }
    
} /* LEHostOverrides */
