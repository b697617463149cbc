package COM.welrefen.model;

public class LEEthernets extends LETable
{
   public LEEthernets( LEPortMaster pm ) {
      super( pm );
   }

   public Object clone() {
      // Create copy
      LEEthernets config = new LEEthernets( m_pm );
      copyTo( config );
      return config;
   }

   /**
    * Implementation of the LETable superclass to generate an
    * LEEthernet instance.
    *
    * @param key set to the device key
    */
   LEConfig createConfig( String key ) {
      // Each key in the table becomes an LEEthernet whose name is that key.
      return new LEEthernet( m_pm, key );
   }
}
