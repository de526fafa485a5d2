/*
 * Parses an XML note list into notereg as a SAX content handler. startElement and endElement raise
 * and lower one flag per element, characters appends text to the field of notetemp whose flag is
 * up, and closing a note element stores a copy of notetemp. Elements are matched on localName,
 * which SAX fills only when the parser is namespace aware.
 */
package com.fenrovex.StartUp;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NoteHandler extends DefaultHandler {


		/**
		 * Flags for the open element; characters tests them in the order title, where, date,
		 * coment, user, so only the first raised flag receives text.
		 */
		private boolean 
			regnote = false,
			note = false,
			title = false,
			where = false,
			coment = false,
			date = false,
			user = false;
		
		/**
		 * One entry per closed note element, in document order.
		 */
		public Vector<note> notereg = new Vector<note>();
	
		private note
			notetemp= new note(null, null, null, null, null);
	

		@Override
		public void startDocument() throws SAXException {
		}
		@Override
		public void endDocument() throws SAXException {
		}
		@Override
		public void startElement(String namespaceURI, String localName, String qName,
				Attributes atts) throws SAXException {
				if (localName.equals("regnote")) {
					this.regnote = true;
					// Opening regnote empties the list, so after a parse it holds only the notes
					// of the latest regnote element, not notes left from an earlier parse.
					this.notereg.clear();
				}
				
				else if (localName.equals("note")) {
					this.note = true;
					// Each note starts empty, so a field left empty does not keep the last note's text.
					this.notetemp = new note("", "", "", "", "");
				}
			
				else if (localName.equals("title")){
					this.title = true;
				}
				else if (localName.equals("where")){
					this.where = true;
				}
				else if (localName.equals("date")){
					this.date = true;
				}
				else if (localName.equals("coment")){
					this.coment = true;
				}
				else if (localName.equals("user")){
					this.user = true;
				}
				
			
		}
		@Override
		public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException {
			
			if (localName.equals("regnote")) {
				this.regnote = false;
			}
			else if (localName.equals("note")) {
				this.note = false;
				// A fresh note is stored rather than notetemp itself, so the stored entry is a
				// separate object from the one the setters write into.
				this.notereg.add(new note(this.notetemp.getTitle(),this.notetemp.getWhere(),this.notetemp.getDate(),
							this.notetemp.getComment(),this.notetemp.getUser()));
			}
			else if (localName.equals("title")){
				this.title = false;
			}
			else if (localName.equals("where")){
				this.where = false;
			}
			else if (localName.equals("date")){
				this.date = false;
			}
			else if (localName.equals("coment")){
				this.coment = false;
			}
			else if (localName.equals("user")){
				this.user = false;
			}
			
			
		}
		@Override
		public void characters(char ch[], int start, int length) {
			// Text outside title, where, date, coment and user, including whitespace between
			// elements, is ignored. The parser may hand one element's text over in pieces (around
			// an escaped character), so each piece is appended.
			if (this.title){
				this.notetemp.setTitle(this.notetemp.getTitle() + new String(ch, start, length));
			}
			else if (this.where)
				this.notetemp.setWhere(this.notetemp.getWhere() + new String(ch, start, length));
			else if (this.date)
					this.notetemp.setDate(this.notetemp.getDate() + new String(ch, start, length));
			else if (this.coment)
				this.notetemp.setComment(this.notetemp.getComment() + new String(ch, start, length));
			else if (this.user)
				this.notetemp.setUser(this.notetemp.getUser() + new String(ch, start, length));
		}
			
		}
