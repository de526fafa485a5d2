/*
 * Feeds fixed XML strings to NoteHandler and PartyHandler through parse. It then checks the parsed
 * fields in document order, and that a second document replaces the first document's entries
 * instead of adding to them.
 */
package com.fenrovex.StartUp;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class HandlersTest {

	@Test
	public void noteHandlerKeepsEveryNoteOfTheLatestDocument() throws Exception {
		NoteHandler handler = new NoteHandler();
		// The &amp; entity must come out as &. A parser may deliver the text around an entity in
		// several characters calls, so this also checks that the pieces are joined.
		parse(handler, "<regnote><note><title>Rock &amp; Roll</title><where>Cadiz</where><date>1-7-2027 09:05</date>"
				+ "<coment>ice</coment><user>10.0.0.1</user></note>\n"
				+ "<note><title>B</title><where></where><date>d</date><coment>c</coment><user>u</user></note></regnote>");
		List<String> notes = new ArrayList<String>();
		for (note n : handler.notereg) {
			notes.add(n.getTitle() + "|" + n.getWhere() + "|" + n.getDate() + "|" + n.getComment() + "|" + n.getUser());
		}
		assertEquals(List.of("Rock & Roll|Cadiz|1-7-2027 09:05|ice|10.0.0.1", "B||d|c|u"), notes);

		// One note with only a title replaces both earlier notes.
		parse(handler, "<regnote><note><title>C</title></note></regnote>");
		assertEquals(1, handler.notereg.size());
		assertEquals("C", handler.notereg.get(0).getTitle());
	}

	@Test
	public void partyHandlerKeepsEveryPartyOfTheLatestDocument() throws Exception {
		PartyHandler handler = new PartyHandler();
		parse(handler, "<regparty><party><latitude>40.5</latitude><longitude>-3.7</longitude><user>u1</user>"
				+ "<coment>at nine</coment></party><party><latitude>41.4</latitude><longitude>2.2</longitude>"
				+ "<user>u2</user><coment>late &amp; loud</coment></party></regparty>");
		List<String> parties = new ArrayList<String>();
		for (party p : handler.partyreg) {
			parties.add(p.getLatitude() + "|" + p.getLongitude() + "|" + p.getUser() + "|" + p.getComment());
		}
		assertEquals(List.of("40.5|-3.7|u1|at nine", "41.4|2.2|u2|late & loud"), parties);

		// An empty regparty still clears the list, leaving zero parties.
		parse(handler, "<regparty></regparty>");
		assertEquals(0, handler.partyreg.size());
	}

	/** Parses as comunidad and PartyMap do. */
	private static void parse(DefaultHandler handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which PartyHandler matches element
		// names on.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}
}
