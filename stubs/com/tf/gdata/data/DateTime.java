/*
 * Stand-in for the repackaged Google Data (GData) client that the Google Docs screen calls
 * (outside code that cannot be had; the service is shut down). Called members only.
 */
package com.tf.gdata.data;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

/** An RFC 3339 date-time (or plain date, taken at UTC midnight) as milliseconds. */
public class DateTime {
    private final long value;

    public DateTime(long value) {
        this.value = value;
    }

    public static DateTime parseDateTime(String text) {
        String s = text.trim();
        if (s.length() <= 10) {
            return new DateTime(LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        }
        if (!s.endsWith("Z") && s.indexOf('+', 10) < 0 && s.indexOf('-', 10) < 0) {
            s += "Z";
        }
        return new DateTime(OffsetDateTime.parse(s).toInstant().toEpochMilli());
    }

    public long getValue() {
        return value;
    }
}
