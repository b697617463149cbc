package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

/**
 * The filters stored in the PortMaster.
 * <p>
 * This class acts as a table of the filter objects.  The methods used
 * to access the filters are provided via the LETable class.
 *
 * @see LETable
 * @see LEFilter
 * @see LEFilterRule
 * @see LEIPRule
 * @see LEIPXRule
 * @see LEIPRules
 * @see LEIPXRules
 * @see LESAPRule
 * @see LESAPRules
 *
 */

public class LEFilters extends LETable
{
    public LEFilters(LEPortMaster pm) {
	super(pm);
    }

    public Object
    clone()
    {
	LEFilters config = new LEFilters(m_pm);
	copyTo(config);
	return (config);
    }

    public LEVector
    add(String name)
    {
	LEVector	errors = null;

	String cmd = makeAddCommand("filter", name);
	LEPMCommand ret = m_pm.execute(cmd);

	// The filter is initialized only after the save succeeds. A failed save reloads the table.
	if (ret.getStatus()) {
	    ret = m_pm.execute(SAVE_ALL);
	    if (ret.getStatus()) {
		LEFilter filter = (LEFilter)getConfig(name);
		filter.initialize();
	    } else
		refresh();
	}

	if (!ret.getStatus()) {
	    errors = new LEVector();
	    errors.addElement(ret);
	}
	return (errors);
    }

    public LEVector
    delete(String name)
    {
	LEVector	errors = null;

	String cmd = makeDeleteCommand("filter", name);
	LEPMCommand ret = m_pm.execute(cmd);

	if (ret.getStatus()) {
	    // The local entry is removed before the save. If the save fails, refresh reloads the
	    // table.
	    remove(name);
	    ret = m_pm.execute(SAVE_ALL);
	    if (!ret.getStatus())
		refresh();
	}

	if (!ret.getStatus()) {
	    errors = new LEVector();
	    errors.addElement(ret);
	}

	return (errors);
    }

    boolean
    getChildCommands(LEConfig child, LEVector cmds)
    {
	LEFilter filter = (LEFilter)child;

	// Each filter is emitted as "add filter <name>" followed by its own commands, the same line
	// form addFilter reads.
	StringBuffer buf = new StringBuffer("add ");
	buf.append("filter ");
	buf.append(filter.getName());
	cmds.addElement(new String(buf));
	child.getAllCommands(cmds);
	return (true);
    }

    LEConfig
    createConfig(String key)
    {
	// The key is the filter name.
	return (new LEFilter(m_pm, key));
    }
}
