/*
 * A table of lines keyed by name, each child an LELine. After the parent generates commands, only
 * the last reboot among the newly added ones is kept.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LELines extends LETable 
{
    public LELines(LEPortMaster pm)
    {
    	super(pm);
    }
    
    public Object clone() 
    {
		LELines config = new LELines(m_pm);
		copyTo(config);
		return config;
    }
    
    LEConfig createConfig(String key)
    {
		return new LELine(m_pm, key);
    }

    boolean getChangedCommands(LEVector cmds)
    {
	int start = cmds.size();
	boolean gen = super.getChangedCommands(cmds);
	if (gen) {
	    checkCommands(cmds, start);
	}
	return gen;
    }

    boolean getAllCommands(LEVector cmds)
    {
	int start = cmds.size();
	boolean gen = super.getAllCommands(cmds);
	if (gen) {
	    checkCommands(cmds, start);
	}
	return gen;
    }

    void checkCommands(LEVector cmds, int start)
    {
	// Check for 'reboot' and 'save all'; keep only the last 'reboot'
	int end = cmds.size();
	int reboot = -1;
	int save = -1;
	// Each earlier reboot is removed when a later one appears, and i and end are pulled back by
	// one because the later entries shift down. For example [save, reboot, save, reboot] becomes
	// [save, save, reboot]. Save-all entries are kept.
	for (int i = start; i < end; i++) {
	    String cmd = (String) cmds.elementAt(i);
	    if (cmd.equals(REBOOT)) {
		if (reboot >= 0) {
		    cmds.removeElementAt(reboot);
		    i--;
		    end--;
		    save--;
		}
		reboot = i;
	    } else if (cmd.equals(SAVE_ALL)) {
		save = i;
	    }
	}
    }
    
}
