/*
 * Base of a tree of observable config nodes, each holding keyed values that are either strings or
 * nested configs. set stores a value, records its key as a pending change and notifies observers
 * with the key. setField stores a value without recording it and refuses keys that have pending
 * changes. getChanges and getCommands ask the subclass's generateCommands for commands covering
 * pending or all keys, recurse into nested configs in sorted key order, and append a save command
 * if anything was produced. saveChanges then runs those commands through the port master and
 * gathers the failed results.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEAlphaNumericCompare;
import COM.welrefen.util.LEObservable;
import COM.welrefen.util.LEVector;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base class for a config object.
 */

public class LEConfig extends LEObservable implements Cloneable {
  public static final String BLANK = "";
  public static final String DISABLE = "disable";
  public static final String ENABLE = "enable";
  public static final String FALSE = "false";
  public static final String OFF = "off";
  public static final String ON = "on";
  public static final String SPACE = " ";
  public static final String TRUE = "true";
  
  public static final String ADD = "add ";
  public static final String DELETE = "delete ";
  public static final String REBOOT = "reboot";
  public static final String SAVE_ALL = "save all";
  public static final String SET = "set ";
  public static final String VERSION = "version";

  LEPortMaster m_pm;

  /**
   * Maps each key to a String value or a nested LEConfig; only String values turn into commands
   * through makeCommand.
   */
  Hashtable m_fields = new Hashtable();

  /**
   * Keys assigned through set since the last change generation, each listed once. The field is
   * null until the first set and is reset to null once commands are generated.
   */
  LEVector m_changes;

  LEDataSpec m_spec;

  /**
   * Parent config, set whenever this node is stored by set or created by getConfig; refresh
   * requests travel up through it.
   */
  LEConfig m_owner;

  public LEConfig(LEPortMaster pm) {
    m_pm = pm;
  }

  public Object clone() {
    LEConfig config = new LEConfig(m_pm);
    copyTo(config);
    return config;
  }

  /**
   * Nested configs are copied into the target's own child from getConfig, which creates it there
   * if absent, so no node is shared. Plain values go through set, so every copied key counts as a
   * pending change on the target.
   */
  public void copyTo(LEConfig config) {
    LEVector keys = getKeys();
    for (int i = 0, len = keys.size(); i < len; ++i) {
      String key = (String)keys.elementAt(i);
      Object obj = get(key);
      if (obj instanceof LEConfig) {
	LEConfig new_config = config.getConfig(key);
	((LEConfig)obj).copyTo(new_config);
      }
      else {
	config.set(key, obj);
      }
    }
  }

  /**
   * Mirror of copyTo: pulls keys from config into this node, creating children here as needed, and
   * records each plain value as a change.
   */
  public void cloneFrom(LEConfig config) {
    LEVector keys = config.getKeys();
    for (int i = 0, len = keys.size(); i < len; ++i) {
      String key = (String)keys.elementAt(i);
      Object obj = config.get(key);
      if (obj instanceof LEConfig) {
	LEConfig new_config = getConfig(key);
	new_config.cloneFrom((LEConfig)obj);
      }
      else {
	set(key, obj);
      }
    }
  }

  /**
   * Builds a fresh list on each call, sorted by LEAlphaNumericCompare, which fixes the order in
   * which children are visited and copied.
   */
  public LEVector getKeys() {
    LEVector keys = new LEVector();
    for (Enumeration e = m_fields.keys(); e.hasMoreElements(); ) {
      keys.addElement((String)e.nextElement());
    }
    keys.quickSort(LEAlphaNumericCompare.GetCompareObject());
    return keys;
  }

  public LEPortMaster getPortMaster() {
    return m_pm;
  }
  
  public LEConfig getOwner() {
    return m_owner;
  }

  public boolean requiresReboot(String key) {
    return false;
  }

  public Object get(String key) {
    return m_fields.get(key);
  }

  /**
   * save all is added after every generated command and only when at least one was generated, so
   * an unchanged tree yields an empty list.
   */
  public boolean getChanges(LEVector cmds) {
    boolean gen = getChangedCommands(cmds);
    if (gen) cmds.addElement(SAVE_ALL);
    return gen;
  }
  
  public boolean getCommands(LEVector cmds) {
    boolean gen = getAllCommands(cmds);
    if (gen) cmds.addElement(SAVE_ALL);
    return gen;
  }
  
  /**
   * Sets the value of a field.  Tracks changes, marks the
   * data model as changed and generates a change notification.
   *
   * The value of the change notification will be the key.
   *
   * @param key the key for the field
   * @param value the new value for the field
   */
  
