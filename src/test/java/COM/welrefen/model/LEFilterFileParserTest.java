/*
 * Writes filter-file text to a temporary file, reads it with readFilters, and writes the parsed
 * filters back with writeFilters so the text can be compared. Parsed rules are reached by filter
 * name, rule table and rule number, and each field is checked by its key. The round trips require
 * the writer to give back every line it read, in the same order and spelling, with comment lines
 * left out.
 */
package COM.welrefen.model;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LEFilterFileParserTest {

	/**
	 * TemporaryFolder gives each test fresh files and deletes them when the test ends.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Files.writeString writes UTF-8 and FileReader uses the platform charset; the ASCII text here
	 * reads the same either way. The reader is closed before the parser is returned.
	 */
	LEFilterFileParser read(String text) throws Exception {
		File file = tmp.newFile();
		Files.writeString(file.toPath(), text);
		LEFilterFileParser parser = new LEFilterFileParser();
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			parser.readFilters(in);
		}
		return parser;
	}

	String write(LEFilterFileParser parser) throws Exception {
		File file = tmp.newFile();
		try (PrintWriter out = new PrintWriter(file)) {
			parser.writeFilters(out);
		}
		// The PrintWriter is closed, and so flushed, before the file is read back.
		return Files.readString(file.toPath());
	}

	/**
	 * Only filter f1 is looked up; rules names the table, such as IP_RULES, and number is the rule
	 * number as text.
	 */
	static LEConfig rule(LEFilterFileParser parser, String rules, String number) {
		LEFilter filter = (LEFilter) parser.getFilters().get("f1");
		return (LEConfig) ((LEConfig) filter.get(rules)).get(number);
	}

	@Test
	public void ipRuleWithoutProtocolReadsAllOptions() throws Exception {
		// Rule 3 has only flags after its addresses and rule 4 has port tests as well; neither
		// names a protocol.
		LEFilterFileParser parser = read("add filter f1\n"
				+ "set filter f1 3 permit 0.0.0.0/0 0.0.0.0/0 log notify\n"
				+ "set filter f1 4 permit 0.0.0.0/0 0.0.0.0/0 src eq 20 dst gt 1023 log\n");
		LEConfig log = rule(parser, LEFilter.IP_RULES, "3");
		assertEquals("on", log.get(LEIPRule.LOG));
		assertEquals("on", log.get(LEIPRule.NOTIFY));
		LEConfig ports = rule(parser, LEFilter.IP_RULES, "4");
		assertEquals("eq", ports.get(LEIPRule.SRC_COMPARE));
		assertEquals("20", ports.get(LEIPRule.SRC_PORT));
		assertEquals("gt", ports.get(LEIPRule.DEST_COMPARE));
		assertEquals("1023", ports.get(LEIPRule.DEST_PORT));
		assertEquals("on", ports.get(LEIPRule.LOG));
	}

	@Test
	public void espAhAndIpipRulesKeepTheirProtocol() throws Exception {
		String rules = "add filter f1\n"
				+ "set filter f1 1 permit 0.0.0.0/0 10.0.0.0/8 esp\n"
				+ "set filter f1 2 permit 0.0.0.0/0 10.0.0.0/8 ah\n"
				+ "set filter f1 3 deny 0.0.0.0/0 0.0.0.0/0 ipip\n";
		assertEquals(rules, write(read(rules)));
	}

	@Test
	public void filterFileRoundTrip() throws Exception {
		String rules = "add filter f1\n"
				+ "set filter f1 1 permit 10.0.0.0/8 0.0.0.0/0 tcp src gt 1023 dst eq 80 established log\n"
				+ "set filter f1 2 permit 0.0.0.0/0 10.0.0.1/32 udp dst eq 53\n"
				+ "set filter f1 3 deny 0.0.0.0/0 0.0.0.0/0 icmp type 8 notify\n"
				+ "set filter f1 4 permit 0.0.0.0/0 0.0.0.0/0 esp\n"
				+ "set filter f1 5 permit 0.0.0.0/0 0.0.0.0/0 src eq 20 dst gt 1023 log notify\n"
				+ "set ipxfilter f1 1 deny srcnet a1 dstsocket eq 451\n"
				+ "set sapfilter f1 1 permit server fs1 socket eq 452\n";
		// The leading comment line must not come back in the output.
		LEFilterFileParser parser = read("# office filters\n" + rules);
		String first = write(parser);
		assertEquals(rules, first);
		// Writing the written text again must give the same text.
		assertEquals(first, write(read(first)));

		LEConfig tcp = rule(parser, LEFilter.IP_RULES, "1");
		assertEquals("tcp", tcp.get(LEIPRule.PROTOCOL));
		assertEquals("1023", tcp.get(LEIPRule.SRC_PORT));
		assertEquals("on", tcp.get(LEIPRule.ESTABLISH));
		assertEquals("53", rule(parser, LEFilter.IP_RULES, "2").get(LEIPRule.DEST_PORT));
		assertEquals("8", rule(parser, LEFilter.IP_RULES, "3").get(LEIPRule.TYPE));
		assertEquals("esp", rule(parser, LEFilter.IP_RULES, "4").get(LEIPRule.PROTOCOL));
		assertEquals("on", rule(parser, LEFilter.IP_RULES, "5").get(LEIPRule.NOTIFY));
		assertEquals("a1", rule(parser, LEFilter.IPX_RULES, "1").get(LEIPXRule.SRC_NET));
		assertEquals("451", rule(parser, LEFilter.IPX_RULES, "1").get(LEIPXRule.DST_SOCKET));
		assertEquals("fs1", rule(parser, LEFilter.SAP_RULES, "1").get(LESAPRule.SERVER));
		assertEquals("452", rule(parser, LEFilter.SAP_RULES, "1").get(LESAPRule.SOCKET));
	}
}
