/*
 * Runs PMDial as a separate process for each call, pointed at s_standIn's port through pm.port,
 * and checks its output, its exit code and the commands s_standIn received. Commands are looked at
 * only from the count taken before the call, so commands from earlier tests do not matter.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Jobs J1, J2 and J3: pmdial run as a user runs it, against the stand-in.
 */
public class PMDialTest extends StandInTest
{
	/**
	 * Exit code of the last pmdial run.
	 */
	int m_exit;

	/**
	 * Runs pmdial in its own JVM and returns what it printed; it must end by itself.
	 */
	String pmdial(String... args) throws Exception
	{
		// Each run gets an empty directory as user.home.
		File home = Files.createTempDirectory("pmdial").toFile();
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java",
			"-Dpm.port=" + s_standIn.getPort(), "-Duser.home=" + home,
			"-cp", System.getProperty("java.class.path"), "PMDial"));
		cmd.addAll(Arrays.asList(args));
		// Standard error is merged into the output, so error text is part of the returned string.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// A pmdial that does not end fails the test after 60 seconds instead of hanging it.
		assertTrue("pmdial did not end", p.waitFor(60, TimeUnit.SECONDS));
		m_exit = p.exitValue();
		return new String(p.getInputStream().readAllBytes());
	}

	List<String> commandsSince(int count)
	{
		List<String> all = s_standIn.getCommands();
		// A subList view in which position 0 is the first command sent after count was taken.
		return all.subList(count, all.size());
	}

	@Test
	public void dialsLocationAndPrintsTheAnswer() throws Exception
	{
		int before = s_standIn.getCommands().size();
		String out = pmdial("localhost", "secret", "-v", "office");
		assertEquals(0, m_exit);
		assertTrue(out, out.contains("Dialing location office at 5551234"));
		assertTrue(commandsSince(before).contains("dial office"));
	}

	@Test
	public void idleTimeoutIsSetForTheCallAndSetBack() throws Exception
	{
		int before = s_standIn.getCommands().size();
		pmdial("localhost", "secret", "-t", "5", "office");
		List<String> cmds = commandsSince(before);
		// The idle time is set and saved before the dial, then set back to the location's earlier
		// 10 minutes and saved again, in exactly this order.
		int set = cmds.indexOf("set location office idle 5 minutes");
		assertTrue(cmds.toString(), set >= 0);
		assertEquals(Arrays.asList("set location office idle 5 minutes", "save location office",
			"dial office", "set location office idle 10 minutes", "save location office"),
			cmds.subList(set, set + 5));
	}

	@Test
	public void idleTimeoutIsSetBackWhenTheDialFails() throws Exception
	{
		int before = s_standIn.getCommands().size();
		String out = pmdial("localhost", "secret", "-t", "5", "isp");
		assertTrue(out, out.startsWith("Error in dialing location isp : "));
		List<String> cmds = commandsSince(before);
		// The next-to-last command resets isp to its earlier idle of 0 minutes, which must happen
		// even though the dial failed.
		assertEquals(cmds.toString(), "set location isp idle 0 minutes", cmds.get(cmds.size() - 2));
	}

	@Test
	public void unknownLocationIsReported() throws Exception
	{
		String out = pmdial("localhost", "secret", "nowhere");
		assertTrue(out, out.startsWith("Error in dialing location nowhere : "));
		// The reason after the colon must not be empty.
		assertTrue(out, out.length() > "Error in dialing location nowhere : \n".length());
	}

	@Test
	public void usageHelpAndVersion() throws Exception
	{
		assertEquals("Usage: pmdial <host> <password> [-u <user>] [-v] [-t <minutes>] <location_name>",
			pmdial("localhost").trim());
		assertEquals("pmdial 4.0", pmdial("-version").trim());
		String help = pmdial("-help");
		assertTrue(help, help.contains("<password> : ") && help.contains("<location_name> : "));
	}

	@Test
	public void refusedLoginIsOneLineAndFails() throws Exception
	{
		String out = pmdial("localhost", "wrong", "office");
		assertTrue(m_exit != 0);
		assertEquals(out, 1, out.trim().split("\n").length);
	}
}
