/*
 * A table of login users keyed by name. add and delete run on the device at once, followed by
 * save-all, and getChildCommands writes "add user <name>" and then all of that user's commands.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LELoginUsers extends LETable
{
    public LELoginUsers(LEPortMaster pm)
    {
    	super(pm);
    }
    
    public Object clone() 
    {
		LELoginUsers config = new LELoginUsers(m_pm);
		copyTo(config);
		return config;
    }
    
    /**
     * The save result replaces the add result, so a failed save is reported too. If the add itself
     * fails, no save or refresh happens. Returns null on success.
     */
    public LEVector add(String name)
    {
		LEVector errors = null;
		String cmd = makeAddCommand("user", name);
		LEPMCommand ret = m_pm.execute(cmd);
		if (ret.getStatus()) {
		    ret = m_pm.execute(SAVE_ALL);
		    refresh();
		}
		if (!ret.getStatus()) {
		    errors = new LEVector();
		    errors.addElement(ret);
		}
		return errors;
    }
    
    /**
     * The user is removed from the table before saving. A failed save calls refresh and is
     * returned as the error.
     */
    public LEVector delete(String name)
    {
		LEVector errors = null;
		String cmd = makeDeleteCommand("user", name);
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
		return new LELoginUser(m_pm, key);
    }

    /**
     * Always returns true and ignores the child's own result.
     */
    boolean getChildCommands(LEConfig child, LEVector cmds)
    {
        LELoginUser user = (LELoginUser) child;
    	StringBuffer buf = new StringBuffer("add ");
    	buf.append("user");
    	buf.append(" ");
    	buf.append(user.getName());
    	
    	cmds.addElement(new String(buf));
    	
    	child.getAllCommands(cmds);
        return true;
    }
}
