/*
 * Holds the request ID, timestamp and text of one debug message, which LEDebugFactory fills from
 * an async message's host data.
 */
package COM.welrefen.backend;

public class LEDebugMessage
{
  int    m_requestID;
  long   m_time;
  String m_data;

  public LEDebugMessage( int requestID, long time, String data )
  {
    m_requestID = requestID;
    m_time      = time;
    m_data      = data;
  }

  public int getRequestID()
  {
    return( m_requestID );
  }

  public String getData()
  {
    return( m_data );
  }

  public long getTimestamp()
  {
    return( m_time );
  }
}
