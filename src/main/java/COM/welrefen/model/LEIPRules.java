package COM.welrefen.model;

/**
 * This is add functionalities to the filter ip
 * 
 */


public class LEIPRules extends LEFilterRules
{
  /** constructer */
  public LEIPRules(LEPortMaster pm, String name)
  {
    // "filter" is the command word that LEIPRule also writes.
    super (pm, name, "filter");
  }


  /** retrieve last rule in table */
  public LEIPRule getLastRule()
  {
    // Assumes rules are keyed "1" to "n" with no gaps, so the key equal to size() is the last
    // rule.
    return (LEIPRule) get(Integer.toString(size()));
  }


  /** return a deep copy */
  public Object clone()
  {
    LEIPRules config = new LEIPRules(m_pm, m_name);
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
    return new LEIPRule(m_pm, m_name, key);
  }

}
