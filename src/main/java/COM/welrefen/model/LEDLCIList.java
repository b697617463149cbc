package COM.welrefen.model;

import COM.welrefen.util.LEVector;

/**
 * LEDLCIList manages a "set <name> dlci value1 value2 ..." command
 * string built from the entries of an LEOrderedList.
 * @see LEOrderedList
 * @see LEConfig
 */
public class LEDLCIList extends LEOrderedList
{
   // Instance data
   String m_name;

   public LEDLCIList (LEPortMaster pm, String name) {
      super(pm);
      m_name = name;
   }

   public Object clone() {
      // Create copy
      LEDLCIList config = new LEDLCIList(m_pm,m_name);
      copyTo(config);
      return config;
   }

   /**
    * Generate commands required to recreate portion of configuration.
    *
    * @param keys- LEVector containing keys to create;
    *     if null, all keys created
    * @param cmds- LEVector in which to place commands
    * @return true if commands generated
    */
   boolean generateCommands (LEVector keys, LEVector cmds) {
      int len = length();
      // A non-null keys forces the command even when the list is empty, which gives a bare "set
      // <name> dlci". With null keys and an empty list, nothing is emitted.
      if (keys != null || len > 0) {
         // "set <name> dlci <value> <value> ..."
         StringBuffer buf = new StringBuffer("set");
         buf.append(" ").append(m_name).append(" ");
         buf.append("dlci");
         for (int i=0; i<len; i++) {
            // Every element is expected to be a String. For example, the elements "16" and "17"
            // give "set <name> dlci 16 17".
            buf.append(" ").append((String)get(i));
         }
         cmds.addElement(new String(buf));
         return true;
      }
      return false;
   }
}
