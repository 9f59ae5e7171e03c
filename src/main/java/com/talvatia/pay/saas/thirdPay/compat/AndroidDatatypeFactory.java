/*
 * Provides a DatatypeFactory that builds XML date-time values in UTC and rejects every duration
 * request with UnsupportedOperationException. Each calendar factory method goes through
 * fromGregorianCalendar or parseISO8601, and both end in buildCalendar, which wraps a
 * GregorianCalendar and a preformatted yyyy-MM-ddTHH:mm:ssZ string. The returned values are
 * read-only views: setters do nothing, milliseconds read as 0, and the text is fixed when the
 * value is built.
 */
package com.talvatia.pay.saas.thirdPay.compat;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

public class AndroidDatatypeFactory extends DatatypeFactory {

    @Override
    public Duration newDuration(String lexicalValue) {
        throw new UnsupportedOperationException("newDuration not supported");
    }

    @Override
    public Duration newDuration(long durationInMilliseconds) {
        throw new UnsupportedOperationException("newDuration not supported");
    }

    @Override
    public Duration newDuration(boolean isPositive, BigInteger years, BigInteger months, BigInteger days, BigInteger hours, BigInteger minutes, BigDecimal seconds) {
        throw new UnsupportedOperationException("newDuration not supported");
    }

    @Override
    public XMLGregorianCalendar newXMLGregorianCalendar() {
        // Gives the current instant, since a GregorianCalendar built from only a time zone starts
        // at now.
        return fromGregorianCalendar(new GregorianCalendar(TimeZone.getTimeZone("UTC")));
    }

    @Override
    public XMLGregorianCalendar newXMLGregorianCalendar(String lexicalValue) {
        // 简化实现：按 ISO 格式解析，带时区偏移时换算为 UTC
        return parseISO8601(lexicalValue);
    }

    @Override
    public XMLGregorianCalendar newXMLGregorianCalendar(GregorianCalendar c) {
        return fromGregorianCalendar(c);
    }

    @Override
    public XMLGregorianCalendar newXMLGregorianCalendar(BigInteger year, int month, int day, int hour, int minute, int second, BigDecimal fractionalSecond, int timezone) {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.set(Calendar.YEAR, year != null ? year.intValue() : 0);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        // DatatypeConstants.FIELD_UNDEFINED in hour, minute or second becomes 0, while month and
        // day go to the lenient calendar as given.
        cal.set(Calendar.HOUR_OF_DAY, hour != DatatypeConstants.FIELD_UNDEFINED ? hour : 0);
        cal.set(Calendar.MINUTE, minute != DatatypeConstants.FIELD_UNDEFINED ? minute : 0);
        cal.set(Calendar.SECOND, second != DatatypeConstants.FIELD_UNDEFINED ? second : 0);
        // A fractionalSecond of 0.25 sets 250 ms, which the produced value then drops, because its
        // string stops at seconds and getMillisecond returns 0.
        cal.set(Calendar.MILLISECOND, fractionalSecond != null ? fractionalSecond.multiply(BigDecimal.valueOf(1000)).intValue() : 0);
        return fromGregorianCalendar(cal);
    }

