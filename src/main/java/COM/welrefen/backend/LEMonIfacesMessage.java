package COM.welrefen.backend;

/**
 * One entry of the interfaces entity, from a monitor message.
 */
public class LEMonIfacesMessage extends LEEntityMessage
{
  public LEMonIfacesMessage( int requestID, String name )
  {
    super( requestID, name );
  }

  public void setAttribute( int attribute, String value )
  {
    m_attributes.put( Integer.valueOf(attribute), value );
  }
}
