/*
 * Part of the SQL Workbench/J stand-ins (SQL Workbench/J is not served by any registry): turns
 * text typed into the grid or read by the importer into a value of the column's type.
 */
package workbench.util;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class ValueConverter
{
    private ValueConverter()
    {
    }

    /**
     * The value for a column of the java.sql.Types type: numbers, booleans, dates (yyyy-MM-dd or
     * the given date format), times and timestamps; text for all other types. Empty text is
     * null for every type but the character ones.
     */
    public static Object convert(String text, int type, String dateFormat) throws IllegalArgumentException
    {
        if (text == null) return null;
        if (SqlUtil.isCharacterType(type) || type == Types.OTHER || type == Types.JAVA_OBJECT) return text;
        String value = text.trim();
        if (value.isEmpty()) return null;
        try
        {
            switch (type)
            {
                case Types.TINYINT:
                case Types.SMALLINT:
                case Types.INTEGER:
                    return Integer.valueOf(value);
                case Types.BIGINT:
                    return Long.valueOf(value);
                case Types.REAL:
                case Types.FLOAT:
                case Types.DOUBLE:
                    return Double.valueOf(value);
                case Types.DECIMAL:
                case Types.NUMERIC:
                    return new BigDecimal(value);
                case Types.BIT:
                case Types.BOOLEAN:
                    return "1".equals(value) || "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
                case Types.DATE:
                    return new Date(parseDate(value, dateFormat, "yyyy-MM-dd"));
                case Types.TIME:
                    return Time.valueOf(value);
                case Types.TIMESTAMP:
                case Types.TIMESTAMP_WITH_TIMEZONE:
                    if (value.length() == 10) return new Timestamp(parseDate(value, dateFormat, "yyyy-MM-dd"));
                    return Timestamp.valueOf(value);
                case Types.BINARY:
                case Types.VARBINARY:
                case Types.LONGVARBINARY:
                case Types.BLOB:
                    return hexToBytes(value);
                default:
                    return text;
            }
        }
        catch (IllegalArgumentException | ParseException e)
        {
            throw new IllegalArgumentException("'" + text + "' is not a valid " + SqlUtil.getTypeName(type) + " value", e);
        }
    }

    private static long parseDate(String value, String format, String defaultFormat) throws ParseException
    {
        SimpleDateFormat parser = new SimpleDateFormat(format == null || format.isEmpty() ? defaultFormat : format);
        parser.setLenient(false);
        return parser.parse(value).getTime();
    }

    private static byte[] hexToBytes(String hex)
    {
        String digits = hex.startsWith("0x") || hex.startsWith("0X") ? hex.substring(2) : hex;
        if (digits.length() % 2 != 0) throw new IllegalArgumentException("odd number of hex digits");
        byte[] result = new byte[digits.length() / 2];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
