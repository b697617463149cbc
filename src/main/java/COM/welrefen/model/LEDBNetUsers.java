package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

/**
 * Container class for database entries of users dialing back into the
 * PortMaster for remote authentication.
 *
 * @see LETable
 */
public class LEDBNetUsers extends LETable
{
   /**
    * Default constructor
    */
   public LEDBNetUsers (LEPortMaster pm) {
      super(pm);
   }

   /**
    * Creates a clone of this LEDBNetUsers instance
    */
   public Object clone() {
      // Create copy
      LEDBNetUsers config = new LEDBNetUsers(m_pm);
      copyTo(config);
      return config;
   }

   /**
    * Add a new dial-back network user table entry to the PortMaster.
    *
    * @param name set to the database table name
    * @param location set to the phone number or name entry
    * @return LEVector contains an LEPMCommand instance describing
    *    the error if something goes wrong; null otherwise.
    */
   public LEVector add (String name, String location) {
      // Add table
      LEVector errors = null;
      // Each command runs only if the one before it succeeded, and ret keeps the result of the
      // last command run. On failure the returned vector holds that first failing result.
      String cmd = makeAddCommand("netuser",name);
      LEPMCommand ret = m_pm.execute(cmd);

      if (ret.getStatus()) {
         // Set dialback key to phone number
         cmd = makeSetCommand("user",name,LEDBNetUser.DIALBACK,location);
         ret = m_pm.execute(cmd);
      }

      if (ret.getStatus()) {
         // Save to storage
         ret = m_pm.execute(SAVE_ALL);
         // The table is re-read whenever the save was attempted, regardless of the save's outcome.
         refresh();
      }

      if (!ret.getStatus()) {
         // Save errors
         errors = new LEVector();
         errors.addElement(ret);
      }

      return errors;
   }

   /**
    * Removes a network user table entry from the PortMaster.
    *
    * @param name set to the name of the database table to delete
    * @return LEVector contains an LEPMCommand instance describing
    *    the error if something goes wrong; null otherwise.
    */
   public LEVector delete (String name) {
      // Delete table
      LEVector errors = null;
      String cmd = makeDeleteCommand("user", name);
      LEPMCommand ret = m_pm.execute(cmd);

      if (ret.getStatus()) {
         // Remove from list
         remove(name);

         // Save to storage
         ret = m_pm.execute(SAVE_ALL);
         if (!ret.getStatus()) {
            refresh();
         }
      }

      if (!ret.getStatus()) {
         errors = new LEVector();
         errors.addElement(ret);
      }
      return errors;
   }

   /**
    * Implementation of the LETable superclass to generate an
    * LEDBNetUser instance.
    *
    * @param key set to the username key
    */
   LEConfig createConfig (String key) {
      return new LEDBNetUser(m_pm,key);
   }

   /**
    * Retrieves each of the commands needed to recreate the given
    * LEDBNetUser table entry.
    *
    * @param child the LEDBNetUser instance to scan
    * @param cmds the LEVector in which to place the LEConfig
    *    list of "key value" command strings.
    */
   boolean getChildCommands (LEConfig child, LEVector cmds) {
      // Generate add command
      LEDBNetUser user = ((LEDBNetUser)child);
      // The "add netuser <name>" command must precede the entry's remaining commands, which refer
      // to that entry. This method always returns true.
      StringBuffer buf = new StringBuffer("add ");
      buf.append("netuser").append(" ");
      buf.append(user.getName());
      cmds.addElement(new String(buf));

      // Generate remaining commands
      child.getAllCommands(cmds);

      return true;
   }
}
