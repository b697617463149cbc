package COM.welrefen.model;

import COM.welrefen.backend.LEPMCommand;
import COM.welrefen.util.LEVector;

/**
 * Container class for database entries of users dialing back into the
 * PortMaster for remote authentication.
 *
 * @see LETable
 */
public class LEDBLoginUsers extends LETable
{
   /**
    * Default constructor
    */
   public LEDBLoginUsers (LEPortMaster pm) {
      super(pm);
   }

   /**
    * Creates a clone of this LEDBLoginUsers instance
    */
   public Object clone() {
      // Create copy
      LEDBLoginUsers config = new LEDBLoginUsers(m_pm);
      // The clone is built through the constructor and then filled by copyTo, so it shares the
      // same PortMaster and gets its own copy of the table.
      copyTo(config);
      return config;
   }

   /**
    * Add a new dial-back user table entry to the PortMaster.
    *
    * @param name set to the database table name
    * @param phone set to the phone number or name entry
    * @return LEVector contains an LEPMCommand instance describing
    *    the error if something goes wrong; null otherwise.
    */
   public LEVector add (String name, String phone) {
      // Add table
      LEVector errors = null;
      // Each PortMaster command runs only if the one before it succeeded, and ret always holds the
      // result of the last command run. On failure the returned vector holds exactly that first
      // failing result.
      String cmd = makeAddCommand("user",name);
      LEPMCommand ret = m_pm.execute(cmd);

      if (ret.getStatus()) {
         // Set dialback key to phone number
         cmd = makeSetCommand("user",name,"dialback",phone);
         ret = m_pm.execute(cmd);
      }

      if (ret.getStatus()) {
         // Save to storage
         ret = m_pm.execute(SAVE_ALL);
         // The table is re-read whenever the save was attempted, whether or not the save
         // succeeded.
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
    * Removes a login user table entry from the PortMaster.
    *
    * @param name set to the name of the database table to delete
    * @return LEVector contains an LEPMCommand instance describing
    *    the error if something goes wrong; null otherwise.
    */
   public LEVector delete (String name) {
      // Delete table and database entry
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
    * LEDBLoginUser instance.
    *
    * @param key set to the username key
    */
   LEConfig createConfig (String key) {
      return new LEDBLoginUser(m_pm,key);
   }

   /**
    * Retrieves each of the commands needed to recreate the given
    * LEDBLoginUser table entry.
    *
    * @param child the LEDBLoginUser instance to scan
    * @param cmds the LEVector in which to place the LEConfig
    *    list of "key value" command strings.
    */
   boolean getChildCommands (LEConfig child, LEVector cmds) {
      // Generate add command
      LEDBLoginUser user = ((LEDBLoginUser)child);
      // The "add user <name>" command must come before the entry's own commands, because those
      // commands refer to an entry that has to exist first. This method always returns true.
      StringBuffer buf = new StringBuffer("add ");
      buf.append("user").append(" ");
      buf.append(user.getName());
      cmds.addElement(new String(buf));

      // Generate remaining commands
      child.getAllCommands(cmds);

      return true;
   }
}
