/*
 * Holds one line's settings as keyed fields and turns all of them, or only chosen ones, into "set
 * <line name> ..." command strings. generateCommands builds the commands, and it sets m_reboot
 * from the result of making the config field's command. The getAllCommands and getChangedCommands
 * overrides then add save-all and reboot after the line's commands and clear the flag. The groups
 * field is a child groups table made by createConfig. A fractional line with no channels gets
 * group 2 one channel, written both as a command and into that table.
 */
package COM.welrefen.model;

import COM.welrefen.util.LEVector;

public class LELine extends LEConfig
{
    // Line field keys
    public static final String CONFIG = "37";
    public static final String ENCODING = "26";
    public static final String FRAMING = "25";
    public static final String GROUPS = "groups";
    public static final String PCM = "27";
    public static final String LOOPBACK = "39";
    public static final String SIGNALING = "38";
    public static final String STATUS = "17";

    // # of field keys
    public static final int KEY_COUNT = 8;

    // Misc tags
    public static final String LINE = "line";

    // Config values
    public static final String DOWN = "down";
    public static final String UP = "up";
    public static final String ISDN = "isdn";
    public static final String T1 = "t1";
    public static final String E1 = "e1";
    public static final String FRACTIONAL = "fractional";

    // T1/E1 encoding values
    public static final String INBAND = "inband";

    // Signaling values
    public static final String SIG_NONE = "none";
    public static final String SIG_TRUNK = "trunk";
    public static final String SIG_EM = "em";
    public static final String SIG_WINK = "wink";
    public static final String SIG_FXS = "fxs";
    public static final String SIG_LOOP = "loop";
    public static final String SIG_IMMEDIATE = "immediate";

    /**
     * Fills the shared key array on the first call and hands back that same array on every later
     * call, so a caller writing into it changes it for all callers. The number of assignments must
     * match KEY_COUNT, or the extra one throws ArrayIndexOutOfBoundsException.
     */
    public static String[] GetAllPossibleKeys()
    {
	if (s_keys == null) {
    	    s_keys = new String[KEY_COUNT];
    	
    	    int i = 0;
    	    s_keys[i++] = CONFIG;
    	    s_keys[i++] = ENCODING;
	    s_keys[i++] = FRAMING;
	    s_keys[i++] = GROUPS;
    	    s_keys[i++] = PCM;
    	    s_keys[i++] = LOOPBACK;
    	    s_keys[i++] = SIGNALING;
    	    s_keys[i++] = STATUS;
	}
	return s_keys;
    }
    
    public LELine(LEPortMaster pm, String name)
    {
    	super(pm);
    	m_name = name;
    }
    
    public Object clone() 
    {
	LELine config = new LELine(m_pm, m_name);
    	copyTo(config);
    	return config;
    }

    /**
     * True if the field value can only be changed by rebooting.
     */
    public boolean requiresReboot(String key)
    {
	// Only the config field needs a reboot. A null key throws NullPointerException here.
	if (key.equals(CONFIG)) {
	    return true;
	}
	return false;
    }

    LEConfig createConfig(String key)
    {
	// The groups field gets a groups table named after this line, and every other key gets a plain
	// config.
	if (key.equals(GROUPS)) {
	    return new LEGroups(m_pm, m_name);
	}
	return new LEConfig(m_pm);
    }
    
    boolean getAllCommands(LEVector cmds)
    {
	boolean ret = super.getAllCommands(cmds);
	// Save-all and reboot are added only when the parent produced commands and the config command
	// asked for a reboot. Clearing the flag keeps a second call from adding them again.
	if (ret && m_reboot) {
	    cmds.addElement(SAVE_ALL);
	    cmds.addElement(REBOOT);
	    m_reboot = false;
	}
	return ret;
    }

    boolean getChangedCommands(LEVector cmds)
    {
	boolean ret = super.getChangedCommands(cmds);
	if (ret && m_reboot) {
	    cmds.addElement(SAVE_ALL);
	    cmds.addElement(REBOOT);
	    m_reboot = false;
	}
	return ret;
    }

