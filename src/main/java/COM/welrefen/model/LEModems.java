/*
 * Holds a table of modem keys to state strings and turns the entries into "set" commands that
 * enable or disable modems. With no key list, every key is visited, but only ADMIN entries produce
 * commands. With a key list, every listed key whose state is not DOWN produces one. The emitted
 * text is "set", two spaces, the key, then "off" for ADMIN, "lastcall" for ACT(LC) and "on"
 * otherwise. Returns true only when at least one command was appended.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LEModems extends LETable
{
  public static final String ADMIN = "ADMIN";
  public static final String DOWN = "DOWN"; 
  public static final String READY = "READY";
  public static final String LC = "ACT(LC)"; 
  public static final String LAST_CALL = "lastcall";

  public LEModems(LEPortMaster pm)
  {
    super(pm);
  }

  public Object clone()
  {
    LEModems config = new LEModems(m_pm); 
    copyTo(config);

    return config;
  }

  boolean generateCommands(LEVector keys, LEVector cmds)
  {
    int start = cmds.size();
    boolean save = false;

    if (keys == null) {
      keys = getKeys();
      save = true;
    }
    int len = keys.size();

    for (int i = 0; i < len; i++) {
      String key = (String)keys.elementAt(i);
      String state = (String)get(key);
      
      if (    (state.equals(DOWN) == false)
           && 
              (    (save == false)
                || 
                   (    (state.equals(ADMIN) == true)
                     && (state.equals(LC) == false))
                ) 
         ) 
      {
        StringBuffer buf = new StringBuffer("set ");
        buf.append(" ");
        buf.append(key);
        buf.append(" ");
        if (state.equals(ADMIN) == true) {
          buf.append("off");
        } else if (state.equals(LC) == true) {
          buf.append(LAST_CALL); 
        } else {
          buf.append("on");
        }
        cmds.addElement(new String(buf));
      }
    }
    if (cmds.size() > start) {
      return true;
    }
    return false;
  }
}
