/*
 * Table of async ports whose entries createConfig builds as LEAsyncPort objects named by their
 * key; clone copies entries into a fresh table.
 */
package COM.welrefen.model;

/**
 * The LETable for async ports.
 */

public class LEAsyncPorts extends LETable {
  public LEAsyncPorts(LEPortMaster pm) {
    super(pm);
  }
  
  public Object clone() {
    LEAsyncPorts ports = new LEAsyncPorts(m_pm);
    copyTo(ports);
    return ports;
  }
  
  LEConfig createConfig(String key) {
    return new LEAsyncPort(m_pm, key);
  }
}
