package COM.welrefen.model;

/**
 * This is add functionalities to a ipx filter table
 * 
 */


public class LEIPXRules extends LEFilterRules
{
  /** constructer */
  public LEIPXRules(LEPortMaster pm, String name)
  {
    // "ipxfilter" is the command word that LEIPXRule also writes.
    super (pm, name, "ipxfilter");
  }


  /** retrieve last rule in table */
  public LEIPXRule getLastRule()
  {
    // Assumes rules are keyed "1" to "n" with no gaps, so the key equal to size() is the last
    // rule.
    return (LEIPXRule) get(Integer.toString(size()));
  }


  /** return a deep copy */
  public Object clone()
  {
    LEIPXRules config = new LEIPXRules(m_pm, m_name);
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
    // The key becomes the rule number.
    return new LEIPXRule(m_pm, m_name, key);
  }
}
