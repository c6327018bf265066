/*
 * Holds one note's filename, text and date, and provides the two orderings used to sort a list of
 * notes.
 */
package com.telrator.tzanoud.simplenotepad;

import java.util.Comparator;
import java.util.Date;

class Note {
	String filename;
	String content;
    Date filedate;

	Note(String fname, String fcontent, Date fdate) {
		this.filename = fname;
		this.content = fcontent;
        this.filedate = fdate;
	}

    public String getFilename() {
        return filename;
    }

    public String getContent() {
        return content;
    }

    public Date getFiledate() {
        return filedate;
    }

    static Comparator<Note> getDateComparator() {
            return new Comparator<Note>() {
                @Override
                public int compare(Note n1, Note n2) {
                    // The arguments are swapped so that later dates come first, which gives
                    // newest-to-oldest order.
                    return n2.filedate.compareTo(n1.filedate);
                }
            };
    }

    static Comparator<Note> getNameComparator() {
            return new Comparator<Note>() {
                @Override
                public int compare(Note n1, Note n2) {
                    // This is plain String ordering, so it is case-sensitive: "Zeta" sorts before
                    // "alpha".
                    return n1.filename.compareTo(n2.filename);
                }
            };
    }

	@Override
	public String toString() {
		return filename;
	}
}
