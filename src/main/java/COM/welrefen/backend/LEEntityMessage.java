package COM.welrefen.backend;

import java.util.Hashtable;

/**
 * An abstract class for LivPM entity-specific messages (or tables).
 */

public abstract class LEEntityMessage
{
  int    m_requestID;
  String m_name;
  /**
   * The constructor does not set it, so it stays 0 until setTimestamp is called.
   */
  long   m_time;
  /**
   * The attribute values kept by setAttribute, by attribute code.
   */
  Hashtable m_attributes = new Hashtable();

  public LEEntityMessage( int requestID, String name )
  {
    m_requestID = requestID;
    m_name = name;
  }

  public int getRequestID()
  {
    return( m_requestID );
  }

  public String getName()
  {
    return( m_name );
  }

  public long getTimestamp()
  {
    return( m_time );
  }

  public void setTimestamp( long time )
  {
    m_time = time;
  }

  /**
   * The value kept for the attribute code, or null.
   */
  public String getAttribute( int attribute )
  {
    return( (String) m_attributes.get( Integer.valueOf(attribute) ) );
  }

  /**
   * Takes one attribute code with its value as a string.
   */
  public abstract void setAttribute( int attribute, String value );
}
