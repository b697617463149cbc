/*
 * Holds one filter rule's filter name and rule number on top of LEConfig; both setters create
 * m_changes when it is null, and initialize ignores its action.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * A sinle rule of a filter.
 *
 * @see LEFilterRules
 * @see LEFilter
 *
 */

public class LEFilterRule extends LEConfig
{
    String	m_name;
    String	m_number;

    public LEFilterRule(LEPortMaster pm, String name, String number) {
	super(pm);

	m_name = name;
	m_number = number;
    }

    public Object
    clone()
    {
	LEFilterRule config = new LEFilterRule(m_pm, m_name, m_number);
	// The constructor sets the copy's name and number; copyTo then fills the rest from this rule.
	copyTo(config);
	return (config);
    }

    public void
    setName(String name)
    {
	m_name = name;
	if (m_changes == null)
	    m_changes = new LEVector();
    }

    public void
    setNumber(String number)
    {
	m_number = number;
	if (m_changes == null)
	    m_changes = new LEVector();
    }

    void
    initialize(String action)
    {
	return;
    }
}
