/*
 * Feeds replies through LETokenizer to LEPMEntityParser.Parse, which fills a config and returns
 * whether to ask for more. Here a reply ending in 65535 0 gives false and one ending in 65535 1
 * gives true.
 */
package COM.welrefen.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import COM.welrefen.util.LETokenizer;
import COM.welrefen.util.LEVector;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Entity replies read through the tokenizer, and the key order of a config.
 */
public class LEPMEntityParserTest
{
	static LETokenizer Tok(String body)
	{
		return new LETokenizer(new ByteArrayInputStream(body.getBytes()));
	}

	@Test
	public void syslogReplyFillsFacilitiesAndEndsOnLastChunk()
	{
		LEConfig syslog = new LESyslog(null);
		boolean more = LEPMEntityParser.Parse(LEPortMaster.SYSLOG, syslog,
			Tok("327680 \"\"\n91 \"auth\" 90 \"local 1\"\t327680 \"kern\" 90 \"\" 65535 0"));
		assertFalse(more);
		assertEquals("local 1", syslog.get("auth"));
		assertEquals("", syslog.get("kern"));
	}

	@Test
	public void routesReplyAsksForMoreAndStopsAtEndOfData()
	{
		LEConfig routes = new LERoutes(null);
		assertTrue(LEPMEntityParser.Parse(LEPortMaster.ROUTES, routes,
			Tok("1310720 \"10.1.0.0/16\" 75 \"GW\" 65535 1")));
		// The gateway GW is stored in lower case.
		assertEquals("gw", ((LEConfig)routes.get("10.1.0.0/16")).get("75"));

		// A reply cut short keeps what was read and reports no more data.
		assertFalse(LEPMEntityParser.Parse(LEPortMaster.ROUTES, routes,
			Tok("74 \"10.2.0.0/16\" 75 \"10.0.0.2\" 77 ")));
		assertEquals("10.0.0.2", ((LEConfig)routes.get("10.2.0.0/16")).get("75"));
		assertNull(((LEConfig)routes.get("10.2.0.0/16")).get("77"));
	}

	@Test
	public void keysSortDigitRunsAsNumbers()
	{
		LEConfig config = new LEConfig(null);
		config.setField("S10", "a");
		config.setField("S2", "b");
		config.setField("W1", "c");
		config.setField("S1", "d");
		LEVector keys = config.getKeys();
		// As plain text S10 would sort before S2; comparing 2 with 10 puts S2 first, and W1
		// follows all the S keys.
		assertEquals("[S1, S2, S10, W1]", keys.toString());
	}
}
