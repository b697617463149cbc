package COM.welrefen.backend;

/**
 * One entry of the sessions entity, from a monitor message.
 */
public class LEMonSessionsMessage extends LEEntityMessage
{
  public LEMonSessionsMessage( int requestID, String name )
  {
    super( requestID, name );
  }

  public void setAttribute( int attribute, String value )
  {
    m_attributes.put( Integer.valueOf(attribute), value );
  }
}
