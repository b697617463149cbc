/*
 * Declares the source a config model draws from: boolean fetches of a config, table, TOC or table
 * entry, and command execution that may throw LEDSSException.
 */
package COM.welrefen.model;

import COM.welrefen.backend.LEDSSException;
import COM.welrefen.backend.LEPMCommand;

/**
 * Abstract config source.
 */

public interface LEConfigFacility {

  public boolean getConfig(String key);
  public boolean getTable(String key);
  public boolean getTOC(String key);
  public boolean getTableEntry(String table, String key);
  
  public LEPMCommand execute(String cmd) throws LEDSSException;
  
}