  public void set(String key, Object value) {
    if (m_changes == null) {
      m_changes = new LEVector();
    }
    // addUnique keeps one entry per key, so setting the same key twice generates its command once,
    // with the latest value. The key is recorded even when the new value equals the old one.
    m_changes.addUnique(key);
    m_fields.put(key, value);
    if (value instanceof LEConfig) {
      ((LEConfig)value).setOwner(this);
    }
    setChanged();
    notifyObservers(key);
  }

  public void setPortMaster(LEPortMaster pm) {
    m_pm = pm;
    LEVector keys = getKeys();
    for (int i = 0, len = keys.size(); i < len; ++i) {
      String key = (String)keys.elementAt(i);
      Object obj = get(key);
      if (obj instanceof LEConfig) {
	((LEConfig)obj).setPortMaster(pm);
      }
    }
  }
  
  public void setOwner(LEConfig owner) {
    m_owner = owner;
  }
  
  public void refresh() {
    refresh(this);
  }
  
  public LEVector saveChanges() {
    return saveChanges(true);
  }
  
  /**
   * Returns null both when nothing changed and when every command succeeded; otherwise it returns
   * the failed LEPMCommand results in order. Pending changes are cleared during generation, before
   * any command runs, so keys whose commands failed are not resent by a later call.
   */
  public LEVector saveChanges(boolean reboot) {
    LEVector errors = null;
    LEVector cmds = new LEVector();
    if (!getChanges(cmds)) {
      return errors;
    }
    int len = cmds.size();
    for (int i = 0; i < len; ++i) {
      String cmd = (String)cmds.elementAt(i);
      // With reboot false, commands flagged by LEPMCommand.IsReboot are skipped and never
      // reported.
      if (LEPMCommand.IsReboot(cmd) && ! reboot) continue;
      LEPMCommand ret = m_pm.execute(cmd);
      if (!ret.getStatus()) {
	if (errors == null) {
	  errors = new LEVector();
	}
	errors.addElement(ret);
      }
    }
    return errors;
  }
  
  public void setSpec(LEDataSpec spec) {
    m_spec = spec;
  }
  
  public String getDescription() {
    String des = BLANK;
    if (m_spec != null) {
      des = m_spec.getDescription();
    }
    return des;
  }
  
  public LEDataSpec getSpec() {
    return m_spec;
  }
  
  public LEDataSpec getSpecFor(String key) {
    LEDataSpec spec = null;
    if (m_spec != null) {
      spec = m_spec.getSpecFor(key);
    }
    return spec;
  }
  
  public String getDescriptionFor(String key) {
    String des = BLANK;
    LEDataSpec spec = getSpecFor(key);
    if (spec != null) {
      des = spec.getDescription();
    }
    return des;
  }
  
  public String getTypeFor(String key) {
    String type = BLANK;
    LEDataSpec spec = getSpecFor(key);
    if (spec != null) {
      type = spec.getType();
    }
    return type;
  }
  
  public Object getAttributeFor(String key, String attr_name) {
    Object attr = null;
    LEDataSpec spec = getSpecFor(key);
    if (spec != null) {
      attr = spec.getAttribute(attr_name);
    }
    return attr;
  }
  
  public boolean hasDependencies(String key) {
    boolean dep = false;
    LEDataSpec spec = getSpecFor(key);
    if (spec != null) {
      dep = spec.hasDependencies();
    }
    return dep;
  }
  
  /**
   * Passes the request up through each owner; a node without an owner ends the chain and does
   * nothing.
   */
  void refresh(LEConfig config) {
    if (m_owner != null) {
      m_owner.refresh(this);
    }
  }
  
  /**
   * Commands for this node's own pending keys come before those of its children, which are visited
   * in sorted key order.
   */
  boolean getChangedCommands(LEVector cmds) {
    if (cmds == null) return false;
    boolean gen = false;
    if (m_changes != null) {
      gen = generateCommands(m_changes, cmds);
      m_changes.removeAllElements();
      // Dropping the list opens every key to setField updates again.
      m_changes = null;
    }
    LEVector children = getChildren();
    if (children != null) {
      for (int i = 0, len = children.size(); i < len; ++i) {
	gen |= getChildChanges((LEConfig)children.elementAt(i), cmds);
      }
    }
    return gen;
  }
  
  boolean getAllCommands(LEVector cmds) {
    if (cmds == null) return false;
    // A null key list tells generateCommands to emit every command it knows.
    boolean gen = generateCommands(null, cmds);
    LEVector children = getChildren();
    if (children != null) {
      for (int i = 0, len = children.size(); i < len; ++i) {
	gen |= getChildCommands((LEConfig)children.elementAt(i), cmds);
      }
    }
    return gen;
  }

  boolean getChildChanges(LEConfig child, LEVector cmds) {
    return child.getChangedCommands(cmds);
  }
  
