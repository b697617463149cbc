package COM.welrefen.backend;

/**
 * One entry of the lines entity, from a monitor message.
 */
public class LEMonLinesMessage extends LEEntityMessage
{
  public LEMonLinesMessage( int requestID, String name )
  {
    super( requestID, name );
  }

  public void setAttribute( int attribute, String value )
  {
    m_attributes.put( Integer.valueOf(attribute), value );
  }
}
