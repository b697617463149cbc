/*
 * Stores one address and host name pair. Its own command generation yields nothing; the host list
 * builds the add host command from these two values instead.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * This class represents a single host name/address tuple.
 */
public class LEHost extends LEConfig
{
  public static final String IP_ADDRESS = "address";
  public static final String HOSTNAME = "hostname";
  public static final int KEY_COUNT = 2;
  static String[] s_keys = null;
  
  public static String[] GetAllPossibleKeys()
    {
      if (s_keys == null)
      {
        s_keys = new String[KEY_COUNT];
        int ii = 0;
        s_keys[ii++] = IP_ADDRESS;
        s_keys[ii++] = HOSTNAME;
      }
      
      return s_keys;
    }
  
  /**
   * Constructor.
   * @param pm the PortMaster
   */
  public LEHost(LEPortMaster pm)
    {
      super(pm);
    }
  
  public Object clone()
    {
      LEHost config = new LEHost(m_pm);
      copyTo(config);
      return config;
    }    

  /**
   * Creates an empty m_changes only when none exists, so an existing change list is kept as it is
   * and no key is added to it.
   */
  public void changed()
    {
      if (m_changes == null)
        m_changes = new LEVector();
    }
  
  boolean generateCommands(LEVector keys, LEVector cmds)
    {
      return false;
    }
    
} /* LEHost */