    boolean generateCommands(LEVector keys, LEVector cmds)
    {
	// A null key list means every field is generated, and a non-null list limits output to the
	// fields it names.
	boolean allCmds = keys == null;

	int start = cmds.size();

	// The flag is reset first, so a value left from an earlier run can't add a reboot when the
	// config field isn't regenerated.
	m_reboot = false;
	if (allCmds || keys.contains(CONFIG))
	{
	    m_reboot = makeSetCommand(cmds, m_name, CONFIG, null);
	    // Fractional line without any channels: give group 2 one channel
	    String config = (String) get(CONFIG);
	    if (config != null) {
	    	// A line with no channels in any group is given "set <name> group 2 channels 1".
	    	// Without it, a fractional line would have no channels at all.
	    	if (config.equals(FRACTIONAL) && !checkForChannels()) {
	    	    // Set G2/channels 1
	    	    StringBuffer buf = new StringBuffer(28);
	    	    buf.append("set ");
	    	    buf.append(m_name);
	    	    buf.append(" group 2 channels 1");
	    	    cmds.addElement(buf.toString());
	    	    // Put group entry in table so we won't
	    	    // generate these commands again
	    	    LEGroups groups = (LEGroups) getConfig(GROUPS);
	    	    LEGroup group = (LEGroup) groups.getConfig("2");
	    	    group.setField(LEGroup.CHANNELS, "1");
	    	}
	    }
	}

	if (allCmds || keys.contains(ENCODING)) {
	    makeSetCommand(cmds, m_name, ENCODING, "encoding");
	}

	if (allCmds || keys.contains(FRAMING)) {
	    makeSetCommand(cmds, m_name, FRAMING, "framing");
	}

	if (allCmds || keys.contains(LOOPBACK)) {
	    makeSetCommand(cmds, m_name, LOOPBACK, "loopback");
	}

	if (allCmds || keys.contains(PCM)) {
	    makeSetCommand(cmds, m_name, PCM, "pcm");
	}

	if (allCmds || keys.contains(SIGNALING)) {
	    String sig = (String) get(SIGNALING);
	    // No command is made when signaling is unset or "none".
	    if (sig != null && !sig.equals(SIG_NONE)) {
		StringBuffer buf = new StringBuffer("set ");
		buf.append(m_name);
		buf.append(" signaling ");
		// Values are matched by substring, in this order: any value that contains "fxs" sends fxs,
		// then any that contains "wink" sends wink, and every other value sends immediate. For
		// example "em", "loop" or "trunk" all give "set <name> signaling immediate".
		if (sig.indexOf(SIG_FXS) > -1) {
		    buf.append(SIG_FXS);
		} else if (sig.indexOf(SIG_WINK) > -1) {
		    buf.append(SIG_WINK);
		} else {
		    buf.append(SIG_IMMEDIATE);
		}
		cmds.addElement(new String(buf));
	    }
	}

	// The result is true only if this call added at least one command to cmds.
	return cmds.size() > start;
    }

    // Check for at least one channel group with #channels > 0
    boolean checkForChannels()
    {
	// Does groups table exist yet?
	LEGroups groups = (LEGroups) get(GROUPS);
	// A groups table that is missing or empty counts as having no channels.
	if (groups == null || groups.size() == 0) {
	    return false;
	}

	// Does groups table have 1 group with fields != ""?
	boolean found = false;
	LEVector keys = groups.getKeys();
	int len = keys.size();
	// The loop stops at the first group whose channels value is non-null and not empty.
	for (int i = 0; !found && i < len; i++) {
	    String key = (String) keys.elementAt(i);
	    LEGroup group = (LEGroup) groups.get(key);
	    String channels = (String) group.get(LEGroup.CHANNELS);
	    if (channels != null && channels.length() > 0) {
		found = true;
	    }
	}
	return found;
    }

    String m_name;

    // set when the generated commands must be followed by a reboot
    boolean m_reboot;

    /**
     * Cache for GetAllPossibleKeys, shared by every instance and built on the first call.
     */
    static String[] s_keys = null;
}
