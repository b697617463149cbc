package COM.welrefen.model;

/**
 * A collection of LEISDNPorts.
 *
 */

public class LEISDNPorts extends LETable
{
  /** constructer */
  public LEISDNPorts (LEPortMaster pm)
  {
    super (pm);
  }


  /** return a deep copy */
  public Object clone()
  {
    // copyTo fills the new table from this one's entries.
    LEISDNPorts config = new LEISDNPorts(m_pm);
    copyTo(config);
    return config;
  }


  /**
    * Create new config.
    * @param key the key name
    * @return LEConfig
    */
  LEConfig createConfig(String key)
  {
    // The key becomes the port name of the new port.
    return new LEISDNPort(m_pm, key);
  }
}
