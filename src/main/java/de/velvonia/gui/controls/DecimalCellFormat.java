/*
 * Formats table cell values as text using a fixed number of decimals and a chosen decimal
 * separator. BigDecimal values are written in plain notation. They are rounded half-up to
 * maxDecimals when that is positive, and their point is replaced by the chosen separator. Integer,
 * Long, Short, BigInteger and the atomic integer types are appended as they are. Any other value
 * goes through a DecimalFormat built from the same separator and decimal limit.
 */
package de.velvonia.gui.controls;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import workbench.util.StringUtil;

final class DecimalCellFormat extends Format {

	private final DecimalFormat numberFormat;
	private final char decimalSeparator;
	private final int maxDecimals;

	public DecimalCellFormat(int maxDecimals, char decimalSeparator) {
		// The pattern starts as "0." and is padded with '#' through StringUtil.padRight, using
		// maxDecimals+2 for a positive limit and 22 otherwise.
		String pattern = "0.";
		if( maxDecimals > 0) {
			pattern = StringUtil.padRight(pattern, maxDecimals+2, '#');
		} else {
			pattern = StringUtil.padRight(pattern, 22, '#');
		}
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		this.decimalSeparator = decimalSeparator;
		dfs.setDecimalSeparator(this.decimalSeparator);
		this.numberFormat = new DecimalFormat(pattern, dfs);
		this.maxDecimals  = maxDecimals;
	}

	@Override
	public final StringBuffer format(Object toFormat, StringBuffer toAppendTo, FieldPosition pos) {
		if( toFormat == null ) return toAppendTo;
		if( toFormat instanceof BigDecimal ) {
			BigDecimal bd = (BigDecimal)toFormat;
			String num = bd.toPlainString();
			// Plain notation is kept unchanged when there is neither a limit nor a different
			// separator.
			if( (this.maxDecimals > 0 || this.decimalSeparator != '.') ) {
				int actualDecimals = bd.scale();
				if( actualDecimals > 0 ) {
					// Example: 1.23456 with maxDecimals 2 becomes 1.23; with maxDecimals 0 the
					// value is never rounded and every digit is kept.
					if( actualDecimals > this.maxDecimals && this.maxDecimals > 0 ) {
						bd = bd.setScale(this.maxDecimals, RoundingMode.HALF_UP);
						num = bd.toPlainString();
					}
					if( this.decimalSeparator != '.') {
						// A positive scale guarantees toPlainString contains a point, so offset is
						// valid; for example 1.50 with ',' becomes 1,50.
						int offset = num.lastIndexOf('.');
						char[] chars = num.toCharArray();
						chars[offset] = this.decimalSeparator;
						num = new String(chars);
					}
				}
			}
			toAppendTo.append(num);
		} else
			if( (toFormat instanceof Integer || toFormat instanceof Long || toFormat instanceof Short
					|| toFormat instanceof BigInteger || toFormat instanceof AtomicInteger || toFormat instanceof AtomicLong) )
			{
				toAppendTo.append(toFormat);
			} else {
				// DecimalFormat is not thread-safe, so calls on the shared instance are serialized
				// on it.
				synchronized( this.numberFormat ) {
					toAppendTo.append( this.numberFormat.format(toFormat) );
				}
			}
		return toAppendTo;
	}

	@Override
	public final Object parseObject(String source, ParsePosition pos) {
		return null;
	}
}
