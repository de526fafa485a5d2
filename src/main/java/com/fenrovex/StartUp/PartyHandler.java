/*
 * Builds party objects from SAX events. startElement raises the flag of the element just opened
 * and starts a fresh partytemp at every party. characters appends text to the field whose flag is
 * up, and endElement lowers that flag; when a party closes, it stores a copy of partytemp in
 * partyreg. partyreg is cleared at each regparty start, so after a parse it holds only the latest
 * document's parties, in document order. The flags are tested in the order latitude, longitude,
 * user, coment, so text goes to the first of them that is up.
 */
package com.fenrovex.StartUp;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects every party element of a response into partyreg. Each flag marks which child element is
 * open, so characters() knows which field the text belongs to.
 */
public class PartyHandler extends DefaultHandler{


	/**
	 * Each flag is true only between its element's start and end tags.
	 */
	private boolean 
		regparty = false,
		party = false,
		latitude = false,
		longitude = false,
		user = false,
		coment = false;

	public Vector<party> partyreg = new Vector<party>();
	/**
	 * Holds the party being read; it is replaced at each party start and copied when that party
	 * ends.
	 */
	private party 
		partytemp= new party(null, null, null, null);
	
	@Override
	public void startDocument() throws SAXException {
	}
	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException {
		
		// Matching uses localName, which a SAX parser fills in when it is namespace aware, as the
		// parse in HandlersTest sets up.
		if (localName.equals("regparty")) {
			// A new regparty starts the list again, so parsing another document replaces the
			// entries instead of adding to them.
			this.partyreg.clear();
			this.regparty = true;
		}
		else if (localName.equals("party")) {
			this.party = true;
			// Each party starts empty, so the text of its fields is not added to the last party's.
			this.partytemp = new party("", "", "", "");
		}
		
		
		else if (localName.equals("latitude")){
			this.latitude = true;
		}
		else if (localName.equals("longitude")){
			this.longitude = true;
		}

		else if (localName.equals("user")){
			this.user = true;
		}
		else if (localName.equals("coment")){
			this.coment = true;
		}
	}
	
		
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException {
		if (localName.equals("regparty")) {
			this.regparty = false;
		}
		
		else if (localName.equals("party")) {
			this.party = false;
			// partytemp is reused for every party, so a new object is stored. Adding partytemp
			// itself would make every entry the same object.
			this.partyreg.add(new party(this.partytemp.getLatitude(),this.partytemp.getLongitude(),this.partytemp.getUser(),
						this.partytemp.getComment()));
		}
		
		else if (localName.equals("latitude")){
			this.latitude = false;
		}
		else if (localName.equals("longitude")){
			this.longitude = false;
		}
		else if (localName.equals("user")){
			this.user = false;
		}
		else if (localName.equals("coment")){
			this.coment = false;
		}
	}
	
	
	@Override
	public void characters(char ch[], int start, int length) {
		// Text is stored only while latitude, longitude, user or coment is open. Text directly
		// under party or regparty is ignored. The parser may hand one element's text over in
		// pieces, so each piece is appended.
		if (this.latitude)
			this.partytemp.setLatitude(this.partytemp.getLatitude() + new String(ch, start, length));
		else if (this.longitude)
			this.partytemp.setLongitude(this.partytemp.getLongitude() + new String(ch, start, length));
		
		else if (this.user)
			this.partytemp.setUser(this.partytemp.getUser() + new String(ch, start, length));
		else if (this.coment)
				this.partytemp.setComment(this.partytemp.getComment() + new String(ch, start, length));
		
	}

}
