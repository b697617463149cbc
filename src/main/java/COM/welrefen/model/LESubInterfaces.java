/*
 * Keeps the table of subinterfaces keyed by name and creates or removes them through commands sent
 * via m_pm, saving with SAVE_ALL after each change. add and delete return null on success or a
 * vector holding the failing LEPMCommand. getChildCommands emits an add command for a child ahead
 * of its value commands.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

public class LESubInterfaces extends LETable {

/******************************************************************************
 * Constructors
 *****************************************************************************/

	public LESubInterfaces(LEPortMaster pm) {
		super(pm);
	}

/******************************************************************************
 * Public Methods
 *****************************************************************************/

	public Object clone() {
		LESubInterfaces config = new LESubInterfaces(m_pm);
		copyTo(config);
		return config;
	}
	
	public LEVector add(String subname) {
		LEVector errors = null;

		String cmd = makeAddCommand("subinterface", subname);
		LEPMCommand ret = m_pm.execute(cmd);
		// Save and refresh run only if the add command succeeded; ret then holds the save result.
		if (ret.getStatus()) {
			ret = m_pm.execute(SAVE_ALL);
			refresh();
		}

		if (ret.getStatus() == false) {
			errors = new LEVector();
			errors.addElement(ret);
		}

		return errors;
	}

	public LEVector delete(String subname) {

		// A name not in the table returns null without sending a command, which is the same value
		// as success.
		LESubInterface sub = (LESubInterface)get(subname);
		if (sub == null) {
			return null;
		}

		LEVector errors = null;

		String cmd = makeDeleteCommand("subinterface", subname);
		LEPMCommand ret = m_pm.execute(cmd);
				
		if (ret.getStatus()) {
			// Removed locally at once; refresh runs only if the save fails.
			m_fields.remove(subname);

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

/******************************************************************************
 * Package Methods
 *****************************************************************************/

	boolean getChildCommands(LEConfig child, LEVector cmds) {

		LESubInterface subi = (LESubInterface)child;

		// Emitted before the child's own set commands so they follow the subinterface's creation
		// in cmds; e.g. child 's1' appends 'add subinterface s1' first.
		StringBuffer buf = new StringBuffer("add ");
		buf.append("subinterface ");
		buf.append(subi.getName());
		cmds.addElement(new String(buf));

		// add any values that are set
		child.getAllCommands(cmds);

		// Always true, even if the child added no value commands.
		return true;
	}

	LEConfig createConfig(String key) {
		return new LESubInterface(m_pm, key);
	}

}
