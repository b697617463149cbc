/*
 * Holds the network ranges of one tagged parent as a table of range to type. Each entry maps to a
 * "set <tag> range <range> <type>" command. add and delete act on the device at once, save all and
 * resync. generateCommands re-emits the stored entries, all of them when no key list is given.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LENetworkRanges extends LETable
{
  public static final String RANGE_TAG = "range";
  public static final String ADVERTISE = "advertise";
  public static final String OFF = "off";
  public static final String QUIET = "quiet";

  /**
   * Prefix with a trailing space, such as "ospf area 1 range " for tag "ospf area 1". A null tag
   * becomes "null" through String.valueOf.
   */
  String m_tag;

  public LENetworkRanges(LEPortMaster pm, String tag)
  {
    super(pm);
    m_tag = new StringBuffer(String.valueOf(tag)).append(' ').append(RANGE_TAG).append(' ').toString();
  }

  public Object clone()
  {
    // The constructor would wrap the already built tag again, giving "... range  range ", so the
    // copy's tag is overwritten with the finished one.
    LENetworkRanges config = new LENetworkRanges(m_pm, m_tag); 
    config.m_tag = m_tag;
    copyTo(config);
    
    return config;
  }

  /**
   * Builds the command "set <tag>range <range> <type>", where type is a value such as advertise or
   * quiet. Returns null on success or the failing result.
   */
  public LEVector add(String range, String type)
  {
    LEVector errors = null;

    StringBuffer buf = new StringBuffer("set ");
    buf.append(m_tag);
    buf.append(range);
    buf.append(' ');
    buf.append(type);

    LEPMCommand ret = m_pm.execute(buf.toString());
     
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
   * Deleting sets the range to off. The local entry is removed at once, and a refresh runs only if
   * the save fails.
   */
  public LEVector delete(String range)
  {
    LEVector errors = null;

    StringBuffer buf = new StringBuffer("set ");
    buf.append(m_tag);
    buf.append(range);
    buf.append(' ');
    buf.append(OFF);
    
    LEPMCommand ret = m_pm.execute(buf.toString());

    if (ret.getStatus() == true) {
      remove(range);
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

  /**
   * Emits one command per key using the stored value. The result is true whenever the key list is
   * non-empty, not whether anything was new.
   */
  boolean generateCommands(LEVector keys, LEVector cmds)
  {
    if (keys == null) {
      keys = getKeys();
    }
    int len = keys.size();
    for (int i = 0; i < len; i++) {
      String key = (String)keys.elementAt(i);
      StringBuffer buf = new StringBuffer("set "); 
      buf.append(m_tag);
      buf.append(key);
      buf.append(' ');
      buf.append((String)get(key));
      cmds.addElement(new String(buf)); 
    }
    if (len > 0) {
      return true;
    }
    return false;
  }
}
