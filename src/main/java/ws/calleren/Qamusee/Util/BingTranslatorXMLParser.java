package ws.calleren.Qamusee.Util;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Gathers the text of the translator's reply, a single element such as
 * &lt;string xmlns="http://schemas.microsoft.com/2003/10/Serialization/"&gt;text&lt;/string&gt;.
 */
public class BingTranslatorXMLParser extends DefaultHandler {

	private final StringBuilder meaning = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one text node over several calls, so the pieces are appended rather than
		// replaced.
		meaning.append(ch, start, length);
	}

	public String getMeaning() {
		return meaning.toString();
	}
}
