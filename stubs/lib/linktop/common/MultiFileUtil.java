/*
 * Stand-in for the Linktop SDK's MultiFileUtil (lib.linktop.common): splits a multi-file download.
 * Layout: one header line with the byte length of each file, comma separated ("12,40\n"), then
 * the files' bytes one after another.
 */
package lib.linktop.common;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MultiFileUtil {

    private final byte[] data;
    private final int[] lengths;
    private final int headerSize;

    private MultiFileUtil(byte[] data) {
        this.data = data;
        int newline = -1;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\n') {
                newline = i;
                break;
            }
        }
        int[] parsed = null;
        if (newline > 0) {
            try {
                String[] parts = new String(data, 0, newline, "US-ASCII").trim().split(",");
                parsed = new int[parts.length];
                int total = 0;
                for (int i = 0; i < parts.length; i++) {
                    parsed[i] = Integer.parseInt(parts[i].trim());
                    total += parsed[i];
                }
                if (parsed.length == 0 || total > data.length - newline - 1) parsed = null;
            } catch (NumberFormatException | UnsupportedEncodingException e) {
                parsed = null;
            }
        }
        lengths = parsed;
        headerSize = newline + 1;
    }

    public static MultiFileUtil build(byte[] data) {
        return new MultiFileUtil(data);
    }

    /** The length of each file, or null when the header is missing or does not fit the data. */
    public int[] getFilesLength() {
        return lengths;
    }

    /** Each file as UTF-8 text. */
    public List<String> parse() throws UnsupportedEncodingException {
        List<String> files = new ArrayList<>();
        if (lengths == null) return files;
        int offset = headerSize;
        for (int length : lengths) {
            files.add(new String(data, offset, length, "UTF-8"));
            offset += length;
        }
        return files;
    }
}
