/*
 * Splits text from a reader into records of string fields, one readRecord call per record, after
 * the constructor has skipped a given number of leading lines. A field inside quote characters can
 * hold the delimiter and doubled quotes. When a line ends while still inside quotes, the next line
 * is joined with a newline, so one record can span several physical lines.
 */
package app.metrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/*
 * Reads delimited records; a quoted field may hold delimiters, line breaks and doubled quotes.
 */
public class CsvReader {
    private final BufferedReader reader;
    private final char delimiter, quote;

    public CsvReader(Reader reader, char delimiter, char quote, int skipLines) throws IOException {
        this.reader = new BufferedReader(reader);
        this.delimiter = delimiter;
        this.quote = quote;
        for (int i = 0; i < skipLines; i++)
            this.reader.readLine();
    }

    // The next record's fields, or null at the end
    public String[] readRecord() throws IOException {
        String line = reader.readLine();
        if (line == null)
            return null;

        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; ; i++) {
            if (i == line.length()) {
                // Inside quotes, the end of a line joins the next line with '\n' and restarts the
                // scan at index 0 (i = -1 before the increment); an unclosed quote at end of input
                // ends the record with what was read.
                if (!quoted || (line = reader.readLine()) == null)
                    break;
                field.append('\n');
                i = -1;
                continue;
            }
            char c = line.charAt(i);
            // A doubled quote inside a quoted field gives one literal quote: with quote '"', the
            // text "a""b" yields a"b.
            if (quoted && c == quote && i + 1 < line.length() && line.charAt(i + 1) == quote) {
                field.append(quote);
                i++;
            } else if (c == quote) {
                quoted = !quoted;
            } else if (c == delimiter && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // The last field is added after the loop, so an empty line gives one empty field and a
        // trailing delimiter gives a trailing empty field.
        fields.add(field.toString());
        return fields.toArray(new String[0]);
    }
}