  boolean getChildCommands(LEConfig child, LEVector cmds) {
    return child.getAllCommands(cmds);
  }
  
  /**
   * Returns null rather than an empty list when no value is a nested config.
   */
  LEVector getChildren() {
    LEVector children = null;
    LEVector keys = getKeys();
    for (int i = 0, len = keys.size(); i < len; ++i) {
      Object obj = get((String)keys.elementAt(i));
      if (obj instanceof LEConfig) {
	if (children == null) {
	  children = new LEVector();
	}
	children.addElement(obj);
      }
    }
    return children;
  }
  
  boolean generateCommands(LEVector keys, LEVector cmds) {
    // Subclasses override this to generate their commands
    return false;
  }

  void setField(String key, Object value) {
    // A key with a pending change keeps its local value, so an incoming field update cannot
    // overwrite it before it is sent.
    if (m_changes != null && m_changes.contains(key)) {
      // Don't change fields that are changing!
      return;
    }
    m_fields.put(key, value);
    setChanged();
    notifyObservers(key);
  }
  
  /**
   * Returns the existing nested config for key, or builds one with createConfig, attaches the
   * key's spec and this owner, and stores it via setField so that creating it is not a pending
   * change.
   */
  LEConfig getConfig(String key) {
    Object obj = m_fields.get(key);
    if (obj instanceof LEConfig) {
      return (LEConfig)obj;
    }
    LEConfig config = createConfig(key);
    config.setSpec(getSpecFor(key));
    config.setOwner(this);
    setField(key, config);
    return config;
  }

  LEConfig createConfig(String key) {
    return new LEConfig(m_pm);
  }
  
  boolean makeAddCommand(LEVector cmds, String name, String key, String tag) {
    return makeCommand(ADD, cmds, name, key, tag);
  }
  boolean makeDeleteCommand(LEVector cmds, String name, String key, String tag) {
    return makeCommand(DELETE, cmds, name, key, tag);
  }
  boolean makeSetCommand(LEVector cmds, String name, String key, String tag) {
    return makeCommand(SET, cmds, name, key, tag);
  }
  
  /**
   * Appends '<cmd><name> <tag> <value>' when the value is a String; for example SET, name S1, tag
   * mtu and value 1500 give 'set S1 mtu 1500'. A null name or tag is left out, and a null or
   * nested value adds nothing and returns false.
   */
  boolean makeCommand(String cmd, LEVector cmds, String name, String key, String tag) {
    boolean gen = false;
    Object value = get(key);
    if (value instanceof String) {
      StringBuffer buf = new StringBuffer(cmd);
      if (name != null) {
	buf.append(name);
	buf.append(SPACE);
      }
      if (tag != null) {
	buf.append(tag);
	buf.append(SPACE);
      }
      buf.append((String)value);
      cmds.addElement(new String(buf));
      gen = true;
    }
    return gen;
  }

  /**
   * Only the exact string on enables a direction. Both on gives the tag followed by on, one on
   * gives broadcast or listen, and neither gives off. A command is always appended and true is
   * returned.
   */
  boolean makeRIPCommand(LEVector cmds, String name, String tag,
			 String broadcast, String listen) {
    boolean broad = false;
    boolean list = false;
    if (broadcast != null && broadcast.equals(ON)) broad = true;
    if (listen != null && listen.equals(ON)) list = true;
    
    StringBuffer buf = new StringBuffer(SET);
    if (name != null) {
      buf.append(name);
      buf.append(SPACE);
    }
    buf.append(tag);
    buf.append(SPACE);
    if (broad && list) buf.append(ON);
    else if (broad) buf.append("broadcast");
    else if (list) buf.append("listen");
    else buf.append(OFF);
    cmds.addElement(new String(buf));
    return true;
  }
  
  boolean makeServiceCommand(LEVector cmds, String name, String key, String tag) {
    if (key == null) return false;
    // The cast throws ClassCastException if the key holds a nested config rather than a String.
    String svc = (String)get(key);
    if (svc == null) return false;
    StringBuffer buf = new StringBuffer(SET);
    if (name != null) {
      buf.append(name);
      buf.append(SPACE);
    }
    if (tag != null) {
      buf.append(tag);
      buf.append(SPACE);
    }
    // Every '@' becomes a space, so 'a@b' is sent as 'a b'.
    buf.append(svc.replace('@', ' '));
    cmds.addElement(new String(buf));
    return true;
  }
  
  void updateSaveStatus(String command, int total, int count) {
    int percent = 0;
    // The check avoids division by zero and leaves the percentage at 0 when total is 0; for
    // example, count 3 of total 12 gives 25.
    if (total > 0) {
      percent = count * 100 / total;
    }
  }

}
