package COM.welrefen.backend;

/**
 * One entry of the syslog entity, from a monitor message.
 */
public class LEMonSyslogMessage extends LEEntityMessage
{
  public LEMonSyslogMessage( int requestID, String name )
  {
    super( requestID, name );
  }

  public void setAttribute( int attribute, String value )
  {
    m_attributes.put( Integer.valueOf(attribute), value );
  }
}
