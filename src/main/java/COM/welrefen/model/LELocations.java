/*
 * A table of locations keyed by name. add and delete run their commands on the device through m_pm
 * right away, followed by save-all. getChildCommands writes "add location <name>" and then all of
 * that location's commands.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LELocations extends LETable
{
    public LELocations(LEPortMaster pm)
    {
	super(pm);
    }

    public Object clone()
    {
	LELocations config = new LELocations(m_pm);
	copyTo(config);
	return config;
    }

    /**
     * Returns null on success, or a vector holding the failing command result. refresh still runs
     * when the add succeeds but the save fails.
     */
    public LEVector add(String name)
    {
	LEVector errors = null;
	String cmd = makeAddCommand(LELocation.LOCATION_TAG, name);
	LEPMCommand ret = m_pm.execute(cmd);
	if (ret.getStatus()) {
	    ret = m_pm.execute(SAVE_ALL);
	    if (!ret.getStatus()) {
		errors = new LEVector();
		errors.addElement(ret);
	    }
	    refresh();
	} else {
	    errors = new LEVector();
	    errors.addElement(ret);
	}
	return errors;
    }

    /**
     * The entry is removed from the table before saving. A failed save calls refresh, and its
     * result is returned as the error.
     */
    public LEVector delete(String name)
    {
		LEVector errors = null;
		String cmd = makeDeleteCommand(LELocation.LOCATION_TAG, name);
		LEPMCommand ret = m_pm.execute(cmd);
		if (ret.getStatus()) {
		    remove(name);
		    ret = m_pm.execute(SAVE_ALL);
		    if (!ret.getStatus()) {
		    	refresh();
		    }
		}
		if (!ret.getStatus()) {
		    errors = new LEVector();
		    errors.addElement(ret);
		}
		return errors;
    }

    LEConfig createConfig(String key)
    {
        return new LELocation(m_pm, key);
    }

    /**
     * Always returns true and ignores the child's own result.
     */
    boolean getChildCommands(LEConfig child, LEVector cmds)
    {
        LELocation loc = (LELocation) child;
    	StringBuffer buf = new StringBuffer("add ");
    	buf.append(LELocation.LOCATION_TAG);
    	buf.append(" ");
    	buf.append(loc.getName());
    	
    	cmds.addElement(new String(buf));
    	
    	child.getAllCommands(cmds);
        return true;
    }
}
