/*
 * Parses one user record of the older protocol into LEUsers and finds it under logindialback,
 * keyed by user name; the telephone is kept as written and the idle value gains the unit seconds.
 */
package COM.welrefen.model;

import static org.junit.Assert.assertEquals;

import COM.welrefen.util.LETokenizer;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * User records of the older list protocol.
 */
public class LEPMOldParserTest
{
	@Test
	public void dialBackLoginUserReadsItsHexOptionsWord()
	{
		LEUsers users = new LEUsers(null);
		LEPMOldParser.ParseUser(users, new LETokenizer(new ByteArrayInputStream(
			"erin USERBACK 0 0 0 5551234 0 \"\" 8000 45 0".getBytes())));
		LEConfig erin = (LEConfig)((LEConfig)users.get("logindialback")).get("erin");
		assertEquals("5551234", erin.get("telephone"));
		assertEquals("45 seconds", erin.get("idle"));
	}
}
