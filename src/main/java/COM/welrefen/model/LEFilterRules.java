package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

import java.util.Enumeration;

/**
 * The rules for one type of filter.
 * <p>
 * This class contains the rules for one type of filter.  There can
 * be multiple LEFilterRule objects that each define one rule.  The methods
 * used to access these rules are in the LETable class.
 * <p>
 * Each type of filter adds a level of depth to the model.  This leads to
 * an extra level of hierarchy for accessing the data.  The extra level is
 * provided by this class.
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

public class LEFilterRules extends LETable
{
    String	m_name;		// name of filter rule being configured
    String	m_key;		// string for setting filter rules

    public LEFilterRules(LEPortMaster pm, String name, String key) {
	super(pm);

	m_name = name;
	m_key = key;
    }

    public Object
    clone()
    {
	LEFilterRules config = new LEFilterRules(m_pm, m_name, m_key);
	copyTo(config);
	return (config);
    }

    public LEVector
    add(String action)
    {
	LEVector	errors = null;

	// A new rule takes the next number, so it is appended. For example, with 3 rules, key
	// "filter", name "f1" and action "permit", the command is "set filter f1 4 permit".
	int num = size() + 1;
	StringBuffer buf = new StringBuffer("set ");
	buf.append(m_key);
	buf.append(" ");
	buf.append(m_name);
	buf.append(" ");
	buf.append(num);
	// add the rest of the action
	buf.append(" ");
	buf.append(action);

	// send add command to PortMaster
	LEPMCommand ret = m_pm.execute(new String(buf));

	if (ret.getStatus()) {
	    // commit the new rule
	    ret = m_pm.execute(SAVE_ALL);
	    if (ret.getStatus()) {
		// initialize the new rule
		LEFilterRule rule =
		    (LEFilterRule)getConfig(Integer.toString(num));
		rule.initialize(action);
	    } else
		// resume old configuration
		refresh();
	}

	// ret holds the last command run, either the set or the save. errors stays null on success.
	if (!ret.getStatus()) {
	    errors = new LEVector();
	    errors.addElement(ret);
	}

	return (errors);
    }
    
    public LEVector
    delete(int ruleNum)
    {
	int numRules = size();

	// A number past the end does nothing and returns null.
	if (ruleNum > numRules)
	    return (null);
	
	StringBuffer buf = new StringBuffer("set ");
	buf.append(m_key);
	buf.append(" ");
	buf.append(m_name);
	buf.append(" blank");

	LEPMCommand ret = m_pm.execute(new String(buf));

	if (!ret.getStatus()) {
	    LEVector errors = new LEVector();
	    errors.addElement(ret);
	    return (errors);
	}

	// Keys are 1-based. Ascending order matters because key i-1 is already removed before rule i
	// is set under it. For example, deleting 2 of 4 keeps 1 as 1 and renumbers 3 to 2 and 4 to 3.
	for (int i=1; i<=numRules; i++) {
	    LEFilterRule rule =
		(LEFilterRule)remove(Integer.toString(i));
	    String num;
	    if (i < ruleNum)
		num = Integer.toString(i);
	    else if (i > ruleNum)
		num = Integer.toString(i-1);
	    else
		num = null;
	    if (num != null) {
		rule.setNumber(num);
		set(num, rule);
	    }
	}

	LEVector errors = saveChanges();

	// On failure the table is reloaded.
	if (errors != null)
	    refresh();

	return (errors);
    }

    public String
    getName()
    {
	return (m_name);
    }

    public void
    setName(String name)
    {
	m_name = name;
	// Keeps every rule's name equal to the table's name.
	for (Enumeration e = m_fields.elements(); e.hasMoreElements(); )
	    ((LEFilterRule)e.nextElement()).setName(m_name);
    }
}
