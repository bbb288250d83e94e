/*
 * Key and value strings, both starting empty rather than null.
 */
package app.results;

public class StringPair {
	public String key = "";
	public String value = "";	
}
