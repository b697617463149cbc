/*
 * Creates the per-entity message objects for monitor replies and registers itself once under
 * MONITOR. GetFactory builds the single instance the first time it is called, and the constructor
 * registers that instance with the shared LEAMFactory, so Register only needs to call GetFactory.
 */
package COM.welrefen.backend;

import COM.welrefen.amf.LEAMFactory;

/**
 * Used to generate all monitor entities - sessions, lines, modems...
 */
public class LEMonitorFactory extends LEEntityFactory
{
  // factory types
  public static final String MONITOR = "MONITOR";

  static LEMonitorFactory s_factory = null;

  public static LEAMFactory GetFactory ()
  {
    if (s_factory == null)
      s_factory = new LEMonitorFactory ();

    return s_factory;
  }

  public static void Register()
  {
    GetFactory ();
  }

  LEMonitorFactory()
  {
    LEAMFactory factory = LEAMFactory.GetFactory ();
    factory.register (MONITOR, this);
  }

  /**
   * Maps an entity type code from LEPMEntity to a message class that is then filled by
   * setAttribute. Only five types are handled; any other code, such as PORTS or ALARMS, leaves
   * entity null, which is returned to the caller.
   */
  LEEntityMessage createMessage (int requestId, int type, String name)
  {
    LEEntityMessage entity = null;

    switch (type)
    {
      case LEPMEntity.SESSIONS:
        entity = new LEMonSessionsMessage (requestId, name);
        break;
      case LEPMEntity.LINES:
        entity = new LEMonLinesMessage(requestId, name);
        break;
      case LEPMEntity.MODEMS:
        entity = new LEMonModemsMessage(requestId, name);
        break;
      case LEPMEntity.INTERFACES:
        entity = new LEMonIfacesMessage(requestId, name);
        break;
      case LEPMEntity.SYSLOG:
        entity = new LEMonSyslogMessage(requestId, name);
        break;
    }
    return( entity );
  }
}