    /**
     * Fields are read after converting the instant to UTC, so the string ends in Z and getTimezone
     * returns 0. Calendar.MONTH is zero-based, so MARCH (2) prints as 03.
     */
    private static XMLGregorianCalendar fromGregorianCalendar(GregorianCalendar cal) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Copying the instant into a fresh UTC calendar leaves the caller's calendar untouched;
        // the wrapper holds this copy, not the argument.
        utc.setTimeInMillis(cal.getTimeInMillis());
        cal = utc;
        String str = String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:%02dZ",
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND));
        return buildCalendar(cal, str);
    }

    private static XMLGregorianCalendar parseISO8601(String str) {
        // Separators are not checked and a fraction after position 19 is dropped, while an offset
        // such as "+08:00" is converted to UTC. Null input, fewer than 10 characters or non-digits
        // fall through to the current UTC time.
        try {
            str = str.trim();
            // 按固定位置解析 yyyy-MM-dd 或 yyyy-MM-ddTHH:mm:ss，缺少的时间部分取 0
            int year = Integer.parseInt(str.substring(0, 4));
            int month = Integer.parseInt(str.substring(5, 7));
            int day = Integer.parseInt(str.substring(8, 10));
            int hour = 0, minute = 0, second = 0;
            if (str.length() >= 13) {
                hour = Integer.parseInt(str.substring(11, 13));
            }
            if (str.length() >= 16) {
                minute = Integer.parseInt(str.substring(14, 16));
            }
            if (str.length() >= 19) {
                second = Integer.parseInt(str.substring(17, 19));
            }
            // Takes the later of the first '+' and the first '-' at or after index 19, or -1 when
            // neither occurs, so a trailing Z or no suffix keeps offset 0.
            int tz = str.length() > 19 ? Math.max(str.indexOf('+', 19), str.indexOf('-', 19)) : -1;
            int offset = 0;
            if (tz > 0) {
                // Reads hours at tz+1..tz+2 and minutes at tz+4..tz+5, so +08:00 gives 8*60+0 =
                // 480; a short or colon-less offset at the end throws and lands in the fallback.
                offset = Integer.parseInt(str.substring(tz + 1, tz + 3)) * 60 + Integer.parseInt(str.substring(tz + 4, tz + 6));
                if (str.charAt(tz) == '-') offset = -offset;
            }
            GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            cal.set(year, month - 1, day, hour, minute, second);
            // cal.set with six fields keeps the milliseconds of the current time, so they are
            // cleared here to make equal inputs give equal instants.
            cal.set(Calendar.MILLISECOND, 0);
            if (offset != 0) {
                // Subtracting the offset turns local time into UTC, so 10:30 at +08:00 becomes
                // 02:30, and the calendar carries any roll into the previous day; the string is
                // then rebuilt from the shifted fields.
                cal.add(Calendar.MINUTE, -offset);
                return fromGregorianCalendar(cal);
            }
            // With no offset the string is formatted from the parsed numbers directly rather than
            // read back from the calendar.
            String out = String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:%02dZ",
                    year, month, day, hour, minute, second);
            return buildCalendar(cal, out);
        } catch (Exception e) {
            // fallback to now
            GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            cal.setTime(new Date());
            return fromGregorianCalendar(cal);
        }
    }

    private static XMLGregorianCalendar buildCalendar(final GregorianCalendar gregorianCalendar, final String isoString) {
        // The wrapper answers getters from the given GregorianCalendar; add, clear, reset and
        // every setter are no-ops, and clone and normalize return this same instance.
        return new XMLGregorianCalendar() {
            @Override public void add(Duration duration) {}
            @Override public void clear() {}
            @Override public Object clone() { return this; }
            // Reports 0 for every argument, so any two values compare as equal.
            @Override public int compare(XMLGregorianCalendar c) { return 0; }
            @Override public BigInteger getEon() { return null; }
            @Override public int getDay() { return gregorianCalendar.get(Calendar.DAY_OF_MONTH); }
            @Override public BigDecimal getFractionalSecond() { return BigDecimal.ZERO; }
            @Override public BigInteger getEonAndYear() { return BigInteger.valueOf(gregorianCalendar.get(Calendar.YEAR)); }
            @Override public int getHour() { return gregorianCalendar.get(Calendar.HOUR_OF_DAY); }
            @Override public int getMillisecond() { return 0; }
            @Override public int getMinute() { return gregorianCalendar.get(Calendar.MINUTE); }
            @Override public int getMonth() { return gregorianCalendar.get(Calendar.MONTH) + 1; }
            @Override public int getSecond() { return gregorianCalendar.get(Calendar.SECOND); }
            // Always 0 because the backing calendar and the string are both in UTC.
            @Override public int getTimezone() { return 0; }
            @Override public QName getXMLSchemaType() { return DatatypeConstants.DATETIME; }
            @Override public int getYear() { return gregorianCalendar.get(Calendar.YEAR); }
            @Override public boolean isValid() { return true; }
            @Override public XMLGregorianCalendar normalize() { return this; }
            @Override public void reset() {}
            @Override public void setDay(int day) {}
            @Override public void setFractionalSecond(BigDecimal fractional) {}
            @Override public void setHour(int hour) {}
            @Override public void setMillisecond(int millisecond) {}
            @Override public void setMinute(int minute) {}
            @Override public void setMonth(int month) {}
            @Override public void setSecond(int second) {}
            @Override public void setTimezone(int offset) {}
            @Override public void setYear(int year) {}
            @Override public void setYear(BigInteger year) {}
            // Returns the backing calendar itself, so changes made to it show in the getters but
            // not in toString or toXMLFormat, which keep isoString.
            @Override public GregorianCalendar toGregorianCalendar() { return gregorianCalendar; }
            @Override public GregorianCalendar toGregorianCalendar(TimeZone timezone, Locale aLocale, XMLGregorianCalendar defaults) { return gregorianCalendar; }
            // Ignores the default offset and always answers UTC.
            @Override public TimeZone getTimeZone(int defaultZoneoffset) {
                return TimeZone.getTimeZone("UTC");
            }
            @Override public String toString() { return isoString; }
            @Override public String toXMLFormat() { return isoString; }
        };
    }
}
