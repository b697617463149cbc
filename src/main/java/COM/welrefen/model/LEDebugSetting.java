/*
 * Tracks one running debug request for an entity and debug pair, with a user count, so the request
 * is killed only after the last user stops.
 */
package COM.welrefen.model;

/**
 * Class to keep track of equiries and how many entities wanted the task 
 */
public class LEDebugSetting 
{
   int     m_entity;
   int     m_debug;
   long    m_request;
   int     m_count;

   public LEDebugSetting( int entity, int debug, long request ) {
      m_entity = entity;
      m_debug = debug;
      m_request = request;
      // The creator counts as the first user.
      m_count = 1;
   }

   public boolean matches( int entity, int debug ) {
      if ( m_entity == entity &&
	           m_debug == debug ) {
	     return true;
      }
      return false;
   }
   
   public long getRequestID() {
      return m_request;
   }
   
   public void increment() {
      m_count++;
   }

   /**
    * Returns the count after decrementing; zero means no users remain.
    */
   public int decrement() {
      return --m_count;
   }   
}
