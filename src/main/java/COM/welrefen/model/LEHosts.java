/*
 * Keeps the device's local host table as an ordered list of host entries. add and delete each run
 * one command on the device at once; if it succeeds, they save all settings and reload the list.
 * getChildCommands rebuilds an add host command from a stored entry when the list's commands are
 * generated.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

/**
 * This class manages a list of local host name/address tuples.
 */
public class LEHosts extends LEOrderedList
{
  /**
   * Constructor.
   * @param pm the PortMaster
   */
  public LEHosts(LEPortMaster pm)
    {
      super(pm);
    }
  
  public Object clone()
    {
      LEHosts config = new LEHosts(m_pm);
      copyTo(config);
      return config;
    }
  
  /**
   * Add a host to the list.
   * @param ip the IP address of the host
   * @param host the host name
   */
  public LEVector add(String ip, String host)
    {
      LEVector errors = null;
      
      StringBuffer buf = new StringBuffer("add ");
      buf.append("host");
      buf.append(" ");
      buf.append(ip);
      buf.append(" ");
      buf.append(host);
      LEPMCommand ret = m_pm.execute(buf.toString());
      if (ret.getStatus())
      {
        ret = m_pm.execute(SAVE_ALL);
        refresh();
      }
      
      // ret now holds the save result after a successful add. The error returned is therefore the
      // add failure, or the save failure after a good add; null means both succeeded.
      if (!ret.getStatus())
      {
        errors = new LEVector();
        errors.addElement(ret);
      }
      
      return errors;
    }
  
  public LEVector delete(String host)
    {
      LEVector errors = null;
      
      StringBuffer buf = new StringBuffer("delete ");
      buf.append("host");
      buf.append(" ");
      buf.append(host);
      LEPMCommand ret = m_pm.execute(buf.toString());
      if (ret.getStatus())
      {
        ret = m_pm.execute(SAVE_ALL);
        refresh();
      }
      
      if (!ret.getStatus())
      {
        errors = new LEVector();
        errors.addElement(ret);
      }
      
      return errors;
    }

  LEConfig createConfig()
    {
      return new LEHost(m_pm);
    }
  
  boolean getChildCommands(LEConfig child, LEVector cmds)
    {
      int start = cmds.size();
      
      LEHost host = (LEHost) child;
      String ip = (String) host.get(LEHost.IP_ADDRESS);
      String name = (String) host.get(LEHost.HOSTNAME);
      
      // An entry with a missing or empty address or name produces no add command, but its own
      // commands are still collected below.
      if (ip != null && ip.length() > 0
      && name != null && name.length() > 0)
      {
        StringBuffer buf = new StringBuffer("add ");
        buf.append("host");
        buf.append(" ");
        buf.append(ip);
        buf.append(" ");
        buf.append(name);
        cmds.addElement(buf.toString());
      }

      child.getAllCommands(cmds);
      
      return cmds.size() > start;
    }
} /* LEHosts */
