package COM.welrefen.model;

import COM.welrefen.backend.LEDSSPortMaster;
import COM.welrefen.backend.LEPMEntity;
import COM.welrefen.util.LEDebug;
import COM.welrefen.util.LEVector;

/**
 * Utility class to determine if a running task is already initialized and does
 * not send the command again. Does not send a kill command until no one is using
 * the task that was requested
 */
public class LEDebugFacility 
{
   /**
    * Entity debugs get one PortMaster request per (entity, debug) pair, shared through a use
    * count. Hex debugs are OR-ed into one mask that is served by a single request.
    */
   LEDSSPortMaster m_dss;
   LEVector        m_settings = new LEVector();
   LEVector        m_hex = new LEVector();
   int             m_mask;
   long            m_hexRequest;

   public LEDebugFacility( LEDSSPortMaster dss ) {
      m_dss = dss;
   }

   /**
    * Starts the debug
    */
   public synchronized boolean startDebug( int entity, int debug ) {
      // LEPMEntity.DEBUG is the hex debug entity; its settings are combined into a mask
      if ( entity == LEPMEntity.DEBUG ) {
         return startHexDebug( debug );
      } else {
         return startEntityDebug(entity, debug);
      }         
   }
   
   /**
    * Ends the debug
    */
   public synchronized void stopDebug( int entity, int debug) {
      if ( entity == LEPMEntity.DEBUG ) {
         stopHexDebug( debug );
      } else {
         stopEntityDebug(entity, debug);        
      }         
   }

   
   boolean startHexDebug( int hex ) {
      int old_mask = m_mask;
      m_mask |= hex;
      // One element is kept per start call, including duplicates, so that a stop for one caller
      // leaves the other callers' bits set.
      m_hex.addElement( new Integer( hex ) );
	
      // If every requested bit is already set, no new request is needed. For example, a mask of
      // 0x3 plus a start of 0x1 leaves the mask unchanged.
      if ( m_mask == old_mask ) {
	  return true;
      }         
      // A start that fails is not kept, so later mask rebuilds do not ask for its bits again.
      boolean success = resetHexDebug();
      if ( !success )
         m_hex.removeElement( new Integer( hex ) );
      return success;
   }

   boolean startEntityDebug( int entity, int debug ) {
      boolean success = true;
      LEDebugSetting setting = getSetting(entity, debug);
      
      if ( setting == null ) {
	 try {
	    long request = m_dss.debug( entity, debug );
	    setting = new LEDebugSetting(entity,debug,request);
	    m_settings.addElement(setting);
	 } catch( Exception e ) {
	    success = false;
	    LEDebug.getLog().logln( 20, e );
	 }
      } else {
	 setting.increment();
      }
      return success;
   }

   void stopHexDebug( int  hex ) {
      m_hex.removeElement( new Integer( hex ) );

      // The mask is rebuilt by OR-ing the elements that remain, so a bit stays set while any
      // remaining start still contains it.
      int mask = 0;
      for( int i = 0, len = m_hex.size(); i < len; i++ ) {
      	Integer val = (Integer) m_hex.elementAt( i );
      	mask |= val.intValue();
      }
      if ( m_mask == mask ) {
      	return;
      }         

      m_mask = mask;
      resetHexDebug();
   }
   
   void stopEntityDebug( int entity, int debug ) {
      LEDebugSetting setting = getSetting(entity, debug);
      if ( setting == null ) {
         return;
      }
      
      // The pair is forgotten before killDebug runs, so it is gone even if the kill throws.
      if ( setting.decrement() == 0 ) {
         m_settings.removeElement(setting);
         try {
            m_dss.killDebug(setting.getRequestID());
         } catch( Exception e ) {
            LEDebug.getLog().logln( 20, e );
         }
      }
   }

   boolean resetHexDebug() {
      // The old request is killed before the combined mask is requested again, so at most one hex
      // request is active.
      if ( m_hexRequest > 0 ) {
	 try {
	    m_dss.killDebug( m_hexRequest );
	 } catch ( Exception e ) {
	    LEDebug.getLog().logln( 20, e );
	 }
	 m_hexRequest = 0;
      }
      if ( m_mask > 0 ) {
	 try {
	    m_hexRequest = 
	       m_dss.debug( LEPMEntity.DEBUG, m_mask );
	 } catch ( Exception e ) {
	    LEDebug.getLog().logln( 20, e );
	    // If the new request fails, the mask is reset to 0, and later starts and stops are
	    // measured from that value.
	    m_mask = 0;
	    return false;
	 }	 
      }
      return true;
   }

   LEDebugSetting getSetting(int entity, int debug) {
      LEDebugSetting setting = null;
      
      for ( int i = 0, len = m_settings.size(); setting == null && i < len; i++ ) {
         setting = (LEDebugSetting)m_settings.elementAt(i);
         if ( ! setting.matches(entity, debug) ) {
            setting = null;
         }            
      }
      return setting;
   }
}
